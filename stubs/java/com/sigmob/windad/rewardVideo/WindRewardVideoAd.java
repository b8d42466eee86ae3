// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not served here; settings: stubads.AdNetworkSettings.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

import stubads.AdNetworkSettings;

public class WindRewardVideoAd extends WindAd {
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.placementId);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(() -> {
            listener.onRewardAdPreLoadSuccess(ad.codeId);
            listener.onRewardAdLoadSuccess(ad.codeId);
        }, () -> listener.onRewardAdLoadError(WindAdError.ERROR_AD_LOAD_FAIL_NO_AD, ad.codeId));
    }

    /** Plays to the end: started, ended, rewarded, closed. */
    public void show(HashMap<String, Object> options) {
        ad.shown = true;
        // Shows no video: all four callbacks arrive together in one main-thread post, not over
        // real playback as in the SDK.
        AdNetworkSettings.post(() -> {
            listener.onRewardAdPlayStart(ad.codeId);
            listener.onRewardAdPlayEnd(ad.codeId);
            listener.onRewardAdRewarded(new WindRewardInfo(true), ad.codeId);
            listener.onRewardAdClosed(ad.codeId);
        });
    }
}
