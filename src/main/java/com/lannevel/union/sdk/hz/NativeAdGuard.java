package com.lannevel.union.sdk.hz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.tracker.AdEventTracker;

/**
 * Native 广告管理
 */
public class NativeAdGuard {

    /**
     * Set only when a native init call returns true; after that neither start method fires the
     * install event again.
     */
    private static boolean initialized = false;

    private static boolean hasAd = false;

    static {
        System.loadLibrary("ency");
    }

    // 以下方法由 libency 实现
    private static native boolean g(String list, String mCpk);
    private static native boolean h(String list, String mCpk);
    private static native boolean f(Intent intent, String list, String mCpk);
    private static native boolean b(Activity activity, String list, String mCpk);

    public static void start(String cpk) {
        // Reset before the empty check, so an early return leaves hasAd false and checkIntent
        // returns false.
        hasAd = false;
        AdConfig2.list = AdTool.getAdTool().getAdxManager().getBp();
        AdConfig2.mCpk = cpk;
        if (TextUtils.isEmpty(AdConfig2.list) || TextUtils.isEmpty(AdConfig2.mCpk)) {
            return;
        }
        hasAd = h(AdConfig2.list, AdConfig2.mCpk);
        if (!initialized && hasAd) {
            AdEventTracker.fireInstallEvent(cpk);
            initialized = g(AdConfig2.list, AdConfig2.mCpk);
        }
    }

    public static void startWithActivity(Activity activity, String cpk) {
        AdConfig2.list = AdTool.getAdTool().getAdxManager().getBp();
        AdConfig2.mCpk = cpk;
        if (TextUtils.isEmpty(AdConfig2.list) || TextUtils.isEmpty(AdConfig2.mCpk)) {
            return;
        }
        if (!initialized) {
            AdEventTracker.fireInstallEvent(cpk);
            initialized = b(activity, AdConfig2.list, AdConfig2.mCpk);
        }
    }

    public static boolean checkIntent(Intent intent, String mCpk, String cPkg) {
        // Checks the values stored by the last start call, not the arguments passed here.
        if (TextUtils.isEmpty(AdConfig2.list) || TextUtils.isEmpty(AdConfig2.mCpk)) {
            return false;
        }
        boolean isLive = f(intent, mCpk, cPkg);
        return isLive && hasAd;
    }

}
