/*
 * Gives access to a splash ad's view and identifiers. SplashAdListener hears the load result, and
 * InteractionListener hears the ad's clicks, shows, skips and time-outs.
 */
package com.lannevel.adx.sdk;

import android.view.View;

/**
 * A house splash ad.
 */
public interface LiquidSplashAd {
    View getView();

    int getType();

    String getUuid();

    String getExtraInfo();

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onLoad(LiquidSplashAd ad);
    }

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
