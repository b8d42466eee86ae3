/*
 * Sets up the AppLog library and the conversion helper at most once per process, guarded by a
 * static flag. It then reports success or failure through AdEventTracker and sends the click ID in
 * a core event.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.u145e_2;
import com.bytedance.applog.u1d67;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;

/**
 * AppLog SDK 初始化工具
 */
public final class AppLogInitializer {
    /**
     * Set only after the setup calls return, so an exception thrown before that point leaves it
     * false and a later call retries.
     */
    private static boolean initialized = false;

    public static void initAppLog(Context context, String appId, boolean debug, String channel) {
        try {
            // An empty appId skips everything silently, with no success or failure report.
            if (!TextUtils.isEmpty(appId) && !initialized) {
                u1d67 config = new u1d67(appId, channel);
                config.ᛮ(0);
                config.ந(false);
                config.ᛮ(!debug);
                config.ᮏ(debug);
                config.ᑞ(true);
                u145e_2.ᑞ(!debug);

                com.bytedance.ads.convert.u145e_2 convert = com.bytedance.ads.convert.u145e_2.ᑞ();
                convert.ᑞ(context, u145e_2.ᑞ());

                // The current activity is passed when one is known; otherwise the context-only
                // overload is used.
                Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                if (activity != null) {
                    u145e_2.ᑞ(context, config, activity);
                } else {
                    u145e_2.ᑞ(context, config);
                }

                initialized = true;

                AdEventTracker.report("mea", 1, "");
                String deviceId = GlobalConfig.getDeviceId(context);
                u145e_2.ᑞ(deviceId);

                HashMap<String, String> map = new HashMap<>();
                map.put("tt_clickid", com.bytedance.ads.convert.u145e_2.ᑞ(context));
                ReportHandler.onCoreEvent("tt_sdk_init", map);
            }
        } catch (Exception e) {
            // A failure is reported with status 0 and the exception message, or "" when the
            // message is null.
            AdEventTracker.report("mea", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.d("UAD_LOG", "initAppLog error:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
