/*
 * Bundles one video request for the loaders. create and the Builder fill the same fields. The two
 * AtomicInteger counters are passed in rather than made here, so requests built with the same
 * counters share their counts.
 */
package com.lannevel.union.sdk.adimpl;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdHandler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One video request as the loaders see it: who hears the result (reward or full-screen listener),
 * the waterfall handler that takes failures and fills (adInfo), and the counters a waterfall layer
 * shares.
 */
public class AdRequest {
    /**
     * Neither create nor build sets this; it stays null until assigned.
     */
    public AdHandler adInfo;
    public boolean rewardEnabled;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    /**
     * Also left null by create and build.
     */
    public String codeId;
    public AtomicInteger successCount;
    public AtomicInteger errorCount;

    /**
     * Both listeners may be given. rewardEnabled is stored as passed and is not checked against
     * which listener is non-null.
     */
    public static AdRequest create(boolean rewardEnabled, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                   UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                                   AtomicInteger successCount, AtomicInteger errorCount) {
        AdRequest request = new AdRequest();
        request.rewardEnabled = rewardEnabled;
        request.rewardListener = rewardListener;
        request.fullScreenListener = fullScreenListener;
        request.successCount = successCount;
        request.errorCount = errorCount;
        return request;
    }

    public static class Builder {
        public boolean rewardEnabled;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public AtomicInteger successCount;
        public AtomicInteger errorCount;

        /**
         * Copies the builder's current fields, so later changes to the builder leave the built
         * request alone, though the counters stay the same objects.
         */
        public AdRequest build() {
            return create(rewardEnabled, rewardListener, fullScreenListener, successCount, errorCount);
        }
    }
}
