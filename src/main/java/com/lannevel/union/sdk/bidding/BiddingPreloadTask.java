/*
 * Runs one round of third-party bidding requests for a list of slot ids. For each slot it reads
 * the bidding source list and calls CacheCleaner on the slot's reward and full-screen bidding
 * entries. It then sends one loadBidding call per source, each with a new reward and full-screen
 * listener pair that writes into the WaterfallAdManager caches.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;

final class BiddingPreloadTask implements Runnable {
    /**
     * Raw list; each element is cast to Long, so it must hold non-null Long slot ids.
     */
    final List slotIds;
    final boolean isRetry;
    final WaterfallAdManager manager;
    BiddingPreloadTask(WaterfallAdManager am_, List slotIds_) {
        this.manager = am_;
        this.slotIds = slotIds_;
        this.isRetry=false;
    }

    @Override
    public final void run() {
        for (int i = 0; i < slotIds.size(); ++i) {
            List<AdSetting.Data.As.Wf.Bso> bs_ = AdTool.getAdTool().getAdxManager().getBsoList((Long) slotIds.get(i));
            // Cleanup for a slot runs before any request for it is sent, so it comes ahead of the
            // callbacks that this round's requests trigger.
            CacheCleaner.removeRewardBidding((long)slotIds.get(i));
            CacheCleaner.removeFullScreenBidding((Long) slotIds.get(i));
            if (bs_ != null && bs_.size() > 0) {

                for (int j= 0; j < bs_.size(); ++j) {

                    // One slot with ad count 1 is built per source, so a slot id with two sources
                    // yields two requests and two listener pairs.
                    UnionAdSlot slot_ = new UnionAdSlot.Builder()
                            .setSlotId((Long) slotIds.get(i))
                            .setAdCount(1)
                            .build();
                    BLogger.d("UAD_BIDDING_LOG", (isRetry ? "发起第三方bidding竞价重试请求:slot_id=" : "发起第三方bidding竞价请求:slot_id=") + slotIds.get(i));
                    if (isRetry) {
                        // This branch runs only when isRetry is true, and the constructor sets it
                        // to false.
                        slot_.setRty_cn(1);
                    }
                    BiddingVideoLoader.getInstance().loadBidding(slot_, bs_.get(j), new BiddingRewardVideoListener(this, slot_), new BiddingFullScreenListener(this, slot_));
                }
            }
        }
    }
}
