// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.util.AdError;

import stubads.AdNetworkSettings;

public class SplashAD extends AbstractAD {
    /** How long a fetched splash stays valid. */
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        ad.load(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MILLIS),
                () -> listener.onNoAD(AdError.noAd()));
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    /** Puts a plain view in the container: presented, exposed, its countdown runs out, dismissed. */
    public void showAd(ViewGroup container) {
        ad.shown = true;
        container.addView(new View(container.getContext()));
        AdNetworkSettings.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }
}
