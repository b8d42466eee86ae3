/*
 * Defines the common face of a loaded reward video. The load listener gets one ad or an error. The
 * interaction listener reports show, click, completion, skip, error, close and the reward verdict.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;

/**
 * A loaded reward video of any network.
 */
public interface UnionRewardVideoAd extends AdCache {
    boolean isApp();

    int getAdIndex();

    int getProType();

    boolean isClose();

    String getWfSort();

    String source();

    String getId();

    String getCacheTime();

    void setAdInfo(AdInfo adInfo);

    UnionRewardAdInteractionListener getAdInteractionListener();

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String msg);
    }

    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        /**
         * Unlike the full-screen listener's version, this verdict also carries an ad index
         * alongside the amount and name.
         */
        void onRewardVerify(boolean verify, int adIndex, int amount, String name);
    }
}
