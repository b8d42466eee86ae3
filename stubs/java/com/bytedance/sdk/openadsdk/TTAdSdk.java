// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.bridge.config.AdConfigValues;

import stubads.AdNetworkSettings;

public final class TTAdSdk {
    /** The configuration as the core reads it, through the bridge. */
    static ValueSet config;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = AdConfigValues.toValueSet(adConfig);
    }

    /** Succeeds once init has given an app id. */
    public static void start(Callback callback) {
        String appId = config == null ? null : config.objectValue(261001, String.class);
        AdNetworkSettings.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.fail(4000, "init first, with an app id");
            } else {
                callback.success();
            }
        });
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
