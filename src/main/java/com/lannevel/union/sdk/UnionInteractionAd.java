/*
 * Defines the common face of a loaded interstitial. The load listener receives a list of ads or an
 * error. There are getters for each network's own interstitial object and calls to render, resume
 * and release. Render results reach the interaction listener through onRenderSuccess or
 * onRenderFail.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/**
 * A loaded interstitial ad of any network.
 */
public interface UnionInteractionAd extends AdCache {
    int getType();

    String getSource();

    TTFullScreenVideoAd getTTFullScreenVideoAd();

    void setInteractionListener(InteractionListener listener);

    InteractionListener getInteractionListener();

    void setUnifiedInterstitialAD(UnifiedInterstitialAD unifiedInterstitialAd);

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    void setBdExpressInterstitialAd(ExpressInterstitialAd bdExpressInterstitialAd);

    ExpressInterstitialAd getBdExpressInterstitialAd();

    KsInterstitialAd getKsInterstitialAd();

    String source();

    void release();

    void render();

    void resume();

    String getWfSort();

    String getCacheTime();

    void setAdInfo(AdInfo adInfo);

    String getId();

    String getTitle();

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdClose();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface UnionInteractionAdListener {
        /**
         * A single load may deliver several ads, unlike the full-screen, reward and splash load
         * listeners, which each get one.
         */
        void onLoad(List<UnionInteractionAd> ads);

        void onError(int code, String msg);
    }
}
