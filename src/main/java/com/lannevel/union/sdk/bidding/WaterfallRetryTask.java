/*
 * Retries loading a video waterfall for one slot, at most maxRetry times and with one attempt in
 * flight at a time. Two static maps on WaterfallAdManager are checked: requestRunningMap for an
 * attempt in progress and retryCountMap for the count. If both allow it, the task raises the count
 * and builds the list with AdErrorReporter.buildWfList. It then calls loadRewardWaterfall with a
 * reward listener and a full-screen listener. Each listener clears the running flag, tracks the
 * slot and reports through notifyRetryResult, with the ad's wfSort on success or "-1" on error.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class WaterfallRetryTask implements Runnable {

    final WaterfallAdManager manager;

    final UnionAdSlot slot;

    /**
     * Key for requestRunningMap and retryCountMap; slot.getSlotId() is used for AdErrorReporter
     * and the ad caches.
     */
    final long slotId;

    /**
     * Cap on stored retry counts. With 3, the counts 1, 2 and 3 are attempted, and a fourth run
     * only logs and returns.
     */
    final int maxRetry;

    WaterfallRetryTask(WaterfallAdManager manager, UnionAdSlot slot, long slotId, int maxRetry) {
        this.manager = manager;
        this.slot = slot;
        this.slotId = slotId;
        this.maxRetry = maxRetry;
    }

    @Override
    public final void run() {

        final List<AdSetting.Data.As.Wf.So> wfSoList = AdErrorReporter.getWfSoList(slot.getSlotId());

        // A retry happens only when the first So entry has a non-empty si. Otherwise run ends
        // silently.
        boolean isWfRetry = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());

        if (isWfRetry) {

            // The null check comes before the Boolean is unboxed, so a missing or null flag means
            // not running instead of a NullPointerException.
            if (WaterfallAdManager.requestRunningMap.containsKey(slotId) && null != WaterfallAdManager.requestRunningMap.get(slotId) && WaterfallAdManager.requestRunningMap.get(slotId)) {

                BLogger.d("UAD_WF_RETRY_LOG", "重试请求正在执行，return");

            } else if (!WaterfallAdManager.retryCountMap.containsKey(slotId) || null == WaterfallAdManager.retryCountMap.get(slotId) || WaterfallAdManager.retryCountMap.get(slotId) < maxRetry) {

                // This branch is reached when there is no count yet or the count is below
                // maxRetry. The flag is set before the load starts so an overlapping run returns
                // early; the listeners set it back to false.
                WaterfallAdManager.requestRunningMap.put(slotId, true);
                // The first attempt stores 1, and later ones add 1. A stored 2 with maxRetry 3
                // becomes 3, the last allowed attempt.
                WaterfallAdManager.retryCountMap.put(slotId, !WaterfallAdManager.retryCountMap.containsKey(slotId) ? 1 : WaterfallAdManager.retryCountMap.get(slotId) + 1);
                // The slot carries the current attempt number into the load and the tracking
                // calls.
                slot.setRty_cn(WaterfallAdManager.retryCountMap.get(slotId));
                CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = AdErrorReporter.buildWfList(slot.getSlotId(), wfSoList);
                BLogger.d("UAD_WF_RETRY_LOG", "重试 slotId=" + slot.getSlotId() + " 重试次数=" + WaterfallAdManager.retryCountMap.get(slotId) + " wfList.size= " + wfList.size());

                WaterfallAdManager.loadRewardWaterfall(manager, wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {

                    @Override
                    public final void onError(int errCode, String errMsg) {

                        WaterfallAdManager.requestRunningMap.put(slotId, false);
                        BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + slotId + " 第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试 缓存激励视频失败: " + errMsg);
                        com.lannevel.union.sdk.tracker.AdEventTracker.track(slot);
                        WaterfallAdManager.notifyRetryResult(manager, slot.getSlotId(), "-1");
                    }

                    @Override
                    public final void onLoad(UnionRewardVideoAd rewardVideoAd) {

                        try {

                            // The flag is cleared first, because the cache-size log below reads
                            // rewardAdCache's entry and adInfo. If either is absent, the catch
                            // logs the exception and notifyRetryResult is not reached.
                            WaterfallAdManager.requestRunningMap.put(slotId, false);
                            com.lannevel.union.sdk.tracker.AdEventTracker.track(slot);
                            BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 重试 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + rewardVideoAd.getCpm() + " wfSort=" + rewardVideoAd.getWfSort() + " unitId=" + rewardVideoAd.getAdInfo().unitId);

                            BLogger.d("UAD_WF_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试成功 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardAdCache.get(slot.getSlotId()).size());
                            WaterfallAdManager.notifyRetryResult(manager, slot.getSlotId(), rewardVideoAd.getWfSort());

                        } catch (Exception e) {

                            BLogger.e("UAD_WF_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试 激励视频缓存异常: " + e.getMessage());
                        }
                    }
                }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {

                    @Override
                    public final void onError(int errCode, String errMsg) {

                        // Same failure path as the reward listener: clear the flag, track, report
                        // "-1".
                        WaterfallAdManager.requestRunningMap.put(slotId, false);
                        BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + slotId + " 第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试 缓存全屏视频失败: " + errMsg);
                        com.lannevel.union.sdk.tracker.AdEventTracker.track(slot);
                        WaterfallAdManager.notifyRetryResult(manager, slot.getSlotId(), "-1");
                    }

                    @Override
                    public final void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {

                        try {
                            WaterfallAdManager.requestRunningMap.put(slotId, false);
                            com.lannevel.union.sdk.tracker.AdEventTracker.track(slot);
                            BLogger.e("UAD_WF_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试 缓存全屏视频成功 cpm=" + fullScreenVideoAd.getCpm());

                            // An existing list gets the ad appended and is re-sorted with
                            // FullComparatorSort. Otherwise a new one-element list is stored.
                            if (WaterfallAdManager.fullScreenAdCache.containsKey(slot.getSlotId())) {

                                WaterfallAdManager.fullScreenAdCache.get(slot.getSlotId()).add(fullScreenVideoAd);
                                Collections.sort(WaterfallAdManager.fullScreenAdCache.get(slot.getSlotId()), new FullComparatorSort());

                            } else {
                                List<UnionFullScreenVideoAd> fullScreenVideoAds = new ArrayList<UnionFullScreenVideoAd>();
                                fullScreenVideoAds.add(fullScreenVideoAd);
                                WaterfallAdManager.fullScreenAdCache.put(slot.getSlotId(), fullScreenVideoAds);
                            }

                            BLogger.d("UAD_WF_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.fullScreenAdCache.get(slot.getSlotId()).size());
                            WaterfallAdManager.notifyRetryResult(manager, slot.getSlotId(), fullScreenVideoAd.getWfSort());
                            BLogger.d("UAD_WF_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试 wfSoList.size= " + wfSoList.size());

                        } catch (Exception e) {

                            BLogger.e("UAD_WF_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次重试 全屏视频缓存异常: " + e.getMessage());
                        }
                    }
                });

            } else {

                // The count has reached maxRetry, so nothing is loaded and the running flag is not
                // touched.
                BLogger.d("UAD_WF_RETRY_LOG", slotId + "重试请求次数超过" + maxRetry + ", return");
                return;
            }
        }
    }
}
