/*
 * Static maps keyed by slot id hold the ad lists that the load tasks fill and callers read, and
 * cache() re-sorts a list with ComparatorSort after every add. preLoadWfVideoAd is the video entry
 * point: it clears retry counts, then queues each slot's retry task, the old and the timed bidding
 * preloads, the bidding-slot chain and the high-price round. The notify methods queue further
 * tasks after a failed or finished round. A splash load arms a main-thread timeout under
 * splashToken and starts one task per waterfall layer and per bidding entry. onSplashProgress
 * posts the success task once every task has answered, unless splashCallbackDone is already set.
 */
package com.lannevel.union.sdk.bidding;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.BannerBidPreloader;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.NamedThreadFactory;
import com.lannevel.union.sdk.waterfall.DrawVideoAdLoader;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.lannevel.union.sdk.waterfall.InteractionAdWaterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The union SDK's ad caches, per slot and kind (waterfall fills, bid fills, high-price fills), and
 * the loads that fill them: a slot's configured waterfall walked by req_count parallel workers
 * that meet at a barrier after each layer, the bidding preloads, the retry chains, the splash
 * race between waterfall and bidding, and the interstitial, feed, draw and banner preloads.
 */
public final class WaterfallAdManager {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final WaterfallAdManager INSTANCE = new WaterfallAdManager();

    /**
     * Lists that cache() creates are CopyOnWriteArrayList, so readers can iterate while loads add
     * to them.
     */
    public static final Map<Long, List<UnionRewardVideoAd>> rewardAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardPriorityCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highestRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenWfCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawAdCache = new ConcurrentHashMap<>();
    public static final List<UnionRewardVideoAd> rewardAdList = new CopyOnWriteArrayList<>();
    public static final List<UnionFullScreenVideoAd> fullScreenAdList = new CopyOnWriteArrayList<>();
    public static final List<UnionRewardVideoAd> loadedRewardAds = new CopyOnWriteArrayList<>();
    /**
     * While a slot's value is true, preloadInteractionAdWf starts no second interstitial waterfall
     * for it.
     */
    public static final Map<Long, Boolean> requestRunningMap = new ConcurrentHashMap<>();
    /**
     * Counts interstitial retries per slot. A success removes the entry, and preLoadWfVideoAd
     * removes it before queuing a slot.
     */
    public static final Map<Long, Integer> retryCountMap = new ConcurrentHashMap<>();
    public static final Map<Long, Integer> retryIndexMap = new ConcurrentHashMap<>();
    public static final List<Double> cpmList = new CopyOnWriteArrayList<>();
    public static int pendingRewardCount;
    /** Whether the user is a high-value one (AdCacheHelper.updateHighValueUser). */
    public static boolean isInitialized;
    /**
     * Whether the again dialog's feed ad is preloaded (FeedDialogUtils.isAgainAdPreloaded, kept on
     * each feed preload): the reward-verify index is then 2, else 1.
     */
    public static boolean feedDialogPreloaded;
    public static boolean rewardPreloadRunning;

    /**
     * A cached pool, so each submitted task gets an idle or a new thread, named from "union_wf".
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("union_wf"));
    /**
     * Built lazily by slot(); preloadInteractionAdWf overwrites an entry with the caller's slot.
     */
    private final Map<Long, UnionAdSlot> slots = new ConcurrentHashMap<>();
    /**
     * preLoadWfVideoAd replaces this with a new list rather than editing it, and the countdown
     * listener reads it.
     */
    private List<Long> biddingSlotIds = new ArrayList<>();
    /**
     * Reset by each loadSplashAd and set by onSplashAdLoaded; while true, onSplashProgress posts
     * no success task.
     */
    boolean splashCallbackDone;
    Handler callbackHandler = new Handler(Looper.getMainLooper());
    /**
     * Both the splash timeout and the success task are posted with this token, so the next
     * loadSplashAd can remove whatever the previous load left pending.
     */
    final Object splashToken = new Object();
    /**
     * The timed bidding rounds run on the main thread: their countdown needs its looper. At a
     * round's end each slot keeps its best bids, the others are told they lost (the next round
     * drops them).
     */
    BiddingVideoLoader.OnCountdownFinishListener biddingTimeoutListener = () -> callbackHandler.post(() -> {
        // biddingSlotIds is read when the round ends, so it covers the slots of the latest
        // preLoadWfVideoAd.
        for (Long slotId : biddingSlotIds) {
            List<UnionRewardVideoAd> bids = rewardBidCache.get(slotId);
            // Slots with no bids are skipped, so no loss notification is sent for them.
            if (bids != null && !bids.isEmpty()) {
                AdCacheHelper.handleNewBiddingCache(slotId);
                // The first entry is read after handleNewBiddingCache has run, and that entry is
                // what sendLossNotification receives.
                ThirdNewBiddingManager.sendLossNotification(slotId, bids.get(0));
            }
        }
        // The next round runs synchronously on the main thread over the same slot list, which
        // keeps the timed rounds going.
        new NewBiddingPreloadTask(this, biddingSlotIds).run();
    });

