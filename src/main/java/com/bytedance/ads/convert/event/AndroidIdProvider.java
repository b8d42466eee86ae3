/*
 * Reads Settings.Secure.ANDROID_ID through the context's ContentResolver; getString returns null
 * when the setting is absent.
 */
package com.bytedance.ads.convert.event;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdProvider {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
