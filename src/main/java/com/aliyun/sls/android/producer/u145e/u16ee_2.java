/*
 * Finds the name of the current process and caches the first non-empty answer in a static field.
 * It tries Application.getProcessName on API 28 and above, then /proc/<pid>/cmdline, then the
 * ActivityManager list of running processes. The two boolean methods compare that name, ignoring
 * case, with a given name or with the package name to tell which process the code is running in.
 */
package com.aliyun.sls.android.producer.u145e;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class u16ee_2 {
    /**
     * Only non-empty names are stored, so a lookup that fails is tried again on the next call.
     */
    private static String ᑞ;

    public static String ᑞ(Context context) {
        if (!TextUtils.isEmpty(ᑞ)) {
            return ᑞ;
        }

        String name = ᑞ();
        if (!TextUtils.isEmpty(name)) {
            ᑞ = name;
            return name;
        }

        name = ᛮ();
        if (!TextUtils.isEmpty(name)) {
            ᑞ = name;
            return name;
        }

        name = ᮏ(context);

        if (!TextUtils.isEmpty(name)) {
            ᑞ = name;
            return name;
        }
        // Every source failed here, so this returns the cache, which is still null or empty.
        return ᑞ;
    }

    public static boolean ᛮ(Context context) {
        String packageName = context.getPackageName();
        return ᑞ(context, packageName);
    }

    public static boolean ᑞ(Context context, String processName) {
        String currentProcessName = ᑞ(context);
        // Returns false when either name is null, because equalsIgnoreCase(null) is false.
        return processName != null && processName.equalsIgnoreCase(currentProcessName);
    }

    private static String ᑞ() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    private static String ᛮ() {
        String path = "/proc/" + android.os.Process.myPid() + "/cmdline";
        byte[] bytes = new byte[1024];
        // count stays 0 if opening the file fails, and read returns -1 for an empty file; both
        // cases give null below.
        int count = 0;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            count = fileInputStream.read(bytes);
        } catch (Exception ignore) {
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // trim removes every leading and trailing char at or below space, NUL included. For
        // example, 14 bytes "com.app:push" plus two NULs give "com.app:push".
        return count > 0 ? new String(bytes, 0, count).trim() : null;
    }

    private static String ᮏ(Context context) {
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return null;
        }
        // Matches the entry by this process's pid and returns null if no entry has it.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
            if (appProcess != null && appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
