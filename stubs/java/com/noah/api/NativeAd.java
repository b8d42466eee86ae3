// Stand-in for the Noah ad SDK (com.noah.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.noah.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import stubads.AdNetworkSettings;

public class NativeAd extends NoahAd {
    private final AdListener listener;

    private NativeAd(String slotKey, AdListener listener) {
        super(slotKey);
        this.listener = listener;
    }

    public static void getAd(Context context, String slotKey, AdListener listener) {
        NativeAd nativeAd = new NativeAd(slotKey, listener);
        nativeAd.ad.load(() -> listener.onAdLoaded(nativeAd), () -> listener.onAdError(AdError.NO_FILL));
    }

    /** A plain view, counted shown once the app takes it. */
    public View getView(Activity activity) {
        // The view is empty and the activity only supplies its context; the real SDK renders the
        // ad's content.
        ad.shown = true;
        AdNetworkSettings.post(() -> listener.onAdShown(this));
        return new FrameLayout(activity != null ? activity : AdNetworkSettings.context());
    }

    public void sendWinNotification(int price) {
        ad.notice("win " + price);
    }

    public void sendLossNotification(int price, int reason) {
        ad.notice("loss " + price + " " + reason);
    }

    public interface AdListener {
        void onAdLoaded(NativeAd ad);

        void onAdLoaded(List<NativeAd> ads);

        void onAdError(AdError error);

        void onAdShown(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdClosed(NativeAd ad);

        void onAdEvent(NativeAd ad, int event, Object data);

        void onDownloadStatusChanged(NativeAd ad, int status);
    }
}
