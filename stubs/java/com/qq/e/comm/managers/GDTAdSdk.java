// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import stubads.AdNetworkSettings;

public final class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    /** Succeeds once initWithoutStart has given an app id. */
    public static void start(OnStartListener listener) {
        String id = appId;
        AdNetworkSettings.post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onStartFailed(new IllegalStateException("initWithoutStart first, with an app id"));
            } else {
                listener.onStartSuccess();
            }
        });
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
