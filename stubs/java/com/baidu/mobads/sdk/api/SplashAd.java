// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubads.AdNetworkSettings;

public class SplashAd extends BDBiddingAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        ad.load(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed("no ad"));
    }

    public boolean isReady() {
        return ad.isValid();
    }

    /** Puts a plain view in the container: presented, exposed, dismissed when its time runs out. */
    public void show(ViewGroup container) {
        ad.shown = true;
        container.addView(new View(container.getContext()));
        AdNetworkSettings.post(() -> {
            listener.onAdPresent();
            listener.onAdExposed();
            listener.onAdDismissed();
        });
    }
}
