/*
 * Defines the common face of a loaded splash ad: setters and getters for each network's splash
 * object or view, and render into the app's container. It has two listeners, one for loading with
 * timeout and zoom-out hooks, and one for click, show, skip and time-over.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;
import com.qq.e.ads.splash.SplashAD;

/**
 * A loaded splash ad of any network, rendered into the app's container.
 */
public interface UnionSplashAd extends AdCache {
    void setBdSplashAd(SplashAd splashAd);

    SplashAd getBdSplashAd();

    void setAdInfo(AdInfo adInfo);

    void setInteractionListener(InteractionListener listener);

    InteractionListener getInteractionListener();

    void setNoahSplashAd(com.noah.api.SplashAd splashAd);

    com.noah.api.SplashAd getNoahSplashAd();

    KsSplashScreenAd getKsSplashAd();

    CSJSplashAd getTTSplashAd();

    void setSplashAd(SplashAD splashAD);

    SplashAD getSplashAD();

    View getVivoSplashView();

    void setVivoSplashAdView(View view);

    String getId();

    String getWfSort();

    String source();

    /**
     * The boolean tells the caller whether rendering into the given container took place.
     */
    boolean render(ViewGroup viewGroup);

    String getCacheTime();

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String msg);

        /**
         * A timeout is reported apart from onError, so a listener can tell a slow load from a
         * failed one.
         */
        void onTimeout();

        boolean isSupportZoomOut();

        void onZoomOut();
    }
}