    public static WaterfallAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * The returned Future is dropped, so an exception thrown by a task stays in the Future and is
     * never seen here.
     */
    void submit(Runnable task) {
        executor.submit(task);
    }

    void onSplashAdLoaded() {
        splashCallbackDone = true;
    }

    /**
     * Only logs the fill; nothing is cached or reported.
     */
    void trackApi(long slotId, boolean retry, String cpm) {
        BLogger.d("UAD_BIDDING_LOG", "slot " + slotId + (retry ? " retry" : "") + " bidding fill cpm=" + cpm);
    }

    /**
     * computeIfAbsent keeps one slot object per id, so later tasks for that id share it and see
     * earlier setter calls. Each new slot asks for one ad, with its type taken from the config.
     */
    private UnionAdSlot slot(long slotId) {
        return slots.computeIfAbsent(slotId, id -> new UnionAdSlot.Builder().setSlotId(id)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(id)).setAdCount(1).build());
    }

    /**
     * addAll and sort are separate steps, so a reader can briefly see new ads unsorted. Each
     * caller sorts the whole list, so the last sort wins.
     */
    private static <T> void cache(Map<Long, List<T>> cache, long slotId, List<? extends T> ads) {
        List<T> list = cache.computeIfAbsent(slotId, id -> new CopyOnWriteArrayList<>());
        list.addAll(ads);
        Collections.sort((List) list, new ComparatorSort());
    }

    public static void saveRewardVideoAd(long slotId, UnionRewardVideoAd ad) {
        cache(rewardAdCache, slotId, Collections.singletonList(ad));
    }

    /** The head layer of a waterfall as a request, or null when there is none. */
    public static AdTypeInfo buildAdTypeInfo(List<AdSetting.Data.As.Wf.So> wfSoList) {
        // Null and empty lists both give null, so callers must check for null before using the
        // request.
        if (wfSoList == null || wfSoList.isEmpty()) {
            return null;
        }
        // Only the head layer is read; the list is left unchanged.
        return AdTypeInfo.of(wfSoList.get(0));
    }

    /**
     * Walks the waterfall with req_count workers: each takes the head layer; after every layer the
     * workers meet at the barrier, and the ones that failed take the next layers until one fills.
     */
    static void requestBiddingByWf(WaterfallAdManager manager, CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList, UnionAdSlot slot,
                                   UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                   UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        // The configured req_count is clamped to between 1 and the number of layers. For example,
        // 3 with 5 layers gives 3, 3 with 2 layers gives 2, and 0 gives 1. An empty list also
        // gives 1.
        int workers = Math.max(1, Math.min(AdTool.getAdTool().getAdxManager().getWfReqCount(slot.getSlotId()), wfList.size()));
        slot.setReq_count(workers);
        // Each waterfall run gets its own pool, named after the slot, and the pool is handed to
        // every worker.
        ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("union_wf_" + slot.getSlotId()));
        // The barrier needs all workers: one that ends without calling await leaves the others
        // blocked. TaskCompletionCounter runs once each time the last worker arrives.
        CyclicBarrier barrier = new CyclicBarrier(workers, new TaskCompletionCounter(manager, slot, workers));
        // The two counters are shared by every worker of this run.
        AtomicInteger successCount = new AtomicInteger();
        AtomicInteger errorCount = new AtomicInteger();
        for (int i = 0; i < workers; i++) {
            executor.submit(new FetchWfRewardRunnable(manager, slot, wfList, successCount, errorCount, fullScreenListener, rewardListener, barrier, executor));
        }
    }

    static void loadRewardWaterfall(WaterfallAdManager manager, CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList, UnionAdSlot slot,
                                    UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                    UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        requestBiddingByWf(manager, wfList, slot, rewardListener, fullScreenListener);
    }

    /**
     * Refills the video caches of the slots, from the index on: each slot's waterfall (with its
     * retries), its bidding lists (the old and the timed queue), the bidding slot's chain and, for
     * a high-value user, the high-price slot.
     */
    public void preLoadWfVideoAd(int index, List<Long> slotIds, boolean preload) {
        // Copies the tail of the list from the index on. For example, index 1 of [a, b, c] gives
        // [b, c], and index 5 gives an empty list. A negative index throws from subList.
        List<Long> ids = new ArrayList<>(slotIds.subList(Math.min(index, slotIds.size()), slotIds.size()));
        for (Long slotId : ids) {
            // Cleared so that each slot's retries start from zero.
            retryCountMap.remove(slotId);
            // The configured retry count is raised to at least 1, so a count of 0 still gives one
            // attempt.
            submit(new WaterfallRetryTask(this, slot(slotId), slotId, Math.max(1, AdTool.getAdTool().getAdxManager().getRetryCount(slotId))));
        }
        // Set before the bidding tasks are queued, so the countdown listener sees these slots.
        biddingSlotIds = ids;
        submit(new BiddingPreloadTask(this, ids));
        // Posted rather than submitted, so it runs on the main looper like the timed countdown
        // rounds.
        callbackHandler.post(new NewBiddingPreloadTask(this, ids));
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        // An id of 0 or less means no bidding slot is configured, so no chain is started.
        if (biddingSlotId > 0) {
            retryCountMap.remove(biddingSlotId);
            submit(new BiddingRequestTask(this));
        }
        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        // The high-price round starts only when updateHighValueUser returns true for a cpm of "0".
        if (highestSlotId > 0 && AdCacheHelper.updateHighValueUser("0")) {
            UnionAdSlot high = slot(highestSlotId);
            high.setHigh(true);
            // This first round passes false; the follow-up rounds from notifyHighPriceResult pass
            // true.
            submit(new HighPriceRequestTask(this, high, highestSlotId, false));
        }
    }

    static void scheduleNextRequest(WaterfallAdManager manager) {
        manager.submit(new BiddingRequestTask(manager));
    }

    /** A waterfall retry ended: a failure ("-1") retries again while the slot's retry count allows. */
    static void notifyRetryResult(WaterfallAdManager manager, long slotId, String wfSort) {
        // Only "-1" queues a new task. It passes the configured count without the Math.max(1, ...)
        // raise used at preload, and retryCountMap is not touched.
        if ("-1".equals(wfSort)) {
            manager.submit(new WaterfallRetryTask(manager, manager.slot(slotId), slotId, AdTool.getAdTool().getAdxManager().getRetryCount(slotId)));
        }
    }

    /** A high-price round ended: one more round while the user is high-value and the cache has room. */
    static void notifyHighPriceResult(WaterfallAdManager manager, long slotId, boolean done, String cpm) {
        // Only updateHighValueUser's answer for this cpm decides whether another round runs.
        if (AdCacheHelper.updateHighValueUser(cpm)) {
            manager.submit(new HighPriceRequestTask(manager, manager.slot(slotId), slotId, true));
        }
    }

    /** An interstitial waterfall ended: a failure ("-1") retries while the slot's retry count allows. */
    static void notifyInteractionRetry(WaterfallAdManager manager, long slotId, String wfSort) {
        if ("-1".equals(wfSort)) {
            // A missing entry counts as 0. With a retry count of 2, the first two failures retry
            // (0 and then 1 are below 2), and the third stops because 2 is not below 2.
            int retries = retryCountMap.containsKey(slotId) ? retryCountMap.get(slotId) : 0;
            if (retries < AdTool.getAdTool().getAdxManager().getRetryCount(slotId)) {
                retryCountMap.put(slotId, retries + 1);
                manager.preloadInteractionAdWf(manager.slot(slotId));
            }
        } else {
            // Any result other than "-1" resets the count, so a later failure starts over from 0.
            retryCountMap.remove(slotId);
        }
    }

    /** Fills the interstitial caches of the slot: its waterfall and one bidding request per Bso. */
    public void preloadInteractionAdWf(UnionAdSlot slot) {
        long slotId = slot.getSlotId();
        // The caller's slot replaces any lazily built slot for this id, so later retries use it.
        slots.put(slotId, slot);
        List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
        // A missing or false entry allows a start, and the flag is set right away to block a
        // second concurrent waterfall.
        if (wfList != null && !wfList.isEmpty() && !Boolean.TRUE.equals(requestRunningMap.get(slotId))) {
            requestRunningMap.put(slotId, true);
            // The waterfall receives a copy of the configured layers, not the config's own list.
            new InteractionAdWaterfall(slot, new ArrayList<>(wfList), new InteractionRetryListener(this, slot, slotId)).loadAd("");
        }
        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(slotId);
        // A null list skips the loop; otherwise one task is queued per entry index.
        for (int i = 0; bsoList != null && i < bsoList.size(); i++) {
            submit(new BiddingLoadTask(this, slot, bsoList, i));
        }
    }

    /** One bidding interstitial request to the network the Bso names. */
    static void requestBiddingInteraction(UnionAdSlot slot, String source, UnionInteractionAd.UnionInteractionAdListener listener, Object unused) {
        // The app id is set from the source before any load call, since each network reads it from
        // the slot.
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        if ("gdt".equals(source)) {
            GdtAdHelper.loadInteractionAd(slot, listener, null, "", true);
        } else if ("ks".equals(source)) {
            KsAdHelper.loadInteractionAd(slot, listener, null, "", true);
        } else if ("ssp".equals(source)) {
            BaiduSspAdHelper.loadInterstitial(slot, listener, null, "", true);
        } else if (slot.getSlotType() == 1) {
            TtAdLoader.loadInteractionVideoAd(slot, listener, null, "", true);
        } else {
            TtAdLoader.loadInteractionAd(slot, listener, null, "", true);
        }
    }

    /** Fills the feed cache of the slot from its waterfall. */
    public void preloadFeedWf(UnionAdSlot slot) {
        List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());
        if (wfList == null || wfList.isEmpty()) {
            return;
        }
        new FeedWaterfall(slot, new ArrayList<>(wfList), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                // A fill is cached, then the again-dialog flag is refreshed.
                cache(feedAdCache, slot.getSlotId(), ads);
                feedDialogPreloaded = FeedDialogUtils.isAgainAdPreloaded();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed feed preload is only logged and is not retried.
                BLogger.d("UAD_FEED_LOG", slot.getSlotId() + " feed preload failed " + code + ": " + msg);
            }
        }).loadAd("");
    }

    /** Fills the draw video cache of the slot from its waterfall. */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());
        if (wfList == null || wfList.isEmpty()) {
            return;
        }
        new DrawVideoAdLoader(slot, new ArrayList<>(wfList), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                cache(drawAdCache, slot.getSlotId(), ads);
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_LOG", slot.getSlotId() + " draw preload failed " + code + ": " + msg);
            }
        }).loadAd("");
    }

    /** Fills the banner caches of the slot: its waterfall and its bidding list. */
    public void preloadBannerWf(UnionAdSlot slot) {
        // Waterfall first, then bidding; both calls are made whatever the first one does.
        BannerBidPreloader.preloadWaterfall(slot);
        BannerBidPreloader.preloadBidding(slot);
    }

    /**
     * Loads a splash: every waterfall layer and every bidding entry of the slot at once; the best
     * fill goes to the listener when all have answered, or when the timeout comes, whichever is
     * first.
     */
    public void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        long slotId = slot.getSlotId();
        List<AdSetting.Data.As.Wf.So> soList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(slotId);
        // Null lists count as empty. With a total of 0, no tasks start and only the timeout task
        // runs.
        soList = soList == null ? new ArrayList<>() : soList;
        bsoList = bsoList == null ? new ArrayList<>() : bsoList;
        int total = soList.size() + bsoList.size();
        // Reset before the new tasks start, so a success from the previous load cannot block this
        // load's callback.
        splashCallbackDone = false;
        callbackHandler.removeCallbacksAndMessages(splashToken);
        // The timeout runs at uptime plus timeout; for example, 3000 runs three seconds later, not
        // counting deep sleep.
        callbackHandler.postAtTime(new SplashLoadTimeoutTask(this, slot, listener), splashToken, SystemClock.uptimeMillis() + timeout);
        // All tasks of this load share one counter, and each answer is checked against total in
        // onSplashProgress.
        AtomicInteger answered = new AtomicInteger();
        for (int i = 0; i < soList.size(); i++) {
            submit(new WfSplashRunnable(this, slot, soList, i, answered, listener, total, timeout));
        }
        for (int i = 0; i < bsoList.size(); i++) {
            submit(new WfSoSplashRunnable(this, slot, bsoList, i, answered, listener, total, timeout));
        }
    }

    static void onSplashProgress(WaterfallAdManager manager, long slotId, UnionSplashAd.UnionSplashAdListener listener, int total, int done) {
        // For example, with 3 layers and 2 bidding entries the total is 5, so the fifth answer
        // posts the success task. It is posted under splashToken, so it can still be removed while
        // pending.
        if (done >= total && !manager.splashCallbackDone) {
            manager.callbackHandler.postAtTime(new SplashLoadSuccessTask(manager, slotId, listener), manager.splashToken, SystemClock.uptimeMillis());
        }
    }

    static void requestSplash(UnionAdSlot slot, AdSetting.Data.As.Wf.So so, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        // Waterfall layers record their position and cpm with switch "1". Bidding entries use
        // switch "2" and set no cpm here.
        slot.setWf_sort(so.getPos() + "");
        slot.setWf_switch("1");
        slot.setCpm(so.getCpm());
        // The layer's id is passed as the source name that loadSplash switches on.
        loadSplash(slot, so.getId(), so.getSi(), so.getVt(), listener, timeout);
    }

    static void requestSoSplash(UnionAdSlot slot, AdSetting.Data.As.Wf.Bso bso, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        slot.setWf_switch("2");
        loadSplash(slot, bso.getId(), bso.getSi(), bso.getVt(), listener, timeout);
    }

    private static void loadSplash(UnionAdSlot slot, String source, String unitId, long validTime, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        slot.setUnitId(unitId);
        slot.setValid_time(validTime);
        // The fetch start is stamped before the load is posted, so it includes the wait for the
        // main thread.
        slot.setStartFetchTime(System.currentTimeMillis());
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        // Every network SDK call is made on the main looper, through a new Handler each time.
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("gdt".equals(source)) {
                GdtAdHelper.loadSplashAd(slot, listener, null, "", timeout, true);
            } else if ("ks".equals(source)) {
                KsAdHelper.loadSplashAd(slot, listener, null, "", true);
            } else if ("noah".equals(source)) {
                NoahAdapter.loadSplashAd(slot, listener, null, "", timeout, true);
            } else if ("ssp".equals(source)) {
                BaiduSspAdHelper.loadSplash(slot, listener, null, "", timeout, true);
            } else if ("smb".equals(source)) {
                SigmobAdapter.loadSplashAd(slot, listener, null, "", timeout, true);
            } else if ("adx".equals(source)) {
                AdLoader.loadSplashAd(slot, listener, null, timeout);
            } else {
                // tt is the fallback, so any unrecognised source name loads a tt splash.
                TtAdLoader.loadSplashAd(slot, listener, null, "", timeout, true);
            }
        });
    }
}
