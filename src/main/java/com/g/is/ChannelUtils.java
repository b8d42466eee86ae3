/*
 * Reads the channel string from the application's manifest meta-data; any failure, such as the
 * package lookup throwing, falls back to the empty string.
 */
package com.g.is;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {
    /**
     * The app's own channel: the manifest's meta-data "channel", or "" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and getString returns the default
            // "" when the key is missing.
            return info.metaData == null ? "" : info.metaData.getString("channel", "");
        } catch (Exception e) {
            return "";
        }
    }
}
