// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.AbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import stubads.AdNetworkSettings;

public class UnifiedInterstitialAD extends AbstractAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        ad.load(() -> {
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        }, () -> listener.onNoAD(AdError.noAd()));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    /** Opened, exposed, closed. */
    public void show(Activity activity) {
        // Opened, exposed and closed all fire at once here; the real SDK reports closed only once
        // the user dismisses the ad.
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    /** A plain picture ad. */
    public int getAdPatternType() {
        return 1;
    }

    public void close() {
    }

    public void destroy() {
    }
}
