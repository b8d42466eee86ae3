// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not served here; settings: stubads.AdNetworkSettings.
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

import stubads.AdNetworkSettings;

public class WindNewInterstitialAd extends WindAd {
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request.placementId);
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(() -> {
            listener.onInterstitialAdPreLoadSuccess(ad.codeId);
            listener.onInterstitialAdLoadSuccess(ad.codeId);
        }, () -> listener.onInterstitialAdLoadError(WindAdError.ERROR_AD_LOAD_FAIL_NO_AD, ad.codeId));
    }

    /** Shown, then closed. */
    public void show(HashMap<String, Object> options) {
        // Shown and closed fire at once here; the real SDK reports closed only once the user
        // dismisses the ad.
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            listener.onInterstitialAdShow(ad.codeId);
            listener.onInterstitialAdClosed(ad.codeId);
        });
    }
}
