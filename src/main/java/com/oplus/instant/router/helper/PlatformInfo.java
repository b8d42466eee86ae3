package com.oplus.instant.router.helper;

import android.content.Context;

public class PlatformInfo {
    /**
     * The instant platform app's version code, -1 when it is not installed.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(RequestDispatcher.PLATFORM_PACKAGE, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
