/*
 * Writes a caught throwable and its stack trace as a logcat warning.
 */
package com.oplus.instant.router.helper;

import android.util.Log;

public class ErrorLogger {
    public static void log(String tag, Throwable tr) {
        Log.w(tag, tr);
    }
}
