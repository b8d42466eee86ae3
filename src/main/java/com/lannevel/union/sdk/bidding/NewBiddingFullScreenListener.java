/*
 * Stores the full-screen video ads loaded by NewBiddingPreloadTask's requests in the static
 * WaterfallAdManager.fullScreenBidCache, keyed by slot id. This is the same map that
 * BiddingFullScreenListener fills. Each success appends the ad and sorts that slot's list again
 * with FullComparatorSort. Errors are logged under the new-bidding tag and are not rethrown.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NewBiddingFullScreenListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
    final NewBiddingPreloadTask parentTask;
    /**
     * The slot of the single request this listener serves; its id keys the cache entry.
     */
    final UnionAdSlot slot;
    NewBiddingFullScreenListener(NewBiddingPreloadTask fslistener_, UnionAdSlot s_) {
        this.parentTask = fslistener_;
        this.slot = s_;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_NEW_LOG", "缓存bidding全屏视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
        try {
            BLogger.e("UAD_BIDDING_NEW_LOG", "缓存bidding全屏视频成功 cpm=" + unionFullScreenVideoAd.getCpm());
            // With no entry yet, a one-element list is put; otherwise the ad is added and the list
            // is sorted again, so the order holds after each insert.
            if (WaterfallAdManager.fullScreenBidCache.containsKey(slot.getSlotId())) {
                WaterfallAdManager.fullScreenBidCache.get(slot.getSlotId()).add(unionFullScreenVideoAd);
                Collections.sort(WaterfallAdManager.fullScreenBidCache.get(slot.getSlotId()), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> _tmp = new ArrayList<UnionFullScreenVideoAd>();
                _tmp.add(unionFullScreenVideoAd);
                WaterfallAdManager.fullScreenBidCache.put(slot.getSlotId(), _tmp);
            }
            BLogger.d("UAD_BIDDING_NEW_LOG", "bidding全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.fullScreenBidCache.get(slot.getSlotId()).size());
        } catch (Exception e) {
            // An exception is logged here and does not reach the caller of onLoad.
            BLogger.e("UAD_BIDDING_NEW_LOG", "bidding全屏视频缓存异常: " + e.getMessage());
        }
    }
}
