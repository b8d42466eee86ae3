// Stand-in for the convert SDK's reader of the APK's unique id, which can't be had.
package com.bytedance.ads.convert.event;

import android.content.Context;

import com.bytedance.ads.convert.hume.readapk.UniqueIdPair;

/**
 * Stand-in for the convert SDK's reader of the unique id that the ad platform packs into the
 * installed APK. The ad platform is not rebuilt, so no APK holds one: both parts are null.
 */
public class UniqueIdLoader {
    public static UniqueIdPair<String, String> loadUniqueIds(Context context, String apkPath) {
        return new UniqueIdPair<>(null, null);
    }
}
