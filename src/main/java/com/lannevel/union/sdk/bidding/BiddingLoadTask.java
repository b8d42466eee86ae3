/*
 * Runs one bidding request for interstitial ads from the Bso entry at index in bsoList. It clones
 * baseSlot and sets the entry's slot id and valid time on the clone, then requests through
 * WaterfallAdManager.requestBiddingInteraction. Loaded ads are merged into the static
 * WaterfallAdManager.interactionBidCache under the slot id and re-sorted. Any failure is only
 * logged.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

final class BiddingLoadTask implements Runnable {
    final WaterfallAdManager manager;
    final UnionAdSlot baseSlot;
    /**
     * Raw list read only at index. An index out of range throws IndexOutOfBoundsException, which
     * the final catch logs, and then no request is sent.
     */
    final List bsoList;
    final int index;

    BiddingLoadTask(WaterfallAdManager manager, UnionAdSlot baseSlot, List bsoList, int index) {
        this.manager = manager;
        this.baseSlot = baseSlot;
        this.bsoList = bsoList;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            // Works on a copy so the unit id, valid time and switch set below stay off baseSlot,
            // which other tasks for other indices may share.
            final UnionAdSlot slot = baseSlot.clone();
            // bsoList is raw, and its entries are cast to Bso. A wrong type throws
            // ClassCastException, which the final catch logs.
            BLogger.d("UAD_LOG", "发起第三方bidding插屏竞价请求:unitId=" + ((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getSi());
            slot.setWf_switch("2");
            String adNetworkPlatformId = ((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getId();
            String adNetworkSlotId = ((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getSi();
            slot.setValid_time(((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getVt());
            slot.setUnitId(adNetworkSlotId);
            // Tracking runs only when the waterfall cache already holds at least one ad for this
            // slot. A null or empty list skips it.
            List<UnionInteractionAd> interactionAds = WaterfallAdManager.interactionAdCache.get(slot.getSlotId());
            if (interactionAds != null && interactionAds.size() > 0) {
                com.lannevel.union.sdk.tracker.AdEventTracker.track(slot, adNetworkPlatformId);
            }
            WaterfallAdManager.requestBiddingInteraction(slot, adNetworkPlatformId, new UnionInteractionAd.UnionInteractionAdListener() {

                @Override
                public final void onError(int errCode, String errMsg) {
                    // Failures are only logged. The bid cache is left as it was and nothing is
                    // retried here.
                    BLogger.e("UAD_LOG", "缓存bidding插屏广告失败 " + errCode + " : " + errMsg);
                }

                @Override
                public final void onLoad(List<UnionInteractionAd> unionInteractionAdList) {
                    // The first load stores the received list object itself, and later loads add
                    // into that same list. The whole list is then re-sorted with ComparatorSort,
                    // so a cache of 2 plus a load of 3 ends as 5 sorted entries.
                    if (WaterfallAdManager.interactionBidCache.get(slot.getSlotId()) != null) {
                        WaterfallAdManager.interactionBidCache.get(slot.getSlotId()).addAll(unionInteractionAdList);
                    } else {
                        WaterfallAdManager.interactionBidCache.put(slot.getSlotId(), unionInteractionAdList);
                    }
                    Collections.sort(WaterfallAdManager.interactionBidCache.get(slot.getSlotId()), new ComparatorSort());
                    BLogger.d("UAD_LOG", "缓存bidding插屏广告成功 size = " + WaterfallAdManager.interactionBidCache.get(slot.getSlotId()).size());
                }
            }, null);
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "bidding interaction request failed: " + e);
        }
    }
}
