// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.ValueSet;

import stubads.AdNetworkSettings;

public class CSJSplashAd extends TTClientBidding {
    /** Close type: the countdown ran out. */
    private static final int CLOSE_COUNT_DOWN_OVER = 2;
    private View splashView;
    private SplashAdListener listener;

    CSJSplashAd(ValueSet slot) {
        super(slot);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** A plain view; once the app takes it, the splash is shown and its countdown runs out. */
    public View getSplashView() {
        if (splashView == null) {
            splashView = new FrameLayout(AdNetworkSettings.context());
            AdNetworkSettings.post(() -> {
                if (listener == null) return;
                listener.onSplashAdShow(this);
                listener.onSplashAdClose(this, CLOSE_COUNT_DOWN_OVER);
            });
        }
        return splashView;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
