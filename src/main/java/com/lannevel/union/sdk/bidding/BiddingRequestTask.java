/*
 * Runs one bidding request for the slot id that the ADX manager reports as its bidding slot. It
 * stops early if the waterfall list is unusable, if a request for that slot is already marked
 * running in requestRunningMap, or if retryCountMap has reached the slot's retry limit. Otherwise
 * it marks the slot running, advances its count, and passes the list to
 * WaterfallAdManager.requestBiddingByWf with a reward-video listener and a full-screen listener.
 * Each listener clears the running flag and calls scheduleNextRequest, so requests chain through
 * the static maps shared in WaterfallAdManager.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class BiddingRequestTask implements Runnable {
    final WaterfallAdManager manager;

    BiddingRequestTask(WaterfallAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        final UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId))
                .setAdCount(1)
                .build();

        //瀑布流列表数据
        final List<AdSetting.Data.As.Wf.So> wfList = AdErrorReporter.getWfSoList(slotId);
        // A request needs at least one waterfall entry whose first si is non-empty; otherwise the
        // method returns before any flag or count is touched.
        final boolean isWfReq = wfList != null && wfList.size() != 0 && !TextUtils.isEmpty(wfList.get(0).getSi());
        if (!isWfReq) {
            return;
        }

        final int retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);
        // Only a stored true blocks; a missing or false entry lets a new request start for this
        // slot.
        if (WaterfallAdManager.requestRunningMap.containsKey(slotId) && WaterfallAdManager.requestRunningMap.get(slotId) != null && WaterfallAdManager.requestRunningMap.get(slotId)) {
            BLogger.d("UAD_FOUR_RETRY", slotId + "请求正在执行，return");
            return;
        }
        // Example: with retryCount 3, a stored count of 3 returns here, while 2 still proceeds.
        if (WaterfallAdManager.retryCountMap.containsKey(slotId) && WaterfallAdManager.retryCountMap.get(slotId) != null && WaterfallAdManager.retryCountMap.get(slotId) >= retryCount) {
            BLogger.d("UAD_FOUR_RETRY", slotId + " 场景重试请求次数超过" + retryCount + ", return");
            return;
        }

        WaterfallAdManager.requestRunningMap.put(slotId, true);
        // The first request stores -1, not 0, so stored values run -1, 0, 1, 2, 3; with retryCount
        // 3 five requests go out and the sixth is stopped above.
        WaterfallAdManager.retryCountMap.put(slotId,
                !WaterfallAdManager.retryCountMap.containsKey(slotId) ? -1 : WaterfallAdManager.retryCountMap.get(slotId) + 1);

        BLogger.d("UAD_FOUR", slotId + "进行04竞价请求 重试次数=" + WaterfallAdManager.retryCountMap.get(slotId));

        // Both bidding flags are set on the slot before it reaches requestBiddingByWf.
        slot.setBiddingSlot(true);
        slot.setBidding(true);

        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> mCopyOnList = AdErrorReporter.toCopyOnWriteList(wfList);
        BLogger.d("UAD_FOUR", "竞价 slotId=" + slot.getSlotId() + " wfList.size= " + mCopyOnList.size());
        WaterfallAdManager.requestBiddingByWf(manager, mCopyOnList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                try {
                    // The running flag is cleared first, so the next scheduled run can get past
                    // the running check; if anything later in this try throws, scheduleNextRequest
                    // is skipped.
                    WaterfallAdManager.requestRunningMap.put(slotId, false);
                    AdEventTracker.clearRequestState(slot);
                    BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName()+" 竞价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " wfSort=" + ad.getWfSort() + " unitId=" + ad.getAdInfo().unitId);
                    // The reward ad is not cached in this listener; rewardAdCache is read here
                    // only for its size.
                    BLogger.d("UAD_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次04竞价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardAdCache.get(slot.getSlotId()).size());
                    WaterfallAdManager.scheduleNextRequest(manager);
                } catch (Exception e) {
                    BLogger.e("UAD_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次04竞价 激励视频缓存异常: " + e.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failure clears the flag and schedules the next request just as a load does, so
                // it uses up one retry count.
                WaterfallAdManager.requestRunningMap.put(slotId, false);
                BLogger.e("UAD_RETRY_LOG", "第" + WaterfallAdManager.retryCountMap.get(slotId) + "次04竞价 缓存激励视频失败: " + errorMsg);
                AdEventTracker.clearRequestState(slot);
                WaterfallAdManager.scheduleNextRequest(manager);
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                try {
                    BLogger.e("UAD_FOUR", "竞价 缓存全屏视频成功 cpm=" + ad.getCpm());
                    // A loaded full-screen ad is appended to the slot's fullScreenAdCache list and
                    // the list is re-sorted with FullComparatorSort; the first ad creates a
                    // one-element list.
                    if (WaterfallAdManager.fullScreenAdCache.containsKey(slot.getSlotId())) {
                        WaterfallAdManager.fullScreenAdCache.get(slot.getSlotId()).add(ad);
                        Collections.sort(WaterfallAdManager.fullScreenAdCache.get(slot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> adList = new ArrayList<>();
                        adList.add(ad);
                        WaterfallAdManager.fullScreenAdCache.put(slot.getSlotId(), adList);
                    }
                    BLogger.d("UAD_FOUR", "竞价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.fullScreenAdCache.get(slot.getSlotId()).size());
                    BLogger.d("UAD_FOUR", "竞价 wfSoList.size= " + wfList.size());
                    // The flag is cleared only after caching succeeds; an exception before this
                    // line leaves it true, and later runs for this slot return at the running
                    // check.
                    WaterfallAdManager.requestRunningMap.put(slotId, false);
                    WaterfallAdManager.scheduleNextRequest(manager);
                } catch (Exception e) {
                    BLogger.e("UAD_FOUR", "竞价 全屏视频缓存异常: " + e.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                WaterfallAdManager.requestRunningMap.put(slotId, false);
                // Unlike the reward error path, clearRequestState is not called here.
                BLogger.e("UAD_FOUR", "竞价 缓存全屏视频失败: " + errorMsg);
                WaterfallAdManager.scheduleNextRequest(manager);
            }
        });

    }
}
