/*
 * Runs the backup layers of a reward-video waterfall for one ad slot, asking each ad network in
 * turn until one fills or the list runs out. Each loadAd call takes the head of backupList under a
 * lock, copies its settings onto the shared adSlot and passes the slot to the loader chosen by the
 * layer's id. Fills and failures are counted in adParams.errorCount and adParams.successCount, and
 * an optional CyclicBarrier shared with other handlers holds each outcome until every party
 * arrives. After that, one fill leads to onLoad and a full set of failures leads to a single
 * onError. All blocking work runs on the supplied executor, or on a two-thread pool the handler
 * creates and later shuts down.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.HuaweiRewardAds;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardAds;
import com.lannevel.union.sdk.gdt.PddAdUtils;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WaterfallRewardVideoAdBackup implements AdHandler {


    /**
     * Counts the backup layers taken from the list; it is only incremented.
     */
    int layerCount = 0;

    /**
     * Incremented before each barrier await and read only by log lines.
     */
    int waitCount;

    AdRequest adParams;

    UnionAdSlot adSlot;

    /**
     * Layers still to try, in order; each loadAd reads index 0 and then removes it, so the list
     * shrinks by one per request.
     */
    List<AdSetting.Data.As.Wf.So> backupList;

    /**
     * Optional; when null, every counting-and-await step is skipped and outcomes are acted on at
     * once.
     */
    CyclicBarrier barrier;

    Handler mainHandler;

    /**
     * Runs every barrier wait and layer request, so callback threads never block on the barrier.
     */
    private ExecutorService executor;

    /**
     * True only when the constructor made its own pool; release then shuts it down, while a
     * supplied executor is left to its owner.
     */
    private boolean ownsExecutor;


    /**
     * Any exception here is swallowed, so fields assigned after the failing step stay at their
     * defaults.
     */
    public WaterfallRewardVideoAdBackup(UnionAdSlot slot, AdRequest adParams, List<AdSetting.Data.As.Wf.So> backUpList, CyclicBarrier barrier, ExecutorService executor) {
        try {
            this.adSlot = slot;
            this.adParams = adParams;
            mainHandler = new Handler(Looper.getMainLooper());
            this.barrier = barrier;
            this.executor = executor;
            if (executor == null) {
                this.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_ad"));
                ownsExecutor = true;
            }
            this.backupList = backUpList;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + this.hashCode() + "size=" + slot.getReq_count());
        } catch (Exception e) {

        }

    }


    @Override
    public void onDataReady(final Object data) {
        try {
            // The ad is cached before the wait, so it is stored even if the barrier later breaks.
            WaterfallAdManager.saveRewardVideoAd(adSlot.getSlotId(), (UnionRewardVideoAd) data);

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {

                        waitCount++;
                        BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + adSlot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + adParams.errorCount.get());
                        // A fill counts in errorCount, the same counter loadAd checks to stop
                        // descending after its own await.
                        adParams.errorCount.incrementAndGet();
                        if (barrier != null) {
                            barrier.await();
                        }

                        BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + adParams.errorCount.get() + " unionAdParams.errorAtomicInteger.get()=" + adParams.successCount.get());
                        // Example: with req_count 2, one handler fills (errorCount 1) and another
                        // fails (successCount 1); 1 + 1 >= 2, so onLoad fires with this ad.
                        if (adParams.rewardListener != null && (adParams.errorCount.get() + adParams.successCount.get() >= adSlot.getReq_count())) {
                            adParams.rewardListener.onLoad((UnionRewardVideoAd) data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            AdEventTracker.logError(e.getMessage());
        }

    }


    /**
     * 重试任务
     *
     * @param codeId
     */
    @Override
    public void loadAd(final String codeId) {

        // With nothing to request or no listener to notify, no task is queued and no barrier party
        // is added.
        if (adSlot == null || adParams.rewardListener == null || backupList == null || backupList.size() == 0) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {

                // The failed layer counts as one arrival; the task then waits until all parties
                // have reported.
                if (barrier != null) {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + adSlot.getSlotId() + " awaitCount=" + waitCount);
                        adParams.successCount.incrementAndGet();
                        barrier.await();

                        BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + adParams.errorCount.get() + " unionAdParams.errorAtomicInteger.get()=" + adParams.successCount.get());
                        // Another handler on this barrier filled, so this one stops and requests
                        // no lower layer. If await throws, this check is skipped and the next
                        // layer is still requested.
                        if (adParams.errorCount.get() > 0) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String sdkType_retry = "";
                String unitId_retry = "";
                String placementId_retry = "";
                // Reading the head and removing it happen under the barrier lock, or the
                // handler's own lock without a barrier. Two tasks
                // locking the same barrier therefore never take the same layer.
                synchronized (barrier != null ? barrier : WaterfallRewardVideoAdBackup.this) {

                    // Another task may have taken the last layer since the outer check; this one
                    // still counts as a party so the barrier can trip.
                    if (backupList.size() <= 0) {
                        awaitBarrier();
                        return;
                    }
                    sdkType_retry = backupList.get(0).getId();
                    unitId_retry = backupList.get(0).getSi();
                    placementId_retry = backupList.get(0).getPi();

                    String bidding_tag_retry;
                    String biddingType_retry;

                    // The first matching case wins: a retry count above zero on a slot that is not
                    // isOtherAD is labelled as a retry even if the slot is also bidding or high.
                    // The choice only affects the log tag and text.
                    if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {
                        bidding_tag_retry = "UAD_WF_RETRY_LOG";
                        biddingType_retry = "瀑布流重试请求长度： " + backupList.size();
                    } else if (adSlot.isBidding()) {
                        bidding_tag_retry = "UAD_FOUR";
                        biddingType_retry = "瀑布流04场景请求列表长度： " + backupList.size();
                    } else if (adSlot.isHigh()) {
                        bidding_tag_retry = "UAD_FIVE_RETRY";
                        biddingType_retry = "瀑布流05场景请求列表长度： " + backupList.size();
                    } else if (adSlot.isOtherAD()) {
                        /**
                         * 其他广告，06场景
                         */
                        bidding_tag_retry = "UAD_THIRD";
                        biddingType_retry = (adSlot.getRty_cn() > 0 ? "重试 " : "") + "06场景瀑布流请求列表长度： " + backupList.size();
                    } else {
                        bidding_tag_retry = "UAD_WF_LOG";
                        biddingType_retry = "瀑布流串行请求列表长度： " + backupList.size() + " mAtomicInteger.get()=" + adParams.errorCount.get();
                    }
                    BLogger.d(bidding_tag_retry, biddingType_retry);
                    layerCount++;
                    BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + sdkType_retry + " unitId:" + unitId_retry + " sort:" + backupList.get(0).getPos() + " obj:" + WaterfallRewardVideoAdBackup.this.hashCode());
                    // The slot is reused for each layer, so each field the loaders read is
                    // overwritten from the current head before it is removed.
                    adSlot.setAdCount(1);
                    adSlot.setWf_sort(backupList.get(0).getPos() + "");
                    adSlot.setWf_switch("1");
                    adSlot.setValid_time(backupList.get(0).getVt());
                    adSlot.setCpm(backupList.get(0).getCpm());
                    adSlot.setPlacementId(placementId_retry);
                    /**
                     *  瀑布流竞价结果
                     */
                    if (("adx".equalsIgnoreCase(sdkType_retry) || "ctest".equalsIgnoreCase(sdkType_retry)) && !"0".equals(backupList.get(0).getRpm()) && !TextUtils.isEmpty(backupList.get(0).getRpm())) {
                        adSlot.setRpm(backupList.get(0).getRpm());
                    }
                    // Removing inside the lock ties the layer just read to this task alone.
                    backupList.remove(0);
                }
                // This task's failed arrival is taken back for the layer about to be requested.
                // Resetting the count instead would also erase the arrivals of faster tasks.
                if (barrier != null) {
                    adParams.successCount.decrementAndGet();
                }

                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }

                // Set outside the lock, so it comes from the local copy taken under the lock
                // rather than from the list.
                adSlot.setUnitId(unitId_retry);

                // 未知的平台类型按穿山甲(tt)请求
                if ("gdt".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // Only the gdt branch stores codeId on adParams before loading.
                    adParams.codeId = codeId;
                    GdtAdHelper.loadRewardVideoAd(adSlot, adParams);

                } else if ("ssp".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    BaiduSspAdHelper.loadRewardVideo(adSlot, adParams);
                } else if ("ks".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdHelper.loadRewardVideoAd4(adSlot, adParams);
                } else if ("op".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    OppoRewardAds.loadRewardVideo(adSlot,adParams);

                } else if ("hw".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                    // The hw, pdd and adx loaders receive this handler directly, with the listener
                    // and rewardEnabled flag, while the others receive only adSlot and adParams.
                    HuaweiRewardAds.loadRewardVideo(adSlot, adParams.rewardListener, WaterfallRewardVideoAdBackup.this, codeId, adParams.rewardEnabled);
                } else if ("pdd".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("pdd"));
                    PddAdUtils.loadRewardVideo(adSlot, adParams.rewardListener, WaterfallRewardVideoAdBackup.this, codeId, adParams.rewardEnabled);
                } else if ("adx".equals(sdkType_retry) || "ctest".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                    AdLoader.loadRewardVideoAd2(adSlot, sdkType_retry, adParams.rewardListener, WaterfallRewardVideoAdBackup.this, adParams.rewardEnabled);
                } else if ("noah".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdapter.loadRewardVideoAd(adSlot, adParams);
                } else if ("smb".equals(sdkType_retry)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SigmobAdapter.loadRewardVideoAd(adSlot, adParams);
                } else {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadRewardVideoAd3(adSlot, adParams);
                }
            }
        });
    }

    @Override
    public void onLoadNext(String source, String codeId) {
        loadAd(codeId);
    }


    @Override
    public void onRewardVideoLoaded(List<String> tag, UnionRewardVideoAd ad) {

    }

    /**
     * 备用瀑布流是否已没有可请求的层级
     *
     * @return true：没有剩余层级或无需继续请求
     */
    @Override
    public boolean isExhausted() {
        // With no slot or listener it returns true without touching the barrier. With layers left
        // it returns false. Otherwise it counts this handler's final arrival before reporting
        // exhaustion.
        if (adSlot != null && adParams.rewardListener != null) {
            if (backupList != null && backupList.size() != 0) {
                return false;
            }
            awaitBarrier();
        }
        return true;
    }


    /**
     * 请求出错时的回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     * @return false：还有剩余的备用层级
     */
    @Override
    public boolean handleError(final int errorCode, final String message) {

        if (adSlot != null && adParams.rewardListener != null) {
            if (backupList != null && backupList.size() != 0) {
                return false;
            }
            if (barrier != null) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                waitCount++;
                                adParams.successCount.incrementAndGet();
                                barrier.await();

                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求" + " slotId=" + adSlot.getSlotId() + " unitId=" + adSlot.getUnitId() + " waitCount=" + waitCount + " callbackCount=" + adParams.successCount.get());
                                if (adParams.rewardListener != null) {
                                    synchronized (barrier) {
                                        // Checked and reset under the barrier lock, so one task
                                        // per full set sends onError. Example: with req_count 3,
                                        // three failures bring the count to 3; the first task
                                        // resets it to 0 and reports, and later tasks see 0 and
                                        // stay silent.
                                        if (adParams.successCount.get() >= adSlot.getReq_count()) {
                                            adParams.successCount.set(0);
                                            BLogger.e("UAD_LOG", adSlot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + errorCode + " errorMsg=" + message);
                                            adParams.rewardListener.onError(errorCode, message);

                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    AdEventTracker.logError(e.getMessage());
                }
            }
        }
        return true;
    }


    @Override
    public void release() {

        try {
            // Counted at once, before the await task is queued, so tasks that check errorCount
            // after this call see it above zero and stop descending.
            adParams.errorCount.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + adSlot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + adParams.errorCount.get());
                        barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            if (ownsExecutor) {
                // shutdown still runs the await task queued above but rejects later submits, so
                // release must come after all other calls.
                executor.shutdown();
            }


        } catch (Exception e) {
            AdEventTracker.logError(e.getMessage());
        }
    }

    @Override
    public void onSkip(String codeId) {
        // A skipped layer is handled like a failure: the next layer is requested with the same
        // codeId.
        loadAd(codeId);
    }


    /**
     * Counts a failed arrival without a new request. It runs on the executor, so a caller holding
     * the barrier's lock, as loadAd does, releases it at once instead of blocking other tasks.
     */
    void awaitBarrier() {
        if (barrier != null) {

            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            waitCount++;
                            BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求" + " slotId=" + adSlot.getSlotId() + " unitId=" + adSlot.getUnitId() + " waitCount=" + waitCount);
                            if (adParams.successCount != null) {
                                adParams.successCount.incrementAndGet();
                            }
                            barrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (Exception e) {
                AdEventTracker.logError(e.getMessage());
            }
        }
    }
}
