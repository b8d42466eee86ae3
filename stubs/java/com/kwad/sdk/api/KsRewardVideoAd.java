// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.HashMap;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class KsRewardVideoAd extends KsAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(StandInAd ad) {
        super(ad);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays to the end: started, rewarded, ended, page dismissed. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        // Nothing plays and the activity goes unused, so the reward always comes; the real SDK
        // plays the video and reports what the user does.
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            if (listener == null) return;
            listener.onVideoPlayStart();
            listener.onRewardVerify();
            listener.onRewardVerify(new HashMap<>());
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
    }

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onRewardVerify(java.util.Map<String, Object> extra);
    }
}
