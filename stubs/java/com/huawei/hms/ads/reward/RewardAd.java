// Stand-in for the Huawei HMS ads SDK (com.huawei.hms.ads), which is not served here; settings: stubads.AdNetworkSettings.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class RewardAd {
    /** No ad to answer with. */
    static final int AD_REQUEST_NO_AD = 3;
    private final StandInAd ad;
    private RewardAdListener listener;

    public RewardAd(Context context, String adId) {
        ad = new StandInAd("huawei", adId);
    }

    public void loadAd(AdParam param, RewardAdLoadListener loadListener) {
        ad.load(loadListener::onRewardedLoaded, () -> loadListener.onRewardAdFailedToLoad(AD_REQUEST_NO_AD));
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /** Opened, rewarded, closed. */
    public void show(Activity activity) {
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            if (listener == null) return;
            listener.onRewardAdOpened();
            listener.onRewarded();
            listener.onRewardAdClosed();
        });
    }
}
