// Stand-in for the PDD (xunmeng amiibo) ads SDK (com.xunmeng.amiibo), which is not served here; settings: stubads.AdNetworkSettings.
package com.xunmeng.amiibo.rewardvideo;

import com.xunmeng.amiibo.AdvertParam;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class RewardVideoAD {
    /** No ad to answer with. */
    static final int NO_AD = 20001;
    private final StandInAd ad;
    private final RewardVideoADListener listener;

    public RewardVideoAD(AdvertParam param, int orientation, RewardVideoADListener listener) {
        ad = new StandInAd("pdd", param.getUnitId());
        this.listener = listener;
    }

    public void loadRewardVideoAd(RewardVideoAdLoadListener loadListener) {
        ad.load(() -> loadListener.onRewardVideoLoad(this), () -> loadListener.onError(NO_AD, "no ad"));
    }

    /** Plays to the end. */
    public void showRewardVideoAd() {
        ad.shown = true;
        AdNetworkSettings.post(listener::onVideoComplete);
    }

    public void notifyWinPrice(int price) {
        ad.notice("win " + price);
    }

    public void notifyRankLoss(int reason, String winBidder, int price) {
        ad.notice("loss " + price + " " + reason + " " + winBidder);
    }
}
