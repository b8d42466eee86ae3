// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class KsDrawAd extends KsAd {
    private AdInteractionListener listener;

    KsDrawAd(StandInAd ad) {
        super(ad);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A plain view, counted shown once the app takes it; its video plays to the end. */
    public View getDrawView(Context context) {
        if (!ad.shown) {
            ad.shown = true;
            AdNetworkSettings.post(() -> {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
            });
        }
        return new FrameLayout(context != null ? context : AdNetworkSettings.context());
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
