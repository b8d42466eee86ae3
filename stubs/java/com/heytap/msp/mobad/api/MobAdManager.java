// Stand-in for the OPPO (heytap) mobile ads SDK (com.heytap.msp.mobad.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

import stubads.AdNetworkSettings;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds when given an app id. */
    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        AdNetworkSettings.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onFailed("no app id");
            } else {
                listener.onSuccess();
            }
        });
    }

    public void exit(Context context) {
    }
}
