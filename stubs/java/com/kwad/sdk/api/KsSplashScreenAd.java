// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class KsSplashScreenAd extends KsAd {
    KsSplashScreenAd(StandInAd ad) {
        super(ad);
    }

    /** A plain view; once the app takes it, the splash is shown and ends. */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            listener.onAdShowStart();
            listener.onAdShowEnd();
        });
        return new FrameLayout(context != null ? context : AdNetworkSettings.context());
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
