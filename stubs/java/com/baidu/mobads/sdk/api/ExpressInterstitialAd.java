// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubads.AdNetworkSettings;

public class ExpressInterstitialAd extends BDBiddingAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onNoAd(BaiduNativeManager.NO_AD, "no ad"));
    }

    public boolean isReady() {
        return ad.isValid();
    }

    /** Exposed, then closed. */
    public void show(Activity activity) {
        ad.shown = true;
        // Closes at once, unlike the SDK, whose interstitial stays until the user dismisses it.
        AdNetworkSettings.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }
}
