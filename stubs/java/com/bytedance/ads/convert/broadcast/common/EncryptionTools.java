// Stand-in for the convert SDK's device facts helper, which can't be had.
package com.bytedance.ads.convert.broadcast.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import org.json.JSONObject;

/**
 * Stand-in for the convert SDK's device facts helper: memory, disk size, boot time and the app's
 * package info (as plain JSON: the SDK's own encoding of it is not made).
 */
public class EncryptionTools {
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getDiskTotalBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getBootTimeMs() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getZDataP(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new JSONObject().put("package", info.packageName).put("version_name", info.versionName)
                    .put("first_install_time", info.firstInstallTime).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
