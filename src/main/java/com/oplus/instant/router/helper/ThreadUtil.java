/*
 * Returns true only when the calling thread's Looper is the main Looper.
 */
package com.oplus.instant.router.helper;

import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
