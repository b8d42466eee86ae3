// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not served here; settings: stubads.AdNetworkSettings.
package com.sigmob.windad.Splash;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;

import stubads.AdNetworkSettings;

public class WindSplashAD extends WindAd {
    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.placementId);
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(() -> listener.onSplashAdLoadSuccess(ad.codeId),
                () -> listener.onSplashAdLoadFail(WindAdError.ERROR_AD_LOAD_FAIL_NO_AD, ad.codeId));
    }

    /** Puts a plain view in the container: shown, closed when its time runs out. */
    public void show(ViewGroup container) {
        ad.shown = true;
        container.addView(new View(container.getContext()));
        AdNetworkSettings.post(() -> {
            listener.onSplashAdShow(ad.codeId);
            listener.onSplashAdClose(ad.codeId);
        });
    }

    public void destroy() {
    }
}
