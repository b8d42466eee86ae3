/*
 * Every outcome of this worker (an ad, a failed layer, an empty list or a release) becomes one
 * counted arrival at the barrier, awaited on a pool thread. What runs after the round reads the
 * two adParams counters to report the ad, start the next layer or report the error once. The
 * counters add up across rounds, so a worker that loads again first takes back its own empty
 * arrival.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

/**
 * One worker of a full-screen video waterfall (see WaterfallRewardVideoAdBackup, its reward twin):
 * after each layer it meets the other workers at the barrier; a fill goes to the full-screen
 * listener once all have arrived, and failed workers take the next layer unless one filled.
 * errorCount counts arrivals with an ad, successCount arrivals without, as in the reward twin.
 */
public final class FullScreenVideoAdImpl implements AdHandler {
    final UnionAdSlot adSlot;
    final AdRequest adParams;
    /**
     * loadAd drops entry 0 each time it starts a load; null or empty means nothing is left to try.
     */
    final List<AdSetting.Data.As.Wf.So> backupList;
    final CyclicBarrier barrier;
    /**
     * Each await blocks a pool thread until every party arrives, so the pool needs one thread for
     * each party that is waiting at the same time.
     */
    final ExecutorService executor;

    public FullScreenVideoAdImpl(UnionAdSlot slot, AdRequest adParams, List<AdSetting.Data.As.Wf.So> backupList, CyclicBarrier barrier, ExecutorService executor) {
        this.adSlot = slot;
        this.adParams = adParams;
        this.backupList = backupList;
        this.barrier = barrier;
        this.executor = executor;
    }

    /** Arrives at the barrier (with or without an ad), then runs what follows the round. */
    private void arrive(boolean filled, Runnable afterRound) {
        (filled ? adParams.errorCount : adParams.successCount).incrementAndGet();
        // Awaiting on the executor keeps the caller's thread free; a broken barrier or a failing
        // follow-up is only logged.
        executor.submit(() -> {
            try {
                barrier.await();
                if (afterRound != null) {
                    afterRound.run();
                }
            } catch (Exception e) {
                BLogger.e("UAD_FULL_LOG", "full-screen waterfall " + adSlot.getSlotId() + ": " + e);
            }
        });
    }

    @Override
    public void onDataReady(Object data) {
        arrive(true, () -> {
            // Example: with req_count 3, one ad and two empty arrivals sum to 3, so the ad is
            // delivered.
            if (adParams.fullScreenListener != null && adParams.errorCount.get() + adParams.successCount.get() >= adSlot.getReq_count()) {
                adParams.fullScreenListener.onLoad((UnionFullScreenVideoAd) data);
            }
        });
    }

    @Override
    public void loadAd(String codeId) {
        if (adParams.fullScreenListener == null || backupList == null || backupList.isEmpty()) {
            return;
        }
        arrive(false, () -> {
            // Any arrival with an ad, including a release, stops all further layers.
            if (adParams.errorCount.get() > 0) {
                return;
            }
            AdTypeInfo info;
            // The lock on the barrier makes building info and dropping entry 0 one step among the
            // workers that lock the same barrier, so two workers cannot take the same entry.
            synchronized (barrier) {
                info = WaterfallAdManager.buildAdTypeInfo(backupList);
                if (info == null) {
                    // Counts as an empty arrival for the next round, with nothing to run after it.
                    arrive(false, null);
                    return;
                }
                backupList.remove(0);
            }
            // Takes back this worker's empty arrival, since it is loading again.
            adParams.successCount.decrementAndGet();
            if ("frw".equalsIgnoreCase(info.getVideoAdType())) {
                AdSlotLoader.fetchExpressVideoAd(adSlot, adParams, info);
            } else if ("srw".equalsIgnoreCase(info.getVideoAdType())) {
                AdSlotLoader.fetchFullSplashVideoAd(adSlot, adParams, info);
            } else {
                AdSlotLoader.fetchVideoAdBySource(adSlot, adParams, info);
            }
        });
    }

    @Override
    public boolean handleError(int code, String msg) {
        if (adParams.fullScreenListener == null) {
            return true;
        }
        if (backupList != null && !backupList.isEmpty()) {
            return false;
        }
        arrive(false, () -> {
            synchronized (barrier) {
                // Resetting to 0 lets only one worker report. With req_count 2 and both workers
                // exhausted, the first sets 0 and calls onError, and the second sees 0 and skips.
                if (adParams.successCount.get() >= adSlot.getReq_count()) {
                    adParams.successCount.set(0);
                    adParams.fullScreenListener.onError(code, msg);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isExhausted() {
        if (adParams.fullScreenListener != null && (backupList == null || backupList.isEmpty())) {
            arrive(false, null);
            return true;
        }
        return adParams.fullScreenListener == null;
    }

    @Override
    public void release() {
        arrive(true, null);
    }

    @Override
    public void onSkip(String codeId) {
        loadAd(codeId);
    }

    @Override
    public void requestAdFromSdk(String sdkKey, String adCode) {
    }

    @Override
    public void onRewardVideoLoaded(List<String> props, UnionRewardVideoAd ad) {
    }
}
