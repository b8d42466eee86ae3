// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import android.app.Activity;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class KsInterstitialAd extends KsAd {
    private AdInteractionListener listener;

    KsInterstitialAd(StandInAd ad) {
        super(ad);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shown, video played, closed, page dismissed. */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        // Nothing is shown and the activity goes unused; the real SDK displays the ad and reports
        // what the user does.
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onAdClosed();
            listener.onPageDismiss();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedAd();
    }
}
