/*
 * Declares a loaded feed ad that can carry one of several network SDK objects, express views or
 * native responses, each reached through its own accessor. Beside these it offers a common view,
 * render, resume and release lifecycle, listeners for interaction and dislike, and AdInfo
 * metadata.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;
import com.noah.api.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * A loaded feed ad of any network: its view (self-rendered or the network's express view).
 */
public interface UnionFeedAd extends AdCache {
    String getCacheTime();

    DislikeCallback getDislikeCallback();

    void setDislikeCallback(DislikeCallback dislikeCallback);

    NativeExpressADView getGdtExpressFeedAd();

    void setGdtExpressFeedAd(NativeExpressADView nativeExpressADView);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener interactionListener);

    KsFeedAd getKsFeedAd();

    void setKsFeedAd(KsFeedAd ksFeedAd);

    NativeAd getNoahFeedAd();

    String getSource();

    ExpressResponse getSspExpressFeedAd();

    NativeResponse getSspFeedAd();

    void setSspFeedAd(NativeResponse response);

    String getTitle();

    TTNativeExpressAd getTtNativeExpressAd();

    void setTtNativeExpressAd(TTNativeExpressAd expressAd);

    int getType();

    View getView();

    String getWfSort();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setClickViews(List<View> views);

    String source();

    interface InteractionListener {
        void onAdClick(View view);

        void onAdExposed(View view);

        /**
         * The code is text here, while UnionFeedAdListener.onError takes an int.
         */
        void onAdError(String code, String msg);

        void onAdClose(String reason);

        void downLoadSuccess(View view, String source);
    }

    interface DislikeCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    /**
     * AdUnionTool.loadFeedAd hands this listener to FeedWaterfall when the slot has a waterfall,
     * or else to FeedAdWaterfall.
     */
    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int code, String msg);
    }
}
