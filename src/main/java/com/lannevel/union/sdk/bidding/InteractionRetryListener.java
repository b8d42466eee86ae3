/*
 * Handles the result of one retried interstitial load for a slot. Both callbacks clear the slot's
 * flag in the static requestRunningMap, track the slot, and then call
 * WaterfallAdManager.notifyInteractionRetry. The wfSort passed there is "-1" on failure. On
 * success, the loaded ads are merged into interactionAdCache and kept sorted.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

final class InteractionRetryListener implements UnionInteractionAd.UnionInteractionAdListener {
    final WaterfallAdManager manager;
    final UnionAdSlot slot;
    /**
     * onLoad keys the running flag by this value, while onError uses slot.getSlotId().
     */
    final long slotId;

    InteractionRetryListener(WaterfallAdManager manager, UnionAdSlot slot, long slotId) {
        this.manager = manager;
        this.slot = slot;
        this.slotId = slotId;
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        // The flag is cleared before notifying, so a running check like the one in
        // WaterfallRetryTask no longer sees this request as in flight.
        WaterfallAdManager.requestRunningMap.put(slot.getSlotId(), false);
        // The count printed is the one stored in retryCountMap when the attempt started.
        BLogger.e("UAD_CP_LOG", "第" + WaterfallAdManager.retryCountMap.get(slot.getSlotId()) + "次重试缓存插屏广告失败 " + errCode + " : " + errMsg);
        com.lannevel.union.sdk.tracker.AdEventTracker.track(slot);
        BLogger.d("UAD_CP_LOG", "插屏重试 重试onError...");
        WaterfallAdManager.notifyInteractionRetry(manager, slot.getSlotId(), "-1");
    }

    @Override
    public final void onLoad(List<UnionInteractionAd> unionInteractionAdList) {
        WaterfallAdManager.requestRunningMap.put(slotId, false);
        com.lannevel.union.sdk.tracker.AdEventTracker.track(slot);
        BLogger.d("UAD_CP_LOG", "插屏重试缓存插屏广告成功unitId:" + slot.getUnitId() + " cpm:" + slot.getCpm() + " wfSort:" + slot.getWf_sort());
        // With a null list, the flag is cleared and tracking done, but the cache is untouched and
        // no notification is sent.
        if (null == unionInteractionAdList) return;

        // With an existing list, each ad is appended and the list re-sorted with ComparatorSort,
        // so 2 cached plus 3 loaded gives 5 sorted. Otherwise the received list is stored as is,
        // without sorting.
        if (WaterfallAdManager.interactionAdCache.get(slot.getSlotId()) != null) {
            for (int index = 0; index < unionInteractionAdList.size(); index++) {
                WaterfallAdManager.interactionAdCache.get(slot.getSlotId()).add(unionInteractionAdList.get(index));
            }
            Collections.sort(WaterfallAdManager.interactionAdCache.get(slot.getSlotId()), new ComparatorSort());
            BLogger.d("UAD_CP_LOG", "插屏重试重试缓存瀑布流插屏广告成功 size = " + WaterfallAdManager.interactionAdCache.get(slot.getSlotId()).size());
        } else {
            WaterfallAdManager.interactionAdCache.put(slot.getSlotId(), unionInteractionAdList);
        }

        BLogger.d("UAD_CP_LOG", "插屏重试 重试onLoad...");
        // Reports the wfSort of the first loaded ad, or "-1" as on error when the list is empty.
        WaterfallAdManager.notifyInteractionRetry(manager, slot.getSlotId(), unionInteractionAdList.isEmpty() ? "-1" : unionInteractionAdList.get(0).getWfSort());
    }
}
