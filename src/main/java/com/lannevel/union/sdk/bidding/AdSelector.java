/*
 * Picks which cached ad a slot should show and keeps the shared static collections on
 * WaterfallAdManager in step with that choice. Reward selection gathers the head of each candidate
 * cache into one shared list, sorts it and returns its first entry. Full-screen selection weighs
 * the slot's own cached head against the bidding slot's head by cpm. After a full-screen ad loads,
 * onFullScreenAdLoaded sends a win notice, copies the ad's data onto the slot, reports it, gives
 * it to the listener and then drops the used entry from its cache. The duplicate checks match a
 * request id read from the network ad object against ids already cached for the slot.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Collections;
import java.util.Map;

/**
 * Static-only helper with no fields of its own; every method reads or changes the collections on
 * WaterfallAdManager, so one call's results depend on what earlier calls left there.
 */
public final class AdSelector {
    /**
     * The result is the first entry of loadedRewardAds after sorting with ComparatorSort. If any
     * step throws, such as get(0) on an empty or missing list, the catch returns the slot's own
     * cached head, or null when the slot had none.
     */
    public static UnionRewardVideoAd selectRewardVideoAd(long slotId) {
        UnionRewardVideoAd ad = null;
        // The list is a shared static, so it is emptied first to keep candidates from an earlier
        // call out of this comparison; the chosen ad stays in it after return.
        WaterfallAdManager.loadedRewardAds.clear();
        try {
            // The slot's own head is kept in ad as well, so the catch branch has something to
            // return.
            if (WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                ad = WaterfallAdManager.rewardAdCache.get(slotId).get(0);
                WaterfallAdManager.loadedRewardAds.add(ad);
            }
            // Each buff flag adds the head of one more cache: the bidding slot's reward cache
            // here, then the highest slot's highestRewardCache, the other slot's rewardAdCache and
            // the head of rewardAdList. None of these lists is checked for emptiness here, so a
            // missing or empty one sends control to the catch.
            if (AdCacheHelper.hasBiddingRewardBuff()) {
                WaterfallAdManager.loadedRewardAds.add(WaterfallAdManager.rewardAdCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0));
            }
            if (AdCacheHelper.hasHighRewardBuff()) {
                long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                WaterfallAdManager.loadedRewardAds.add(WaterfallAdManager.highestRewardCache.get(Long.valueOf(highestSlotId)).get(0));
            }
            if (AdCacheHelper.hasOtherSlotRewardBuff()) {
                long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                WaterfallAdManager.loadedRewardAds.add(WaterfallAdManager.rewardAdCache.get(Long.valueOf(otherAdSlotId)).get(0));
            }
            if (AdCacheHelper.hasVivoMultiStageBuff()) {
                WaterfallAdManager.loadedRewardAds.add(WaterfallAdManager.rewardAdList.get(0));
            }
            // highest cpm first
            Collections.sort(WaterfallAdManager.loadedRewardAds, new ComparatorSort());
            for (int i = 0; i < WaterfallAdManager.loadedRewardAds.size(); i++) {
                BLogger.d("UAD_LOG", WaterfallAdManager.loadedRewardAds.get(i).getAdInfo().slotId + " 场景cpm最高缓存信息 source=" + WaterfallAdManager.loadedRewardAds.get(i).getAdInfo().source + " cpm=" + WaterfallAdManager.loadedRewardAds.get(i).getAdInfo().cpm + " unitId=" + WaterfallAdManager.loadedRewardAds.get(i).getAdInfo().unitId + " wf_switch=" + WaterfallAdManager.loadedRewardAds.get(i).getAdInfo().wfSwitch);
            }
            // The winner is tagged by the slot it came from; bidWinSlotId records the slot that
            // was asked for, which can differ from the winner's own slotId.
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (WaterfallAdManager.loadedRewardAds.get(0).getAdInfo().slotId == biddingSlotId) {
                WaterfallAdManager.loadedRewardAds.get(0).getAdInfo().selfBidWin = true;
                WaterfallAdManager.loadedRewardAds.get(0).getAdInfo().bidWinSlotId = slotId;
                BLogger.e("UAD_LOG", biddingSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else if (WaterfallAdManager.loadedRewardAds.get(0).getAdInfo().slotId == otherAdSlotId) {
                WaterfallAdManager.loadedRewardAds.get(0).getAdInfo().otherBidWin = true;
                WaterfallAdManager.loadedRewardAds.get(0).getAdInfo().bidWinSlotId = slotId;
                BLogger.e("UAD_LOG", otherAdSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else {
                BLogger.d("UAD_LOG", slotId + " 场景自有竞价成功，继续和bidding比价");
            }
            // With no own ad and no buff the list is empty, get(0) throws, and the catch returns
            // null.
            return WaterfallAdManager.loadedRewardAds.get(0);
        } catch (Exception e) {
            return ad;
        }
    }

    /**
     * The map must hold a non-null ad under BiddingSelector.winKey, because ad is dereferenced
     * without a check; the entry under lossKey may be null and is only passed on to the win
     * notices. Without AdInfo, wfSwitch defaults to "1" and source to the empty string.
     */
    public static void onFullScreenAdLoaded(UnionAdSlot unionAdSlot, Map<String, UnionFullScreenVideoAd> map, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        UnionFullScreenVideoAd ad = map.get(BiddingSelector.winKey);
        UnionFullScreenVideoAd lossAd = map.get(BiddingSelector.lossKey);
        String str = ad.getAdInfo() != null ? ad.getAdInfo().wfSwitch : "1";
        String str2 = ad.getAdInfo() != null ? ad.getAdInfo().source : "";
        // A win notice goes out only when wfSwitch is "2", or "1" with source "noah". It is sent
        // for the head of this slot's fullScreenBidCache rather than for ad, and the networks
        // checked are gdt, tt, ks, ssp and smb. That head's flag is reset first. Any failure, such
        // as a missing bid list, is swallowed so the load still goes through.
        if ("2".equals(str) || ("1".equals(str) && "noah".equalsIgnoreCase(str2))) {
            long slotId = unionAdSlot.getSlotId();
            try {
                WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().flag = AdCacheHelper.UNMARKED_FLAG;
                if ("gdt".equals(WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().source)) {
                    GdtAdHelper.sendWinNotification3(slotId, WaterfallAdManager.fullScreenBidCache.get(Long.valueOf(slotId)).get(0), lossAd);
                } else if ("tt".equals(WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().source)) {
                    TtAdLoader.sendWinNotification(slotId, WaterfallAdManager.fullScreenBidCache.get(Long.valueOf(slotId)).get(0), lossAd);
                } else if ("ks".equals(WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().source)) {
                    KsAdHelper.sendWinNotification(slotId, WaterfallAdManager.fullScreenBidCache.get(Long.valueOf(slotId)).get(0), lossAd);
                } else if ("ssp".equals(WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().source)) {
                    BaiduSspAdHelper.sendWinNotification(slotId, WaterfallAdManager.fullScreenBidCache.get(Long.valueOf(slotId)).get(0), lossAd);
                } else if ("smb".equals(WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().source)) {
                    SigmobAdapter.sendWinNotification(slotId, WaterfallAdManager.fullScreenBidCache.get(Long.valueOf(slotId)).get(0), lossAd);
                }
            } catch (Exception e) {
            }
        }
        // Slot fields mirror the winning ad; the ad count is fixed at 1.
        unionAdSlot.setCache_time(ad.getCacheTime());
        unionAdSlot.setWf_switch(str);
        unionAdSlot.setWf_sort(ad.getWfSort());
        unionAdSlot.setCpm(ad.getCpm());
        unionAdSlot.setAdCount(1);
        if (ad.getAdInfo() != null) {
            ad.getAdInfo().isForce = unionAdSlot.isIs_force();
            // cacheCount is set only when the slot's fullScreenAdCache holds entries; otherwise it
            // keeps its earlier value.
            if (WaterfallAdManager.fullScreenAdCache.containsKey(unionAdSlot.getSlotId()) && WaterfallAdManager.fullScreenAdCache.get(unionAdSlot.getSlotId()) != null && WaterfallAdManager.fullScreenAdCache.get(unionAdSlot.getSlotId()).size() > 0) {
                ad.getAdInfo().cacheCount = WaterfallAdManager.fullScreenAdCache.get(unionAdSlot.getSlotId()).size();
            }
        }
        // Tracking and the listener run before the entry is removed from its cache below.
        AdEventTracker.track(ad.getAdInfo());
        listener.onLoad(ad);
        try {
            // Removal uses the ad's own slotId, not the requested slot's. Switch "2" clears the
            // bid list through CacheCleaner, "3" drops the head of fullScreenAdList, and anything
            // else drops the head of that slot's fullScreenAdCache, on the premise that the shown
            // ad sits at index 0. A null AdInfo throws here and nothing is removed.
            long adSlotId = ad.getAdInfo().slotId;
            if ("2".equals(ad.getAdInfo().wfSwitch)) {
                for (int i = 0; i < WaterfallAdManager.fullScreenBidCache.get(adSlotId).size(); i++) {
                    BLogger.e("UAD_FULL_LOG", adSlotId + "->第三方bidding列表的 cpm=" + WaterfallAdManager.fullScreenBidCache.get(Long.valueOf(adSlotId)).get(i).getCpm() + " cacheTime=" + WaterfallAdManager.fullScreenBidCache.get(Long.valueOf(adSlotId)).get(i).getCacheTime());
                }
                CacheCleaner.removeFullScreenBidding(adSlotId);
            } else if ("3".equals(ad.getAdInfo().wfSwitch)) {
                WaterfallAdManager.fullScreenAdList.remove(0);
            } else {
                for (int i2 = 0; i2 < WaterfallAdManager.fullScreenAdCache.get(adSlotId).size(); i2++) {
                    BLogger.e("UAD_FULL_LOG", "竞价列表排序后列表的 cpm=" + WaterfallAdManager.fullScreenAdCache.get(Long.valueOf(adSlotId)).get(i2).getCpm() + " cacheTime=" + WaterfallAdManager.fullScreenAdCache.get(Long.valueOf(adSlotId)).get(i2).getCacheTime());
                }
                WaterfallAdManager.fullScreenAdCache.get(adSlotId).remove(0);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Returns true when an ad with the same request id is already in this slot's fullScreenAdCache
     * or fullScreenBidCache. Object types not listed leave the id empty and give false, and any
     * exception, such as a null extra-info map or a non-String value in the cast, also gives
     * false.
     */
    public static boolean isDuplicateFullScreenAd(long slotId, Object obj) {
        String requestId = "";
        try {
            if (obj instanceof TTFullScreenVideoAd) {
                requestId = (String) ((TTFullScreenVideoAd) obj).getMediaExtraInfo().get("request_id");
            } else if (obj instanceof TTNativeExpressAd) {
                requestId = (String) ((TTNativeExpressAd) obj).getMediaExtraInfo().get("request_id");
            } else if (obj instanceof CSJSplashAd) {
                requestId = (String) ((CSJSplashAd) obj).getMediaExtraInfo().get("request_id");
            } else {
                if (obj instanceof KsFullScreenVideoAd) {
                    // String concatenation turns a missing llsid into the text "null", which is
                    // not empty and so goes on to the cache comparison.
                    requestId = "" + ((KsFullScreenVideoAd) obj).getMediaExtraInfo().get("llsid");
                } else if (obj instanceof UnifiedInterstitialAD) {
                    requestId = (String) ((UnifiedInterstitialAD) obj).getExtraInfo().get("request_id");
                } else if (obj instanceof NativeExpressADView) {
                    requestId = (String) ((NativeExpressADView) obj).getExtraInfo().get("request_id");
                } else if (obj instanceof SplashAD) {
                    requestId = (String) ((SplashAD) obj).getExtraInfo().get("request_id");
                }
            }
            if (TextUtils.isEmpty(requestId)) {
                return false;
            }
            // Both caches are checked the same way; a cached entry with a null AdInfo throws and
            // ends the whole check with false.
            if (WaterfallAdManager.fullScreenAdCache != null && WaterfallAdManager.fullScreenAdCache.size() > 0 && WaterfallAdManager.fullScreenAdCache.containsKey(slotId) && WaterfallAdManager.fullScreenAdCache.get(slotId) != null && WaterfallAdManager.fullScreenAdCache.get(slotId).size() > 0) {
                for (int i = 0; i < WaterfallAdManager.fullScreenAdCache.get(slotId).size(); i++) {
                    if (requestId.equals(WaterfallAdManager.fullScreenAdCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            if (WaterfallAdManager.fullScreenBidCache != null && WaterfallAdManager.fullScreenBidCache.size() > 0 && WaterfallAdManager.fullScreenBidCache.containsKey(slotId) && WaterfallAdManager.fullScreenBidCache.get(slotId) != null && WaterfallAdManager.fullScreenBidCache.get(slotId).size() > 0) {
                for (int i2 = 0; i2 < WaterfallAdManager.fullScreenBidCache.get(slotId).size(); i2++) {
                    if (requestId.equals(WaterfallAdManager.fullScreenBidCache.get(slotId).get(i2).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Threshold is the smaller of the ad's minRewardTime and the configured full-screen reward
     * time when minRewardTime is positive, else 5000; true once elapsedTime reaches it. Example:
     * minRewardTime 8000, config 6000 gives 6000, so 5500 fails and 6000 passes; minRewardTime 0
     * gives 5000. A null adInfo always passes.
     */
    public static boolean isFullAdRewardTimeMet(AdInfo adInfo, long elapsedTime) {
        boolean z;
        long fullAdRewardTime = AdTool.getAdTool().getAdxManager().getFullAdRewardTime();
        if (adInfo != null) {
            double d = adInfo.minRewardTime;
            double d2 = fullAdRewardTime;
            double d3 = d;
            // Keeps the lower of the two values; equal values give the same result either way.
            if (d >= d2) {
                d3 = d2;
            }
            // falls back to 5000 when the ad sets no reward time of its own
            double d4 = 5000.0d;
            double d5 = elapsedTime;
            if (adInfo.minRewardTime > 0.0d) {
                d4 = d3;
            }
            z = d5 >= d4;
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Starts from the head of the slot's own cache; if that list is missing, get throws and null
     * is returned. The bidding slot's head competes only when a bidding cache exists and wfIsBd is
     * true for this slot; otherwise the own head is returned unchanged.
     */
    public static UnionFullScreenVideoAd selectFullScreenVideoAd(long slotId) {
        UnionFullScreenVideoAd unionFullScreenVideoAd = null;
        try {
            unionFullScreenVideoAd = WaterfallAdManager.fullScreenAdCache.get(slotId).get(0);
            boolean wfIsBd = AdTool.getAdTool().getAdxManager().wfIsBd(slotId);
            if (AdCacheHelper.hasBiddingFullScreenCache() && wfIsBd) {
                UnionFullScreenVideoAd unionFullScreenVideoAd2 = WaterfallAdManager.fullScreenAdCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                // A null own head with a non-null bidding head hands the slot to bidding without a
                // cpm comparison.
                if (unionFullScreenVideoAd == null && unionFullScreenVideoAd2 != null) {
                    if (unionFullScreenVideoAd2.getAdInfo() != null) {
                        unionFullScreenVideoAd2.getAdInfo().selfBidWin = true;
                        unionFullScreenVideoAd2.getAdInfo().bidWinSlotId = slotId;
                    }
                    return unionFullScreenVideoAd2;
                }
                // Bidding must be strictly higher to win, so ties keep the own ad. Example: "12.5"
                // against "10" picks bidding, "10" against "10" picks own. An unparsable cpm
                // throws, and the catch returns the own head, which is already assigned.
                if (unionFullScreenVideoAd2 != null && Double.parseDouble(unionFullScreenVideoAd2.getCpm()) > Double.parseDouble(unionFullScreenVideoAd.getCpm())) {
                    BLogger.d("UAD_LOG", "全屏视频竞价成功，展示竞价广告");
                    if (unionFullScreenVideoAd2.getAdInfo() != null) {
                        unionFullScreenVideoAd2.getAdInfo().selfBidWin = true;
                        unionFullScreenVideoAd2.getAdInfo().bidWinSlotId = slotId;
                    }
                    return unionFullScreenVideoAd2;
                }
                BLogger.d("UAD_LOG", "全屏视频竞价失败，展示非竞价广告");
                if (unionFullScreenVideoAd2 != null) {
                    BLogger.d("UAD_LOG", "竞价CPM=" + unionFullScreenVideoAd2.getCpm() + " 非竞价CPM=" + unionFullScreenVideoAd.getCpm());
                }
                return unionFullScreenVideoAd;
            }
        } catch (Exception e) {
        }
        return unionFullScreenVideoAd;
    }

    /**
     * Same id extraction and fallbacks as the full-screen check, limited to three reward ad types.
     * Unlike it, this call can change rewardAdCache: a match that is no longer valid is reported
     * and removed rather than counted as a duplicate.
     */
    public static boolean isDuplicateRewardVideoAd(long slotId, Object obj) {
        String requestId = "";
        try {
            if (obj instanceof TTRewardVideoAd) {
                requestId = (String) ((TTRewardVideoAd) obj).getMediaExtraInfo().get("request_id");
            } else if (obj instanceof KsRewardVideoAd) {
                requestId = "" + ((KsRewardVideoAd) obj).getMediaExtraInfo().get("llsid");
            } else if (obj instanceof RewardVideoAD) {
                requestId = (String) ((RewardVideoAD) obj).getExtraInfo().get("request_id");
            }
            if (TextUtils.isEmpty(requestId)) {
                return false;
            }
            if (WaterfallAdManager.rewardAdCache != null && WaterfallAdManager.rewardAdCache.size() > 0 && WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                // iterate backwards so that invalid entries can be removed in place
                for (int size = WaterfallAdManager.rewardAdCache.get(slotId).size() - 1; size >= 0; size--) {
                    // A valid match ends the search at once; an invalid one is dropped and the
                    // scan goes on, so a later valid entry with the same id can still return true.
                    if (requestId.equals(WaterfallAdManager.rewardAdCache.get(slotId).get(size).getAdInfo().requestId)) {
                        if (WaterfallAdManager.rewardAdCache.get(slotId).get(size).isValid()) {
                            return true;
                        }
                        // The entry is reported before remove, since after removal it is no longer
                        // reachable in the list.
                        AdEventTracker.trackInvalid(WaterfallAdManager.rewardAdCache.get(Long.valueOf(slotId)).get(size));
                        WaterfallAdManager.rewardAdCache.get(slotId).remove(size);
                    }
                }
            }
            // The priority and bid caches are checked only while isNotRemoveDuplicates is false,
            // and their matches count without any validity check or removal.
            if (!AdTool.getAdTool().getAdxManager().isNotRemoveDuplicates()) {
                if (WaterfallAdManager.rewardPriorityCache != null && WaterfallAdManager.rewardPriorityCache.size() > 0 && WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId) != null && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                    for (int i = 0; i < WaterfallAdManager.rewardPriorityCache.get(slotId).size(); i++) {
                        if (requestId.equals(WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().requestId)) {
                            return true;
                        }
                    }
                }
                if (WaterfallAdManager.rewardBidCache != null && WaterfallAdManager.rewardBidCache.size() > 0 && WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId) != null && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                    for (int i2 = 0; i2 < WaterfallAdManager.rewardBidCache.get(slotId).size(); i2++) {
                        if (requestId.equals(WaterfallAdManager.rewardBidCache.get(slotId).get(i2).getAdInfo().requestId)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
