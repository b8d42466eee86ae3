// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import stubads.AdNetworkSettings;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static SdkConfig config;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    /** Calls the config's start callback: success once init has given an app id. */
    public static void start() {
        SdkConfig started = config;
        if (started == null || started.startCallback == null) return;
        AdNetworkSettings.post(() -> {
            if (TextUtils.isEmpty(started.appId)) {
                started.startCallback.onFail(-1, "init first, with an app id");
            } else {
                started.startCallback.onSuccess();
            }
        });
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
