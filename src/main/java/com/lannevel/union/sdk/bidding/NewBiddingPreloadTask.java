/*
 * Sends a round of new-style bidding requests and schedules a countdown. It first cancels the
 * loader's current timer. Then, if request-control settings exist and the loader's finishedCount
 * is below bmc, it starts a CountdownTimerListener of random length, handed the manager's
 * biddingTimeoutListener. After that, for each slot id, it reads sources from getBsoListNew, calls
 * CacheCleaner.removeNewRewardBidding, and sends one loadBidding call per source with new-bidding
 * listeners.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Random;

final class NewBiddingPreloadTask implements Runnable {
    final List slotIds;
    final boolean isRetry;
    final WaterfallAdManager manager;
    NewBiddingPreloadTask(WaterfallAdManager am_, List slotIds_) {
        this.manager = am_;
        this.slotIds = slotIds_;
        this.isRetry = false;
    }

    @Override
    public final void run() {
        BiddingVideoLoader loader = BiddingVideoLoader.getInstance();
        // Read once and handed to the timer created below.
        BiddingVideoLoader.OnCountdownFinishListener countdownListener = manager.biddingTimeoutListener;
        //取消上一次的倒计时，未达到上限时重新开始随机倒计时
        if (loader.timer != null) {
            // The old timer is cancelled even when no new one is started below.
            loader.timer.cancel();
        }
        AdSetting.Data.As.Brc biddingRequestControl = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        if (biddingRequestControl != null) {
            int bbt = biddingRequestControl.getBbt();
            int bst = biddingRequestControl.getBst();
            int brt = biddingRequestControl.getBrt();
            int bmc = biddingRequestControl.getBmc();
            // Once finishedCount reaches bmc, no new timer starts, and the one cancelled above
            // stays cancelled.
            if (loader.finishedCount < bmc) {
                // nextInt throws unless bbt - bst is above zero. Example: bbt=30, bst=10, brt=2
                // gives nextInt(20) in 0..19, plus 10 minus 2, so 8..27 seconds, which the timer
                // gets as time times 1000 milliseconds.
                int time = new Random().nextInt(bbt - bst) + bst - brt;
                BLogger.e("UAD_BIDDING_NEW_LOG", "随机倒计时 时间:" + time);
                loader.timer = new CountdownTimerListener(loader, time * 1000, countdownListener);
                loader.timer.start();
            }
        }

        for (int i = 0; i < slotIds.size(); ++i) {
            List<AdSetting.Data.As.Wf.Bso> bs_ = AdTool.getAdTool().getAdxManager().getBsoListNew((Long) slotIds.get(i));
            // Only the new reward bidding entry for the slot goes to CacheCleaner before the
            // requests; full-screen entries are not passed here.
            CacheCleaner.removeNewRewardBidding((Long) slotIds.get(i));
            if (bs_ != null && bs_.size() > 0) {
                for (int j= 0; j < bs_.size(); ++j) {
                    // One single-ad slot is built per source, each with its own listener pair.
                    UnionAdSlot slot_ = new UnionAdSlot.Builder()
                            .setSlotId((Long) slotIds.get(i))
                            .setAdCount(1)
                            .build();
                    BLogger.d("UAD_BIDDING_NEW_LOG", (isRetry ? "发起第三方new bidding竞价重试请求:slot_id=" : "发起第三方new bidding竞价请求:slot_id=") + slotIds.get(i));
                    if (isRetry) {
                        slot_.setRty_cn(1);
                    }
                    BiddingVideoLoader.getInstance().loadBidding(slot_, bs_.get(j), new NewBiddingRewardVideoListener(this, slot_), new NewBiddingFullScreenListener(this, slot_));
                }
            }
        }
    }
}
