// Stand-in for the OPPO (heytap) mobile ads SDK (com.heytap.msp.mobad.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class RewardVideoAd {
    /** No ad to answer with. */
    static final int NO_AD = 10003;
    private final StandInAd ad;
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        ad = new StandInAd("oppo", posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        ad.load(listener::onAdSuccess, () -> listener.onAdFailed("code=" + NO_AD + ", msg=no ad"));
    }

    public boolean isReady() {
        return ad.isValid();
    }

    public int getECPM() {
        return ad.price();
    }

    /** Plays to the end: started, completed, rewarded, closed. */
    public void showAd() {
        ad.shown = true;
        // Plays nothing; the real SDK opens a full-screen video and sends these events as it
        // plays.
        AdNetworkSettings.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(0);
        });
    }

    public void notifyRankWin(int price) {
        ad.notice("win " + price);
    }

    public void notifyRankLoss(int reason, String winBidder, int price) {
        ad.notice("loss " + price + " " + reason + " " + winBidder);
    }
}
