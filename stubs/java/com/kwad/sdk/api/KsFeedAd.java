// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

public class KsFeedAd extends KsAd {
    private AdInteractionListener listener;

    KsFeedAd(StandInAd ad) {
        super(ad);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A plain view, counted shown once the app takes it. */
    public View getFeedView(Context context) {
        ad.shown = true;
        AdNetworkSettings.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        return new FrameLayout(context != null ? context : AdNetworkSettings.context());
    }

    /** Renders the plain view for the app to show. */
    public void render(AdRenderListener listener) {
        View view = new FrameLayout(AdNetworkSettings.context());
        AdNetworkSettings.post(() -> listener.onAdRenderSuccess(view));
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        /** Not every listener of the app takes this one. */
        default void onDownloadTipsDialogCancel() {
        }
    }
}
