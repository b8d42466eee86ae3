/*
 * Runs one step of a waterfall video load on a worker thread. While holding the manager's lock it
 * builds the ad info from the shared source list, logs the scene and drops the list's first entry,
 * so the next runnable moves on. Outside the lock it builds an AdRequest with the shared success
 * and error counters and the listeners. It attaches a waterfall ad object that also gets the list,
 * barrier and executor, then starts the fetch that matches the video ad type. Any exception is
 * only logged.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.waterfall.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.waterfall.WaterfallRewardVideoAdBackup;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

final class FetchWfRewardRunnable implements Runnable {
    final WaterfallAdManager manager;
    final UnionAdSlot slot;
    /**
     * Shared with the ad objects built below; in this class it is read and shortened only inside
     * synchronized(manager).
     */
    final List wfSoList;
    /**
     * Both counters are passed to every AdRequest built here, so results from all sources add into
     * the same totals.
     */
    final AtomicInteger successCount;
    final AtomicInteger errorCount;
    final boolean rewardEnabled;
    final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    final CyclicBarrier barrier;
    final ExecutorService executor;

    FetchWfRewardRunnable(WaterfallAdManager waterfallAdManager, UnionAdSlot unionAdSlot, List list, AtomicInteger atomicInteger, AtomicInteger atomicInteger2, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionFullScreenVideoAdListener, UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener, CyclicBarrier cyclicBarrier, ExecutorService executorService) {
        this.manager = waterfallAdManager;
        this.slot = unionAdSlot;
        this.wfSoList = list;
        this.successCount = atomicInteger;
        this.errorCount = atomicInteger2;
        // Always true, because the constructor takes no argument for it.
        this.rewardEnabled = true;
        this.fullScreenListener = unionFullScreenVideoAdListener;
        this.rewardListener = unionRewardVideoAdListener;
        this.barrier = cyclicBarrier;
        this.executor = executorService;
    }

    @Override
    public final void run() {
        // Log scene code. It stays 1 only when getRty_cn() > 0 and isOtherAD() is false; otherwise
        // it becomes 2 if bidding, 3 if high, 4 if other AD, else 0. Example: rty_cn 0 and none of
        // the flags set gives 0, the default log that also prints the list size.
        int i = 1;
        try {
            // The changes below are made on the object returned by slot.clone(), and that object
            // is what the fetch receives.
            UnionAdSlot clone = this.slot.clone();
            AdTypeInfo info;
            // Building info from the list and removing the first entry happen under one lock, so
            // two runnables that share this manager cannot interleave between those steps.
            synchronized (this.manager) {
                info = WaterfallAdManager.buildAdTypeInfo(this.wfSoList);
                // If buildAdTypeInfo returns null, the run ends here: nothing is removed, logged
                // or fetched, and the counters are not touched.
                if (info == null) {
                    return;
                }
                if (clone.getRty_cn() <= 0 || clone.isOtherAD()) {
                    if (clone.isBidding()) {
                        i = 2;
                    } else if (clone.isHigh()) {
                        i = 3;
                    } else if (clone.isOtherAD()) {
                        i = 4;
                    } else {
                        i = 0;
                    }
                }
                switch (i) {
                    case 1:
                        BLogger.e("UAD_LOG", clone.getSlotId() + " 请求重试场景广告  unitId=" + info.getUnitId());
                        break;
                    case 2:
                        BLogger.e("UAD_LOG", clone.getSlotId() + " 请求bidding场景广告  unitId=" + info.getUnitId());
                        break;
                    case 3:
                        BLogger.e("UAD_LOG", clone.getSlotId() + " 请求高价场景广告  unitId=" + info.getUnitId());
                        break;
                    case 4:
                        BLogger.e("UAD_THIRD", clone.getSlotId() + " 请求06场景广告  unitId=" + info.getUnitId());
                        break;
                    default:
                        BLogger.e("UAD_WF_LOG", clone.getSlotId() + " 请求00、02场景广告 size=" + this.wfSoList.size() + " unitId=" + info.getUnitId());
                        break;
                }
                // The first entry is dropped before the lock is released, so the next runnable to
                // take the lock sees a list one entry shorter.
                this.wfSoList.remove(0);
                clone.setWf_switch("1");
            }
            BLogger.e("UAD_LOG", "线程" + Thread.currentThread().getName() + ":" + Thread.currentThread().getName() + "执行第1步。");
            BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频wfSoList.unitid= " + info.getUnitId() + " vadType" + info.getVideoAdType());
            // The builder gets the shared counters and both listeners, so this request reports
            // into the same totals as the other runnables.
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.successCount = this.successCount;
            builder.errorCount = this.errorCount;
            builder.rewardEnabled = this.rewardEnabled;
            builder.fullScreenListener = this.fullScreenListener;
            builder.rewardListener = this.rewardListener;
            AdRequest build = builder.build();
            // fs, drw, frw and srw get a FullScreenVideoAdImpl, and any other type gets a
            // WaterfallRewardVideoAdBackup. Each gets the shortened list, the barrier and the
            // executor, and is set on build.adInfo before its fetch call.
            if ("fs".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏视频 ");
                build.adInfo = new FullScreenVideoAdImpl(clone, build, this.wfSoList, this.barrier, this.executor);
                AdSlotLoader.fetchVideoAdBySource(clone, build, info);
            } else if ("drw".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏draw视频 ");
                build.adInfo = new FullScreenVideoAdImpl(clone, build, this.wfSoList, this.barrier, this.executor);
                AdSlotLoader.fetchVideoAdBySource(clone, build, info);
            } else if ("frw".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_FEED_LOG", "请求瀑布流全屏feed视频 ");
                build.adInfo = new FullScreenVideoAdImpl(clone, build, this.wfSoList, this.barrier, this.executor);
                AdSlotLoader.fetchExpressVideoAd(clone, build, info);
            } else if ("srw".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_SPLASH_LOG", "请求瀑布流全屏开屏视频 ");
                build.adInfo = new FullScreenVideoAdImpl(clone, build, this.wfSoList, this.barrier, this.executor);
                AdSlotLoader.fetchFullSplashVideoAd(clone, build, info);
            } else {
                BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频 ");
                build.adInfo = new WaterfallRewardVideoAdBackup(clone, build, this.wfSoList, this.barrier, this.executor);
                AdSlotLoader.fetchUnionAdBySource(clone, build, info);
            }
            BLogger.e("UAD_WF_LOG", "线程" + Thread.currentThread().getName() + ":" + clone.getSlotId() + "执行第2步。");
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "fetchWfRewardVideoAd error:" + e.getMessage());
        }
    }
}
