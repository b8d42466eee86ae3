/*
 * Preloads banner ads for a slot in two ways and caches the results in two static maps keyed by
 * slot id. preloadBidding sends one pool task for each bidding config, and each task loads through
 * the "tt" or "gdt" loader and merges its results into biddingAds. preloadWaterfall runs one
 * waterfall step per call: it loads the first filtered waterfall entry, and the load or error
 * callback calls preloadWaterfall again, so the steps chain one after another. The running flag
 * and retry count in WaterfallAdManager gate each step, so a slot never starts a step while one is
 * marked running, and the chain stops once the count reaches the configured maximum.
 */
package com.lannevel.union.sdk.banner;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.bidding.AdErrorReporter;
import com.lannevel.union.sdk.bidding.CacheCleaner;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.waterfall.BannerAdWaterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * banner的bidding预加载类
 *
 */
public final class BannerBidPreloader extends BannerBase {

    /**
     * Waterfall results per slot id; each successful step appends to its list and re-sorts it with
     * ComparatorSort.
     */
    public static Map<Long, List<UnionBannerAd>> waterfallAds = new ConcurrentHashMap<>();
    /**
     * Bidding results per slot id; the map itself is concurrent, but the ArrayList values are not,
     * so onLoad changes them only inside synchronized(biddingAds).
     */
    public static Map<Long, List<UnionBannerAd>> biddingAds = new ConcurrentHashMap<>();

