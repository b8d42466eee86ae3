// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.baidu.mobads.sdk.api;

import android.view.View;
import android.widget.FrameLayout;

import stubads.AdNetworkSettings;

/** A template ad: a plain view, rendered and then exposed. */
public class ExpressResponse extends BDBiddingAd {
    private final View view = new FrameLayout(AdNetworkSettings.context());
    private ExpressInteractionListener listener;

    ExpressResponse(String adPlaceId) {
        super(adPlaceId);
    }

    public boolean isAdAvailable() {
        return ad.isValid();
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        AdNetworkSettings.post(() -> {
            if (listener == null) return;
            // Width and height are this empty view's current size, zero until it is laid out, not
            // the rendered ad's size that the SDK reports.
            listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
            ad.shown = true;
            listener.onAdExposed();
        });
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
    }

    public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String msg, int code);

        void onAdUnionClick();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    public interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADFunctionClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }
}
