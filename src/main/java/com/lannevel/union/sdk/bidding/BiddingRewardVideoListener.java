/*
 * Handles the reward video results of BiddingPreloadTask's requests. A loaded ad is marked
 * cachedByBidding and appended to its slot's list in the static
 * WaterfallAdManager.rewardPriorityCache, and the list is sorted again with ComparatorSort.
 * Outside retry rounds the slot id and cpm also go to the manager's trackApi. The log text depends
 * on the parent task's isRetry, and errors are only logged.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BiddingRewardVideoListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final UnionAdSlot slot;
    final BiddingPreloadTask parentTask;
    BiddingRewardVideoListener(BiddingPreloadTask ridlistener_, UnionAdSlot s_) {
        parentTask = ridlistener_;
        slot = s_;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_LOG", slot.getSlotId() + ":bidding缓存激励视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionRewardVideoAd data) {
        try {
            // The unit id is read only when ad info is present, so a missing ad info is logged as
            // null and does not throw.
            if (parentTask.isRetry) {
                BLogger.e("UAD_BIDDING_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + data.getCpm() + " unitId=" + (data.getAdInfo() != null ? data.getAdInfo().unitId : null));
            } else {
                BLogger.e("UAD_BIDDING_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + data.getCpm() + " unitId=" + (data.getAdInfo() != null ? data.getAdInfo().unitId : null));
            }

            // The mark is set before the ad enters the cache, and only when ad info exists.
            if (data.getAdInfo() != null) {
                data.getAdInfo().cachedByBidding = true;
            }
            // The first ad for a slot creates a one-element list; later ones are appended and the
            // full list is sorted again.
            if (WaterfallAdManager.rewardPriorityCache.containsKey(slot.getSlotId())) {
                WaterfallAdManager.rewardPriorityCache.get(slot.getSlotId()).add(data);
                Collections.sort(WaterfallAdManager.rewardPriorityCache.get(slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> _tmp = new ArrayList<UnionRewardVideoAd>();
                _tmp.add(data);
                WaterfallAdManager.rewardPriorityCache.put(slot.getSlotId(), _tmp);
            }
            // Tracking runs after caching, and only when the parent task is not a retry.
            if (!parentTask.isRetry) {
                parentTask.manager.trackApi(slot.getSlotId(), false, data.getCpm());
            }
            if (parentTask.isRetry) {
                BLogger.d("UAD_BIDDING_LOG", "bidding重试激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardPriorityCache.get(slot.getSlotId()).size());
            } else {
                BLogger.d("UAD_BIDDING_LOG", "bidding激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardPriorityCache.get(slot.getSlotId()).size());
            }
        } catch (Exception e) {
            // An exception from logging, caching or tracking is logged and not rethrown to the
            // caller of onLoad.
            BLogger.e("UAD_BIDDING_LOG", "bidding激励视频缓存异常: " + e.getMessage());
        }
    }
}
