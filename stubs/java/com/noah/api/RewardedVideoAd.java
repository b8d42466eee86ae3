// Stand-in for the Noah ad SDK (com.noah.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.noah.api;

import android.content.Context;

import stubads.AdNetworkSettings;

public class RewardedVideoAd extends NoahAd {
    private final AdListener listener;

    private RewardedVideoAd(String slotKey, AdListener listener) {
        super(slotKey);
        this.listener = listener;
    }

    public static void getAd(Context context, String slotKey, AdListener listener) {
        RewardedVideoAd videoAd = new RewardedVideoAd(slotKey, listener);
        videoAd.ad.load(() -> listener.onAdLoaded(videoAd), () -> listener.onAdError(AdError.NO_FILL));
    }

    public String getSessionId() {
        return (String) ad.extraInfo.get("request_id");
    }

    /** Plays to the end: shown, video started and ended, rewarded, closed. */
    public void show() {
        // Nothing plays, so the reward always comes; the real SDK shows the video and reports what
        // the user does.
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            listener.onAdShown(this);
            listener.onVideoStart(this);
            listener.onVideoEnd(this);
            listener.onRewarded(this);
            listener.onAdClosed(this);
        });
    }

    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);
    }
}
