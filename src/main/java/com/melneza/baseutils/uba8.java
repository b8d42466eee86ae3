package com.melneza.baseutils;

import android.util.Log;

/**
 * The app's debug logger.
 */
public class uba8 {
    public static void ᛮ(String tag, String msg) {
        Log.d(tag, msg);
    }
}