    /**
     * banner bidding广告预请求，每个bidding配置提交一个请求任务
     *
     * @param adSlot 请求参数
     */
    public static void preloadBidding(final UnionAdSlot adSlot) {
        BLogger.d(TAG, "执行banner的bidding预加载");
        if (adSlot == null) {
            return;
        }
        // One entry per bidding config of this slot; a null or empty list means no bidding request
        // is made.
        final List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
        if (bsoList == null || bsoList.size() <= 0) {
            return;
        }
        BLogger.d(TAG, "发起banner bidding请求,bidding个数=" + bsoList.size());
        if (bsoList != null && bsoList.size() > 0) {
            // The slot's bidding cache is cleaned before the new requests are sent, so it runs
            // once per call and not once per task.
            CacheCleaner.removeBannerBidding(adSlot.getSlotId());
            for (int i = 0; i < bsoList.size(); i++) {
                final int index = i;
                // Each config gets its own task, so the requests run independently and their
                // callbacks can arrive in any order and on different threads.
                ExecutorServiceFactory.getThreadPool(7).submit(new Runnable() {
                    public void run() {
                        try {
                            // Each task works on its own clone, because the setters below write
                            // per-config values (unit id, valid time, start time) that would clash
                            // if the tasks shared adSlot.
                            final UnionAdSlot slot = adSlot.clone();
                            BLogger.d(TAG, "发起第三方bidding banner竞价请求:unitId=" + bsoList.get(index).getSi());
                            // The listener closes over this task's clone, so results are filed
                            // under the clone's slot id, which is the same id as adSlot's.
                            UnionBannerAd.UnionBannerAdListener listener = new UnionBannerAd.UnionBannerAdListener() {
                                @Override
                                public void onLoad(List<UnionBannerAd> list) {
                                    try {
                                        // The first result list for a slot is copied into the cache
                                        // list. Later results are appended to it.
                                        synchronized (biddingAds) {
                                        if (biddingAds.get(slot.getSlotId()) != null) {
                                            biddingAds.get(slot.getSlotId()).addAll(list);
                                        } else {
                                            biddingAds.put(slot.getSlotId(), new ArrayList<UnionBannerAd>(list));
                                        }
                                        // Re-sorting after every merge keeps the cached list
                                        // ordered by ComparatorSort, whichever config answered
                                        // last.
                                        Collections.sort(biddingAds.get(slot.getSlotId()), new ComparatorSort());
                                        BLogger.d(TAG, "banner bidding缓存成功 size = " + biddingAds.get(slot.getSlotId()).size());
                                        for (int i = 0; i < biddingAds.get(slot.getSlotId()).size(); i++) {
                                            BLogger.d(TAG, "遍历banner bidding缓存列表 第" + i + "个位置 banner cpm = " + biddingAds.get(slot.getSlotId()).get(i).getAdInfo().cpm +
                                                    " source=" + biddingAds.get(slot.getSlotId()).get(i).getSource() + " unitId=" + biddingAds.get(slot.getSlotId()).get(i).getAdInfo().unitId);
                                        }
                                        }
                                    } catch (Exception e) {
                                        BLogger.e(TAG, "banner bidding缓存异常 " + e);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    BLogger.e(TAG, "缓存banner bidding广告失败 " + code + " : " + message);
                                }
                            };

                            // "2" marks this slot as a bidding request; the waterfall path sets
                            // "1" instead.
                            slot.setWf_switch("2");

                            String source = bsoList.get(index).getId();
                            String unitId = bsoList.get(index).getSi();

                            slot.setValid_time(bsoList.get(index).getVt());
                            slot.setUnitId(unitId);
                            // The start time is stamped just before the loader call, after the
                            // listener and the other fields are ready.
                            slot.setStartFetchTime(System.currentTimeMillis());

                            BLogger.d(TAG, "banner choose source=" + source);

                            // The source is recorded before loading, even for sources that match
                            // neither branch below.
                            AdEventTracker.recordSource(slot, source);
                            // Only "tt" and "gdt" are loaded, case-insensitively, with no
                            // waterfall object (null); any other source id gets no request.
                            if ("tt".equalsIgnoreCase(source)) {
                                TtAdLoader.loadBannerAd(slot, listener, null, "", true);
                            } else if ("gdt".equalsIgnoreCase(source)) {
                                GdtAdHelper.loadBannerAd(slot, listener, null, "", true);
                            }
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            BLogger.e(TAG, "banner bidding请求异常 " + e);
                        }
                    }
                });
            }
        }
    }

    /**
     * banner 瀑布流广告预请求，按配置所有广告类型串行执行
     *
     * @param adSlot 请求参数
     */
    public static void preloadWaterfall(final UnionAdSlot adSlot) {
        // The task is submitted to the pool that ExecutorServiceFactory returns for this slot id
        // with the argument 1.
        ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 1).submit(new Runnable() {
            public void run() {
                boolean requestStarted = false;
                try {
                    final UnionAdSlot slot = adSlot.clone();
                    final long slotId = slot.getSlotId();

                    final List<AdSetting.Data.As.Wf.So> waterfallSos = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
                    boolean isWfReq = true;
                    // The waterfall is skipped when the config is missing or empty or when its
                    // first entry has an empty unit id.
                    if (waterfallSos == null || waterfallSos.size() == 0 || TextUtils.isEmpty(waterfallSos.get(0).getSi())) {
                        isWfReq = false;
                    }

                    int retryTime = 0;
                    if (WaterfallAdManager.retryCountMap.containsKey(slot.getSlotId())) {
                        retryTime = WaterfallAdManager.retryCountMap.get(slot.getSlotId());
                    }
                    String msg = "执行banner瀑布流的预加载 isWfReq=" + isWfReq;
                    if (retryTime >= 0) {
                        msg = "重试第" + (retryTime + 1) + "次 " + msg;
                    }
                    BLogger.d(TAG, msg);

                    if (!isWfReq) {
                        return;
                    }

                    // The filtered copy decides what is actually tried; if filtering leaves it
                    // empty, the method returns at the adTypeInfo null check below.
                    final Vector<AdSetting.Data.As.Wf.So> waterfallSoList = AdErrorReporter.filterWfSoList(waterfallSos, slotId);
                    WaterfallAdManager.retryIndexMap.put(slotId, 0);
                    // The list is created once per slot and then only appended to, so the
                    // callbacks can call addAll on it without a null check.
                    if (!waterfallAds.containsKey(slotId)) {
                        waterfallAds.put(slotId, new ArrayList<UnionBannerAd>());
                    }

                    // Worked example with retry_max 3: the first start stores -1, and later starts
                    // store 0, 1, 2 and 3. Once the stored value is 3, the check 3 < 3 fails, so
                    // five steps in all can start, unless something else resets the counts.
                    final int retry_max = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);
                    // 判断场景的请求是否正在执行，或请求次数达到配置
                    if (!WaterfallAdManager.requestRunningMap.containsKey(slotId) || WaterfallAdManager.requestRunningMap.get(slotId) == null || !WaterfallAdManager.requestRunningMap.get(slotId)) {
                        if (!WaterfallAdManager.retryCountMap.containsKey(slotId) || WaterfallAdManager.retryCountMap.get(slotId) == null || WaterfallAdManager.retryCountMap.get(slotId) < retry_max) {
                            // The slot is marked running before any load, and only the callbacks
                            // or the catch block below set it back to false.
                            WaterfallAdManager.requestRunningMap.put(slotId, true);
                            // requestStarted tells the catch block whether this call set the
                            // running flag and so must clear it.
                            requestStarted = true;
                            if (!WaterfallAdManager.retryCountMap.containsKey(slotId)) {
                                WaterfallAdManager.retryCountMap.put(slotId, -1);
                            } else {
                                WaterfallAdManager.retryCountMap.put(slotId, WaterfallAdManager.retryCountMap.get(slotId) + 1);
                            }
                        } else {
                            BLogger.d(TAG, slotId + " 场景重试请求次数超过" + retry_max + ", return");
                            return;
                        }
                    } else {
                        BLogger.d(TAG, slotId + "请求正在执行，return");
                        return;
                    }

                    UnionBannerAd.UnionBannerAdListener listener = new UnionBannerAd.UnionBannerAdListener() {
                        @Override
                        public void onLoad(List<UnionBannerAd> list) {
                            try {
                                WaterfallAdManager.requestRunningMap.put(slotId, false);
                                // Only a non-null list whose first element is not null is cached
                                // and chains to the next step.
                                if (list != null && list.get(0) != null) {
                                    // The results are appended to the slot's cached list and
                                    // re-sorted, so the highest-ranked ads of all steps stay in
                                    // one ordered list.
                                    waterfallAds.get(slotId).addAll(list);
                                    Collections.sort(waterfallAds.get(slotId), new ComparatorSort());
                                    BLogger.d(TAG, "缓存banner瀑布流广告成功 size = " + waterfallAds.get(slotId).size());
                                    for (int i = 0; i < waterfallAds.get(slotId).size(); i++) {
                                        BLogger.d(TAG, "遍历banner瀑布流 第" + i + "个位置 banner cpm = " + waterfallAds.get(slotId).get(i).getCpm() +
                                                " source=" + waterfallAds.get(slotId).get(i).getSource() + " unitId=" + waterfallAds.get(slotId).get(i).getAdInfo().unitId);
                                    }
                                    // The next step starts only after the running flag was cleared
                                    // on the line above; otherwise the gate would make it return
                                    // at once.
                                    preloadWaterfall(slot);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            // The flag is cleared before the retry so that the recursive call can
                            // pass the gate; the retry count still limits how many times this
                            // repeats.
                            WaterfallAdManager.requestRunningMap.put(slotId, false);
                            BLogger.e(TAG, "缓存banner广告失败 " + code + " : " + message);
                            preloadWaterfall(slot);
                        }
                    };

                    // The listener and the filtered list are both given to the waterfall object,
                    // which is handed to the loader below.
                    BannerAdWaterfall bannerAdWaterfall = new BannerAdWaterfall(slot, waterfallSoList, listener);

                    AdTypeInfo adTypeInfo = null;
                    // The first filtered entry is the one loaded in this step, and its fields are
                    // copied into adTypeInfo.
                    if (waterfallSoList.size() == 0) {
                        adTypeInfo = null;
                    } else {
                        adTypeInfo = new AdTypeInfo();
                        adTypeInfo.setUnitId(waterfallSoList.get(0).getSi());
                        adTypeInfo.setPlacementId(waterfallSoList.get(0).getPi());
                        adTypeInfo.setSource(waterfallSoList.get(0).getId());
                        adTypeInfo.setVideoAdType(waterfallSoList.get(0).getVat());

                        adTypeInfo.setCpm(waterfallSoList.get(0).getCpm());
                        adTypeInfo.setRpm(waterfallSoList.get(0).getRpm());

                        adTypeInfo.setWf_sort(waterfallSoList.get(0).getPos());
                        adTypeInfo.setValid_time(waterfallSoList.get(0).getVt());

                        adTypeInfo.setSt(waterfallSoList.get(0).getSt());

                        BLogger.d("UAD_LOG", "choose source=" + adTypeInfo.getSource());
                        BLogger.d("UAD_LOG", "choose source cpm=" + adTypeInfo.getCpm());
                    }

                    if (adTypeInfo == null) {
                        return;
                    }
                    // The chosen entry is removed after its values have been copied into
                    // adTypeInfo.
                    waterfallSoList.remove(0);

                    slot.setWf_switch("1");
                    String source = adTypeInfo.getSource();
                    String unitId = adTypeInfo.getUnitId();
                    // The slot takes the entry's cpm, sort position and valid time so they go with
                    // the request made below.
                    slot.setCpm(adTypeInfo.getCpm());
                    slot.setWf_sort(adTypeInfo.getWf_sort() + "");
                    slot.setValid_time(adTypeInfo.getValid_time());
                    slot.setUnitId(unitId);
                    BLogger.d(TAG, "banner choose source=" + source);
                    AdEventTracker.recordSource(slot, source);
                    // As in the bidding path, only "tt" and "gdt" lead to a load; with any other
                    // source no callback runs, so the chain stops here.
                    if ("tt".equalsIgnoreCase(source)) {
                        TtAdLoader.loadBannerAd(slot, listener, bannerAdWaterfall, "", true);
                    } else if ("gdt".equalsIgnoreCase(source)) {
                        GdtAdHelper.loadBannerAd(slot, listener, bannerAdWaterfall, "", true);
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    BLogger.e(TAG, "banner瀑布流预加载异常 " + e);
                    // The running flag is cleared only if this call set it, so an exception in one
                    // step does not block later preloads for the slot.
                    if (requestStarted) {
                        WaterfallAdManager.requestRunningMap.put(adSlot.getSlotId(), false);
                    }
                }
            }
        });
    }
}
