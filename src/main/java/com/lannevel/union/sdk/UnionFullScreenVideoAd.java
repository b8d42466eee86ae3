/*
 * Defines the common face of a loaded full-screen ad. The load listener gets one ad or an error
 * code and message. The interaction listener is set before showFullScreenVideoAd, and setAdInfo
 * attaches the AdInfo record.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;

/**
 * A loaded full-screen video of any network (also express feed and splash ads shown full screen).
 */
public interface UnionFullScreenVideoAd extends AdCache {
    boolean isApp();

    String source();

    boolean isClose();

    String getWfSort();

    void setAdInfo(AdInfo adInfo);

    String getId();

    String getCacheTime();

    void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener);

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    void showFullScreenVideoAd(Activity activity);

    interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String msg);
    }

    interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();

        /**
         * The ks full-screen listeners pass amount 0 and an empty name here. The ks video listener
         * passes whether the watch time met the reward rule.
         */
        void onRewardVerify(boolean verify, int amount, String name);
    }
}
