/*
 * Static helpers that inspect, prune, rank and flag the ad caches kept in the static maps of
 * WaterfallAdManager and BannerBidPreloader, keyed by slot id. Most has-style checks walk a slot's
 * list from the end. They report each entry whose isValid() is false through
 * AdEventTracker.onAdInvalid and remove it, so a true result means at least one usable entry
 * remains and the list now holds only valid ones. The cpm getters run those checks first, then
 * collect the head of each surviving list, order the candidates with ComparatorSort and parse the
 * cpm string of the first. The handle and mark methods set AdInfo.flag on the first N entries of a
 * list, with N read from AdxManager configuration.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.banner.BannerBidPreloader;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdCacheHelper {

    /**
     * Values written to AdInfo.flag. MARKED_FLAG goes to positions inside the configured count and
     * UNMARKED_FLAG to positions outside it. BIDDING_WIN_FLAG is written only by
     * handleNewBiddingCache; handleBiddingCache reports it and then overwrites it with
     * MARKED_FLAG. The fields are public and not final, so a caller that reassigns them changes
     * what later marking writes and what handleBiddingCache compares against.
     */
    public static int MARKED_FLAG = 1;
    public static int UNMARKED_FLAG = 0;
    public static int BIDDING_WIN_FLAG = 2;

    /**
     * Reports whether fullScreenBidCache holds a valid entry for slotId, pruning as it goes. The
     * loop runs from the last index down so that remove(i) only shifts entries already visited; a
     * forward loop would skip the element after each removal. The loop never breaks early, so one
     * call clears every expired entry in the list. A missing key, a null list or an empty list
     * gives false. An exception is swallowed and the method returns whatever isBidding had
     * reached.
     */
    public static boolean hasFullScreenBidding(long slotId) {
        boolean isBidding = false;
        try {
            if (WaterfallAdManager.fullScreenBidCache.size() > 0 && WaterfallAdManager.fullScreenBidCache.containsKey(slotId) && WaterfallAdManager.fullScreenBidCache.get(slotId) != null && WaterfallAdManager.fullScreenBidCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.fullScreenBidCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.fullScreenBidCache.get(slotId).get(i).isValid()) {
                        isBidding = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.fullScreenBidCache.get(slotId).get(i));
                        WaterfallAdManager.fullScreenBidCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBidding;
    }

    /**
     * Same backward prune-and-test pass as hasFullScreenBidding, applied to interactionAdCache for
     * slotId. True means at least one valid interaction entry is left and every expired one has
     * been reported and removed.
     */
    public static boolean hasInteractionBuff(long slotId) {
        boolean isBuff = false;
        try {
            if (WaterfallAdManager.interactionAdCache.size() > 0 && WaterfallAdManager.interactionAdCache.containsKey(slotId) && WaterfallAdManager.interactionAdCache.get(slotId) != null && WaterfallAdManager.interactionAdCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.interactionAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.interactionAdCache.get(slotId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.interactionAdCache.get(slotId).get(i));
                        WaterfallAdManager.interactionAdCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBuff;
    }

    /**
     * Collects up to six candidate reward ads for slotId: the regular, highest, bidding-slot,
     * other-slot, bid and priority caches. Returns the AdInfo of whichever ad ComparatorSort
     * places first. Returns null when no candidate is found, or when any step throws, for example
     * a ClassCastException on a cast or an IndexOutOfBoundsException on get(0).
     */
    public static AdInfo getBestRewardAdInfo(long slotId) {
        List<UnionRewardVideoAd> mList = new ArrayList<>();
        try {
            // The head of rewardAdCache for slotId is taken without an isValid() check and without
            // pruning, unlike the sources below, so an entry that has expired here can still
            // become a candidate.
            if (WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardAdCache.get(slotId).get(0));
            }
            // hasHighRewardBuff, hasBiddingRewardBuff and hasOtherSlotRewardBuff each prune their
            // list before returning true, so get(0) after them reads an entry that passed
            // isValid(). The slot ids used here come from the same AdxManager getters those checks
            // call.
            if (hasHighRewardBuff()) {
                long highId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                mList.add((UnionRewardVideoAd) WaterfallAdManager.highestRewardCache.get(highId).get(0));
            }
            if (hasBiddingRewardBuff()) {
                mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardAdCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0));
            }
            if (hasOtherSlotRewardBuff()) {
                long on6Id = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardAdCache.get(on6Id).get(0));
            }
            // The bid and priority caches are not pruned here. Only their head is tested with
            // isValid(), so a valid entry sitting behind an expired head is not considered.
            if (WaterfallAdManager.rewardBidCache.size() > 0 && WaterfallAdManager.rewardBidCache.get(slotId) != null && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                if (WaterfallAdManager.rewardBidCache.get(slotId).get(0).isValid()) {
                    mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardBidCache.get(slotId).get(0));
                }
            }
            if (WaterfallAdManager.rewardPriorityCache.size() > 0 && WaterfallAdManager.rewardPriorityCache.get(slotId) != null && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                if (WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).isValid()) {
                    mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardPriorityCache.get(slotId).get(0));
                }
            }
            // Only the first element after sorting is used. The same ad can appear twice in mList
            // when slotId equals the bidding or other slot id, but that does not change which
            // element comes first.
            if (mList.size() > 0) {
                Collections.sort(mList, new ComparatorSort());
                BLogger.d("UAD_LOG", mList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + mList.get(0).getAdInfo().source + " cpm=" + mList.get(0).getAdInfo().cpm + " unitId=" + mList.get(0).getAdInfo().unitId);
                return mList.get(0).getAdInfo();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the larger cpm of the feedAdCache head and the feedBidCache head for slotId, or 0
     * when neither cache has a valid entry. hasValidBiddingCache and hasValidFeedBidding prune
     * first, so each head read afterwards is valid. Example: a feed head of "1.5" and a bid head
     * of "2.0" give 2.0, while a feed head of "1.5" alone gives 1.5. There is no try block, so a
     * cpm string that Double.parseDouble rejects throws NumberFormatException to the caller.
     */
    public static double getMaxBiddingCpm(long slotId) {
        double cpm = 0;
        if (hasValidBiddingCache(slotId)) {
            if (WaterfallAdManager.feedAdCache.size() > 0 && WaterfallAdManager.feedAdCache.containsKey(slotId) && WaterfallAdManager.feedAdCache.get(slotId) != null && WaterfallAdManager.feedAdCache.get(slotId).size() > 0 && WaterfallAdManager.feedAdCache.get(slotId).get(0).getAdInfo() != null) {
                cpm = Double.parseDouble(WaterfallAdManager.feedAdCache.get(slotId).get(0).getAdInfo().cpm);
            }
        }
        if (hasValidFeedBidding(slotId)) {
            if (WaterfallAdManager.feedBidCache.size() > 0 && WaterfallAdManager.feedBidCache.containsKey(slotId) && WaterfallAdManager.feedBidCache.get(slotId) != null && WaterfallAdManager.feedBidCache.get(slotId).size() > 0 && WaterfallAdManager.feedBidCache.get(slotId).get(0).getAdInfo() != null) {
                double bidCpm = Double.parseDouble(WaterfallAdManager.feedBidCache.get(slotId).get(0).getAdInfo().cpm);
                if (bidCpm > cpm) {
                    cpm = bidCpm;
                }
            }
        }
        return cpm;
    }

    /**
     * Returns the cpm of the ComparatorSort-first candidate among the heads of fullScreenAdCache
     * and fullScreenBidCache for slotId, or -1.0 when neither holds a valid entry. Both checks
     * prune before get(0), so each head is valid. Any exception, including a cpm string that does
     * not parse, is swallowed and leaves -1.0. getHighCpmReward treats that value as no
     * full-screen cache.
     */
    public static double getFullScreenCpm(long slotId) {
        List<UnionFullScreenVideoAd> mList = new ArrayList<>();
        double cpm = -1.0;
        try {
            if (hasFullScreenBuff(slotId)) {
                mList.add((UnionFullScreenVideoAd) WaterfallAdManager.fullScreenAdCache.get(slotId).get(0));
            }
            if (hasFullScreenBidding(slotId)) {
                mList.add((UnionFullScreenVideoAd) WaterfallAdManager.fullScreenBidCache.get(slotId).get(0));
            }
            if (mList.size() > 0) {
                Collections.sort(mList, new ComparatorSort());
                BLogger.d("UAD_LOG", mList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + mList.get(0).getAdInfo().source + " cpm=" + mList.get(0).getAdInfo().cpm + " unitId=" + mList.get(0).getAdInfo().unitId);
                cpm = Double.parseDouble(mList.get(0).getAdInfo().cpm);
            }
        } catch (Exception ignored) {
        }
        return cpm;
    }


    /**
     * Flags the first N entries of interactionBidCache for mSlotId with MARKED_FLAG and the rest
     * with UNMARKED_FLAG, where N is getInterBiddingCacheSize(). Positions follow the list's
     * current order; nothing is sorted or pruned here. Example: N = 2 with four entries gives
     * flags 1, 1, 0, 0, and N = 5 with three entries marks all three. When N is zero or negative
     * the method returns before the loop, and existing flags keep their old values.
     */
    public static void markInterBiddingCache(long mSlotId) {

        try {
            int interBiddingCacheSize = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();
            // The size is read before the N <= 0 check. A slot without a list therefore makes
            // get(mSlotId) null and size() throw NullPointerException even when marking is off;
            // the catch logs it and no flag changes.
            int nowBiddingCacheSize = WaterfallAdManager.interactionBidCache.get(mSlotId).size();
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne 处理bidding缓存，服务器配置bidding缓存大小=" + interBiddingCacheSize + " 实际插屏bidding缓存大小：" + nowBiddingCacheSize);

            if (interBiddingCacheSize <= 0) {
                return;
            }
            for (int i = 0; i < nowBiddingCacheSize; i++) {
                String log;
                if (i < interBiddingCacheSize) {
                    WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().flag = MARKED_FLAG;
                    log = "InteractionAdCacheOne：标记插屏bidding缓存位置pos:" + i + " cpm:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().cpm + " source:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().source + " unitId:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().unitId + " Wf_switch:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().wfSwitch + " flag:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().flag;
                } else {
                    WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().flag = UNMARKED_FLAG;
                    log = "InteractionAdCacheOne：非标记插屏bidding缓存位置pos:" + i + " cpm:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().cpm + " source:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().source + " unitId:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().unitId + " Wf_switch:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().wfSwitch + " flag:" + WaterfallAdManager.interactionBidCache.get(mSlotId).get(i).getAdInfo().flag;
                }
                BLogger.d("UAD_CP_LOG", log);
            }
        } catch (Exception e) {
            BLogger.e("UAD_CP_LOG", "handleInterBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Backward prune-and-test pass over BannerBidPreloader.waterfallAds for mSlotId. Invalid
     * entries are reported and removed, and the result is true when at least one valid entry
     * remains.
     */
    public static boolean hasValidCacheFromOther(long mSlotId) {
        boolean isBidding = false;
        try {
            if (BannerBidPreloader.waterfallAds.size() > 0 && BannerBidPreloader.waterfallAds.containsKey(mSlotId) && BannerBidPreloader.waterfallAds.get(mSlotId) != null && BannerBidPreloader.waterfallAds.get(mSlotId).size() > 0) {
                for (int i = BannerBidPreloader.waterfallAds.get(mSlotId).size() - 1; i >= 0; i--) {
                    if (BannerBidPreloader.waterfallAds.get(mSlotId).get(i).isValid()) {
                        isBidding = true;
                    } else {
                        AdEventTracker.onAdInvalid(BannerBidPreloader.waterfallAds.get(mSlotId).get(i));
                        BannerBidPreloader.waterfallAds.get(mSlotId).remove(i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isBidding;
    }

    /**
     * Returns the cpm of the best interaction candidate for slotId. It has three kinds of result:
     * -1 when isGetHighCpmInsert() is off or both caches were empty, -2 when entries existed but
     * all were expired and removed, and the parsed cpm otherwise. Both interaction caches are
     * pruned inline, which lets the method record in isFailed whether anything was removed.
     */
    public static double getHighestInteractionCpm(long slotId) {
        double cpm = -1;
        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmInsert()) {
                return -1;
            }
            List<UnionInteractionAd> mList = new ArrayList<>();
            boolean canUse = false;
            // isFailed turns true on the first removal from either list. It only matters when no
            // valid candidate is left, where it turns the -1 result into -2. Example: two expired
            // interaction entries and an empty bid cache give -2.
            boolean isFailed = false;
            if (WaterfallAdManager.interactionAdCache.size() > 0 && WaterfallAdManager.interactionAdCache.containsKey(slotId) && WaterfallAdManager.interactionAdCache.get(slotId) != null && WaterfallAdManager.interactionAdCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.interactionAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.interactionAdCache.get(slotId).get(i).isValid()) {
                        canUse = true;
                    } else {
                        isFailed = true;
                        AdEventTracker.onAdInvalid(WaterfallAdManager.interactionAdCache.get(slotId).get(i));
                        WaterfallAdManager.interactionAdCache.get(slotId).remove(i);
                    }
                }
            }
            // When canUse is true, index 0 is a valid entry, because every invalid one has been
            // removed by the loop above.
            if (canUse) {
                mList.add((UnionInteractionAd) WaterfallAdManager.interactionAdCache.get(slotId).get(0));
            }
            boolean canUse6 = false;
            if (WaterfallAdManager.interactionBidCache.size() > 0 && WaterfallAdManager.interactionBidCache.containsKey(slotId) && WaterfallAdManager.interactionBidCache.get(slotId) != null && WaterfallAdManager.interactionBidCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.interactionBidCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.interactionBidCache.get(slotId).get(i).isValid()) {
                        canUse6 = true;
                    } else {
                        isFailed = true;
                        AdEventTracker.onAdInvalid(WaterfallAdManager.interactionBidCache.get(slotId).get(i));
                        WaterfallAdManager.interactionBidCache.get(slotId).remove(i);
                    }
                }
            }
            if (canUse6) {
                mList.add((UnionInteractionAd) WaterfallAdManager.interactionBidCache.get(slotId).get(0));
            }
            if (mList.size() > 0) {
                Collections.sort(mList, new ComparatorSort());
                BLogger.d("UAD_LOG", mList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + mList.get(0).getAdInfo().source + " cpm=" + mList.get(0).getAdInfo().cpm + " unitId=" + mList.get(0).getAdInfo().unitId);
                cpm = Double.parseDouble(mList.get(0).getAdInfo().cpm);
            } else if (isFailed) {
                return -2;
            }
        } catch (Exception e) {
        }
        return cpm;
    }

    /**
     * Prunes fullScreenAdCache at the configured bidding slot id from getBiddingSlotId(), not at a
     * caller-supplied slot, and reports whether a valid entry remains. A negative id returns false
     * before the cache is touched.
     */
    public static boolean hasBiddingFullScreenCache() {
        long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        boolean isBidding = false;
        if (slotId < 0) {
            return false;
        }
        try {
            if (WaterfallAdManager.fullScreenAdCache.size() > 0 && WaterfallAdManager.fullScreenAdCache.containsKey(slotId) && WaterfallAdManager.fullScreenAdCache.get(slotId) != null && WaterfallAdManager.fullScreenAdCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.fullScreenAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.fullScreenAdCache.get(slotId).get(i).isValid()) {
                        BLogger.d("UAD_LOG", "竞价瀑布流存在缓存全屏视频");
                        isBidding = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.fullScreenAdCache.get(slotId).get(i));
                        WaterfallAdManager.fullScreenAdCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isBidding;
    }

    /**
     * Backward prune-and-test pass over splashBidCache for slotId. True means a valid entry is
     * left.
     */
    public static boolean hasValidFullBidding(long slotId) {
        boolean isBidding = false;
        try {
            if (WaterfallAdManager.splashBidCache.size() > 0 && WaterfallAdManager.splashBidCache.containsKey(slotId) && WaterfallAdManager.splashBidCache.get(slotId) != null && WaterfallAdManager.splashBidCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.splashBidCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.splashBidCache.get(slotId).get(i).isValid()) {
                        isBidding = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.splashBidCache.get(slotId).get(i));
                        WaterfallAdManager.splashBidCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBidding;
    }

    /**
     * Marks fullScreenBidCache for slotId the way markInterBiddingCache marks the interaction bid
     * list. N comes from getBiddingCacheSize(), the same setting handleBiddingCache uses for the
     * reward priority cache. Here the list size is re-read on every loop test, and only marked
     * positions are logged.
     */
    public static void handleFullBiddingCache(long slotId) {
        try {
            // 返回竞价缓存的数量
            int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            // The log line reads the list size before the N <= 0 check, so a slot without a list
            // throws NullPointerException here and is logged as an error even when marking is off.
            BLogger.d("UAD_FULL_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + biddingCacheSize + " 实际bidding缓存大小=" + WaterfallAdManager.fullScreenBidCache.get(slotId).size());

            if (biddingCacheSize <= 0) {
                return;
            }
            for (int i = 0; i < WaterfallAdManager.fullScreenBidCache.get(slotId).size(); i++) {
                if (i < biddingCacheSize) {
                    WaterfallAdManager.fullScreenBidCache.get(slotId).get(i).getAdInfo().flag = MARKED_FLAG;
                    BLogger.d("UAD_FULL_LOG", "标记缓存位置pos=" + i + " cpm=" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    WaterfallAdManager.fullScreenBidCache.get(slotId).get(i).getAdInfo().flag = UNMARKED_FLAG;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "handleFullBiddingCache error:" + e.getMessage());
        }
    }


    /**
     * Backward prune-and-test pass over interactionBidCache for slotId. markInterBiddingCache does
     * not prune, so running this first keeps expired entries out of the marked first N positions.
     */
    public static boolean hasValidInterBidding(long slotId) {
        boolean isBidding = false;
        try {
            if (WaterfallAdManager.interactionBidCache.size() > 0 && WaterfallAdManager.interactionBidCache.containsKey(slotId) && WaterfallAdManager.interactionBidCache.get(slotId) != null && WaterfallAdManager.interactionBidCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.interactionBidCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.interactionBidCache.get(slotId).get(i).isValid()) {
                        isBidding = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.interactionBidCache.get(slotId).get(i));
                        WaterfallAdManager.interactionBidCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isBidding;
    }

    /**
     * Prunes the flat list WaterfallAdManager.rewardAdList, not a per-slot map, and returns true
     * when a valid entry remains. It requires getOtherAdSlotId() to be non-negative, but that id
     * does not select the list. The head is saved before the loop because pruning may remove it.
     * When every entry turns out expired, the saved head goes to onCacheExpired once for the whole
     * list, after each entry was already reported through onAdInvalid.
     */
    public static boolean hasVivoMultiStageBuff() {
        boolean isBuff = false;
        try {
            if (AdTool.getAdTool().getAdxManager().getOtherAdSlotId() < 0) {
                return false;
            }
            if (WaterfallAdManager.rewardAdList.size() > 0) {
                UnionRewardVideoAd rewardVideoAd = WaterfallAdManager.rewardAdList.get(0);

                for (int i = WaterfallAdManager.rewardAdList.size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardAdList.get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardAdList.get(i));
                        WaterfallAdManager.rewardAdList.remove(i);
                    }
                }
                if (!isBuff) {
                    AdEventTracker.onCacheExpired(rewardVideoAd);
                }
            }
            if (isBuff) {
                BLogger.d("UAD_LOG", "vivo多阶目标价瀑布流缓存");
            }
        } catch (Exception e) {
        }
        return isBuff;
    }

    /**
     * Backward prune-and-test pass over feedBidCache for slotId. getMaxBiddingCpm runs it so that
     * the head it parses is a valid entry.
     */
    public static boolean hasValidFeedBidding(long slotId) {
        boolean isBidding = false;
        try {
            if (WaterfallAdManager.feedBidCache.size() > 0 && WaterfallAdManager.feedBidCache.containsKey(slotId) && WaterfallAdManager.feedBidCache.get(slotId) != null && WaterfallAdManager.feedBidCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.feedBidCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.feedBidCache.get(slotId).get(i).isValid()) {
                        isBidding = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.feedBidCache.get(slotId).get(i));
                        WaterfallAdManager.feedBidCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBidding;
    }

    /**
     * Returns -1 when isGetHighCpmReward() is off. Otherwise the full-screen cpm is tried first
     * and the reward cpm only when that is negative, so a non-negative full-screen cpm is returned
     * even when a reward ad has a higher cpm. Example: with empty full-screen caches
     * getFullScreenCpm gives -1, and getMaxRewardCpm then returns a cpm, -1 or -2.
     */
    public static double getHighCpmReward(long slotId) {
        double highCpm = -1;
        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmReward()) {
                return -1;
            }
            highCpm = getFullScreenCpm(slotId);
            if (highCpm < 0) {
                highCpm = getMaxRewardCpm(slotId);
            }
        } catch (Exception e) {
        }
        return highCpm;
    }

    /**
     * Takes the largest getMaxRewardCpm over every id from getSlotIdBuff(), starting from -1.
     * Because -2 is below the start value, a slot whose entries all expired counts the same as an
     * empty one, and an empty id list returns -1. Each call also prunes the shared highest,
     * bidding and other caches, so those are pruned again for every id. There is no try block, so
     * a null list would throw NullPointerException.
     */
    public static double getMaxCpmAcrossSlots() {
        List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        double highCpm = -1;
        for (int i = 0; i < slotIdBuff.size(); i++) {
            double tempCpm = getMaxRewardCpm(slotIdBuff.get(i));
            if (tempCpm > highCpm) {
                highCpm = tempCpm;
            }
        }
        return highCpm;
    }

    /**
     * Backward prune-and-test pass over feedAdCache for slotId. True means a valid feed entry
     * remains.
     */
    public static boolean hasValidBiddingCache(long slotId) {
        boolean isValid = false;
        try {
            if (WaterfallAdManager.feedAdCache.size() > 0 && WaterfallAdManager.feedAdCache.containsKey(slotId) && WaterfallAdManager.feedAdCache.get(slotId) != null && WaterfallAdManager.feedAdCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.feedAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.feedAdCache.get(slotId).get(i).isValid()) {
                        isValid = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.feedAdCache.get(slotId).get(i));
                        WaterfallAdManager.feedAdCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isValid;
    }

    /**
     * Returns the cpm of the ComparatorSort-first candidate among the reward caches reachable from
     * slotId. These are its own rewardAdCache list, the highest, bidding and other slots' lists,
     * and its bid and priority lists. -1 means none of those lists had entries, and -2 means some
     * had entries but none survived pruning.
     */
    public static double getMaxRewardCpm(long slotId) {
        List<UnionRewardVideoAd> mList = new ArrayList<>();
        double cpm = -1;
        try {
            long highId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long adx6Id = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long on6Id = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            boolean hasFailed = false;
            // hasFailed is computed before any pruning, because the has-calls below remove expired
            // entries and would leave the lists looking empty. && binds tighter than ||, so each
            // containsKey is paired with its own size check. highestRewardCache is tested as a
            // whole map rather than at highId. A key mapped to null makes size() throw, and the
            // catch leaves -1.
            if (WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0 || WaterfallAdManager.highestRewardCache.size() > 0 || WaterfallAdManager.rewardAdCache.containsKey(adx6Id) && WaterfallAdManager.rewardAdCache.get(adx6Id).size() > 0 || WaterfallAdManager.rewardAdCache.containsKey(on6Id) && WaterfallAdManager.rewardAdCache.get(on6Id).size() > 0 || WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0 || WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                hasFailed = true;
            }
            if (hasRewardBuff(slotId)) {
                mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardAdCache.get(slotId).get(0));
            }
            if (hasHighRewardBuff()) {
                mList.add((UnionRewardVideoAd) WaterfallAdManager.highestRewardCache.get(highId).get(0));
            }
            if (hasBiddingRewardBuff()) {
                mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardAdCache.get(adx6Id).get(0));
            }
            if (hasOtherSlotRewardBuff()) {
                mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardAdCache.get(on6Id).get(0));
            }
            // hasThirdBiddingRewardBuff prunes both the priority list and the bid list. So when it
            // returns true, each non-empty head read below is valid, and an empty list is skipped
            // by its containsKey and size checks.
            if (hasThirdBiddingRewardBuff(slotId)) {
                if (WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                    mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardBidCache.get(slotId).get(0));
                }
                if (WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                    mList.add((UnionRewardVideoAd) WaterfallAdManager.rewardPriorityCache.get(slotId).get(0));
                }
            }

            // Example: a regular head with cpm "3.2" and a priority head with "4.0" are both
            // added, and the result is whichever ComparatorSort puts first, parsed to a double. If
            // entries existed but all were removed, mList is empty and hasFailed yields -2.
            if (mList.size() > 0) {
                Collections.sort(mList, new ComparatorSort());
                BLogger.d("UAD_LOG", mList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + mList.get(0).getAdInfo().source + " cpm=" + mList.get(0).getAdInfo().cpm + " unitId=" + mList.get(0).getAdInfo().unitId);
                cpm = Double.parseDouble(mList.get(0).getAdInfo().cpm);
            } else if (hasFailed) {
                return -2;
            }
        } catch (Exception e) {
        }
        return cpm;
    }

    // 判断是否存在竞价缓存
    public static boolean hasBiddingCache(long slotId) {
        // Chooses which list counts as the bidding cache from the Bso list configured for slotId.
        // When getBsoListNew returns null or empty, rewardPriorityCache is checked; otherwise
        // rewardBidCache is. Only non-emptiness matters: entries are not tested with isValid() and
        // nothing is removed, so expired entries still count. hasNoValidBidCache makes the same
        // choice of list.
        try {
            List<AdSetting.Data.As.Wf.Bso> bsoAdsBuff = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (bsoAdsBuff == null || bsoAdsBuff.size() == 0) {
                if (WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId) != null && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                    return true;
                }
            } else {
                if (WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId) != null && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * Marks feedBidCache for slotId like markInterBiddingCache, with N from
     * getFeedBiddingCacheSize(). The size is read before the N <= 0 check, so a slot without a
     * list throws there and is logged even when marking is switched off.
     */
    public static void handleFeedBiddingCache(long slotId) {
        try {
            int feedBiddingCacheSize = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
            int nowBiddingCacheSize = WaterfallAdManager.feedBidCache.get(slotId).size();
            BLogger.d("UAD_FEED_LOG", "feedCache1 处理feed bid缓存，服务器下发bid缓存大小：" + feedBiddingCacheSize + " 实际bid大小：" + nowBiddingCacheSize);
            if (feedBiddingCacheSize <= 0) {
                return;
            }
            for (int i = 0; i < nowBiddingCacheSize; i++) {
                String log;
                if (i < feedBiddingCacheSize) {
                    WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().flag = MARKED_FLAG;
                    log = "feedCache1 标记前N缓存位置：" + i + " cpm:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().cpm + " source:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().source + " unitId:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().unitId + " flag:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().flag;
                } else {
                    WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().flag = UNMARKED_FLAG;
                    log = "feedCache1 标记非缓存位置：" + i + " cpm:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().cpm + " source:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().source + " unitId:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().unitId + " flag:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().flag;
                }
                BLogger.d("UAD_FEED_LOG", log);
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache1 handleFeedBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Keeps WaterfallAdManager.cpmList as a window of the last showCount cpm values, while
     * pendingRewardCount counts every call. The counter is incremented before the showCount check,
     * so calls made while showCount is zero or negative still advance it. Example with showCount =
     * 3: calls one to three append, giving three values, and the fourth call drops index 0 and
     * appends, keeping three.
     */
    public static void recordShowCpm(String cpm) {
        try {
            WaterfallAdManager.pendingRewardCount++;
            int showCount = AdTool.getAdTool().getAdxManager().getShowCount();
            if (showCount <= 0) {
                return;
            }
            // If the counter already exceeds showCount while cpmList is empty, remove(0) throws
            // IndexOutOfBoundsException; the catch logs it and the new cpm is not stored. A cpm
            // that does not parse is also logged and dropped, after the counter has already moved.
            if (WaterfallAdManager.pendingRewardCount <= showCount) {
                WaterfallAdManager.cpmList.add(Double.parseDouble(cpm));
                BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmList:" + WaterfallAdManager.cpmList.toString());
            } else {
                WaterfallAdManager.cpmList.remove(0);
                WaterfallAdManager.cpmList.add(Double.parseDouble(cpm));
                BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmListN+1次后:" + WaterfallAdManager.cpmList.toString());
            }
        } catch (Exception e) {
            BLogger.e("UAD_MOVE_LOG", "handleShowCpmList showCpmList error:" + e.getMessage());
        }
    }


    /**
     * Prunes rewardAdCache at getBiddingSlotId() and returns true when a valid entry remains; a
     * negative id returns false without touching the cache. As in hasRewardBuff, the head is saved
     * before pruning, and onCacheExpired receives it once when all entries expired. The success
     * log sits outside the try, so it also runs when an exception ended the loop after a valid
     * entry had been seen.
     */
    public static boolean hasBiddingRewardBuff() {
        boolean isBuff = false;
        try {
            long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (slotId < 0) {
                return false;
            }
            if (WaterfallAdManager.rewardAdCache.size() > 0 && WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                UnionRewardVideoAd rewardVideoAd = WaterfallAdManager.rewardAdCache.get(slotId).get(0);

                for (int i = WaterfallAdManager.rewardAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardAdCache.get(slotId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardAdCache.get(slotId).get(i));
                        WaterfallAdManager.rewardAdCache.get(slotId).remove(i);
                    }
                }
                if (!isBuff) {
                    AdEventTracker.onCacheExpired(rewardVideoAd);
                }
            }
        } catch (Exception e) {
        }
        if (isBuff) {
            BLogger.d("UAD_LOG", "竞价瀑布流存在缓存激励视频");
        }
        return isBuff;
    }

    /**
     * Backward prune-and-test pass over splashAdCache for mSlotId. True means a valid entry is
     * left.
     */
    public static boolean hasValidDrawCache(long mSlotId) {
        boolean isBidding = false;
        try {
            if (WaterfallAdManager.splashAdCache.size() > 0 && WaterfallAdManager.splashAdCache.containsKey(mSlotId) && WaterfallAdManager.splashAdCache.get(mSlotId) != null && WaterfallAdManager.splashAdCache.get(mSlotId).size() > 0) {
                for (int i = WaterfallAdManager.splashAdCache.get(mSlotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.splashAdCache.get(mSlotId).get(i).isValid()) {
                        isBidding = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.splashAdCache.get(mSlotId).get(i));
                        WaterfallAdManager.splashAdCache.get(mSlotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBidding;
    }

    /**
     * Classifies the cache state of mSlotId into a status string. "1" means neither the bidding
     * cache nor any reward list has entries. "2" means both hold entries and none is valid. "3"
     * means only the bidding priority list holds entries and its head cpm is at most a positive
     * average cpm. Any other case, or an exception, gives "". None of these checks prune, so
     * expired entries are counted as present.
     */
    public static String getCacheStatus(long mSlotId) {
        try {
            // 没有任何缓存
            if (!hasBiddingCache(mSlotId) && !hasAnyRewardBuff(mSlotId)) {
                return "1";
            }
            // 有缓存，但均已失效
            if (hasNoValidBidCache(mSlotId) && hasNoValidRewardBuff(mSlotId)) {
                return "2";
            }
            // 有缓存，缓存价格低于均价
            if (hasBiddingCache(mSlotId) && !hasAnyRewardBuff(mSlotId)) {
                // The "3" test applies only when no Bso list is configured, the case in which
                // hasBiddingCache looked at rewardPriorityCache; with a Bso list the method
                // returns "". Example: a head cpm of "2.0" with avgCpm 3.0 gives "3". An avgCpm of
                // 0 never gives "3".
                List<AdSetting.Data.As.Wf.Bso> bsoAdsBuff = AdTool.getAdTool().getAdxManager().getBsoListNew(mSlotId);
                if (bsoAdsBuff == null || bsoAdsBuff.size() == 0) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(mSlotId);
                    if (Double.parseDouble(WaterfallAdManager.rewardPriorityCache.get(mSlotId).get(0).getCpm()) <= avgCpm && avgCpm > 0) {
                        return "3";
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // 处理定时bidding缓存
    public static void handleNewBiddingCache(long slotId) {
        // Flags the first N entries of rewardBidCache for slotId with BIDDING_WIN_FLAG and the
        // rest with UNMARKED_FLAG, where N is getNewBiddingCacheSize(). The value 2 is what
        // handleBiddingCache looks for before it reports ad_bid_time_win. A slot without a list
        // throws in the log line and is logged, and N <= 0 leaves all flags unchanged.
        try {
            // 返回竞价缓存的数量
            int biddingCacheSize = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理定时bidding缓存，服务器配置bidding缓存大小=" + biddingCacheSize + " 实际定时bidding缓存大小=" + WaterfallAdManager.rewardBidCache.get(slotId).size());

            if (biddingCacheSize <= 0) {
                return;
            }
            for (int i = 0; i < WaterfallAdManager.rewardBidCache.get(slotId).size(); i++) {
                if (i < biddingCacheSize) {
                    WaterfallAdManager.rewardBidCache.get(slotId).get(i).getAdInfo().flag = BIDDING_WIN_FLAG;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + i + " cpm=" + WaterfallAdManager.rewardBidCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + WaterfallAdManager.rewardBidCache.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    WaterfallAdManager.rewardBidCache.get(slotId).get(i).getAdInfo().flag = UNMARKED_FLAG;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleNewBiddingCache error:" + e.getMessage());
        }
    }

    // 处理bidding缓存
    public static void handleBiddingCache(long slotId) {
        // Marks rewardPriorityCache for slotId: the first N entries, with N from
        // getBiddingCacheSize(), get MARKED_FLAG and the rest get UNMARKED_FLAG. A slot without a
        // list throws in the log line below and is logged.
        try {
            // 返回竞价缓存的数量
            int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + biddingCacheSize + " 实际bidding缓存大小=" + WaterfallAdManager.rewardPriorityCache.get(slotId).size());

            if (biddingCacheSize <= 0) {
                return;
            }
            for (int i = 0; i < WaterfallAdManager.rewardPriorityCache.get(slotId).size(); i++) {
                if (i < biddingCacheSize) {
                    // An entry still carrying BIDDING_WIN_FLAG first triggers the ad_bid_time_win
                    // event and is then overwritten with MARKED_FLAG. A later call therefore does
                    // not report it again unless something sets its flag back to 2. Entries beyond
                    // N are reset to 0 without any report, even if they carried 2.
                    if (WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().flag == BIDDING_WIN_FLAG) {
                        // 上报定时竞价胜出事件
                        AdInfo adInfo = WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo();
                        // The report has its own try, so a tracking failure neither skips setting
                        // this entry's flag nor stops the remaining entries from being marked.
                        try {
                            BLogger.d("UAD_BIDDING_CACHE_LOG", "biddingTimeWin：" + "cpm=" + adInfo.cpm);
                            ReportHandler.onEvent("ad_bid_time_win", AdEventTracker.buildEventParams(adInfo));
                        } catch (Exception ignored) {

                        }
                    }
                    WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().flag = MARKED_FLAG;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + i + " cpm=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().unitId + " source:" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().source);
                } else {
                    WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().flag = UNMARKED_FLAG;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleBiddingCache error:" + e.getMessage());
        }
    }


    // 返回瀑布流中第一个cpm不高于缓存最高cpm的位置
    public static int getHighOffset(long slotId, List<AdSetting.Data.As.Wf.So> mSoList) {
        // Returns the index of the first entry in mSoList whose cpm is at most a threshold taken
        // from the caches, or mSoList.size() when nothing qualifies or no cache applies. The
        // threshold is the head of highestRewardCache for slotId, raised by a bidding head when
        // that is higher. Without a highest entry, the head of fullScreenWfCache is used instead.
        // Example: cpms 8, 5, 3 give 2 with threshold 4, 0 with 10 and 3 with 2. mSoList must be
        // non-null, because its size is read before the try.
        int highOffset = mSoList.size();
        try {
            if (WaterfallAdManager.highestRewardCache.size() > 0 && WaterfallAdManager.highestRewardCache.containsKey(slotId) && WaterfallAdManager.highestRewardCache.get(slotId) != null && WaterfallAdManager.highestRewardCache.get(slotId).size() > 0) {
                // slotId is used directly as the highestRewardCache key. Nothing is checked with
                // isValid() or pruned here, so an expired head still sets the threshold.
                double highCpm = Double.parseDouble(WaterfallAdManager.highestRewardCache.get(slotId).get(0).getCpm());
                // This inner try keeps an unparsable bidding cpm from ending the offset search. On
                // failure the threshold stays at the highest cache's cpm.
                try {
                    double bdCpm = 0;
                    // The bidding head counts only when isBiddingJD() is on and hasBiddingCache
                    // finds entries. The priority list is read first, and the bid list only when
                    // the priority list is empty. Example: a highest head of "4.0" and a priority
                    // head of "6.5" raise the threshold to 6.5.
                    if (AdTool.getAdTool().getAdxManager().isBiddingJD() && hasBiddingCache(slotId)) {
                        UnionRewardVideoAd rewardVideoAd = null;
                        if (hasBiddingCacheEntries(slotId)) {
                            rewardVideoAd = WaterfallAdManager.rewardPriorityCache.get(slotId).get(0);
                            bdCpm = Double.parseDouble(rewardVideoAd.getCpm());
                        } else if (hasNewBiddingEntries(slotId)) {
                            rewardVideoAd = WaterfallAdManager.rewardBidCache.get(slotId).get(0);
                            bdCpm = Double.parseDouble(rewardVideoAd.getCpm());
                        }
                    }
                    if (bdCpm > highCpm) {
                        highCpm = bdCpm;
                    }
                } catch (Exception ignored) {

                }
                // The loop stops at the first match without looking further, so the result is a
                // cut point only if mSoList is ordered by falling cpm.
                for (int i = 0; i < mSoList.size(); i++) {
                    if (Double.parseDouble(mSoList.get(i).getCpm()) <= highCpm) {
                        BLogger.d("UAD_LOG", "highOffset=" + highOffset);
                        highOffset = i;
                        break;
                    }
                }
            } else {
                if (WaterfallAdManager.fullScreenWfCache.size() > 0 && WaterfallAdManager.fullScreenWfCache.containsKey(slotId) && WaterfallAdManager.fullScreenWfCache.get(slotId) != null && WaterfallAdManager.fullScreenWfCache.get(slotId).size() > 0) {
                    for (int i = 0; i < mSoList.size(); i++) {
                        if (Double.parseDouble(mSoList.get(i).getCpm()) <= Double.parseDouble(WaterfallAdManager.fullScreenWfCache.get(slotId).get(0).getCpm())) {
                            highOffset = i;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric cpm in mSoList or in a cache head ends up here before any assignment,
            // so the offset stays at mSoList.size().
            BLogger.e("UAD_LOG", "getHighOffset error:" + e.getMessage());
        }
        BLogger.d("UAD_LOG", "highOffset -->" + highOffset);
        return highOffset;
    }

    /**
     * Prunes highestRewardCache at getHighestSlotId() and returns true when a valid entry remains;
     * a negative id returns false. When every entry has expired, the head saved before the loop is
     * passed to onCacheExpired after the per-entry onAdInvalid reports.
     */
    public static boolean hasHighRewardBuff() {
        boolean isBuff = false;
        try {
            long highId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            if (highId < 0) {
                return false;
            }
            if (WaterfallAdManager.highestRewardCache.size() > 0 && WaterfallAdManager.highestRewardCache.containsKey(highId) && WaterfallAdManager.highestRewardCache.get(highId) != null && WaterfallAdManager.highestRewardCache.get(highId).size() > 0) {
                UnionRewardVideoAd rewardVideoAd = WaterfallAdManager.highestRewardCache.get(highId).get(0);

                for (int i = WaterfallAdManager.highestRewardCache.get(highId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.highestRewardCache.get(highId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.highestRewardCache.get(highId).get(i));
                        WaterfallAdManager.highestRewardCache.get(highId).remove(i);
                    }
                }
                if (!isBuff) {
                    AdEventTracker.onCacheExpired(rewardVideoAd);
                }
            }
            if (isBuff) {
                BLogger.d("UAD_LOG", "高价瀑布流存在缓存激励视频");
            }
        } catch (Exception e) {
            Log.e("UAD", "hasHighRewardBuff error:" + e.getMessage());
        }
        return isBuff;
    }

    /**
     * Prunes rewardAdCache for the given slotId and returns true when a valid entry remains. The
     * head is saved before the loop because the loop may remove it. If nothing valid is left, that
     * saved ad is also passed to onCacheExpired, in addition to the onAdInvalid call it already
     * received.
     */
    public static boolean hasRewardBuff(long slotId) {
        boolean isBuff = false;
        try {
            if (WaterfallAdManager.rewardAdCache.size() > 0 && WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                UnionRewardVideoAd rewardVideoAd = WaterfallAdManager.rewardAdCache.get(slotId).get(0);

                for (int i = WaterfallAdManager.rewardAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardAdCache.get(slotId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardAdCache.get(slotId).get(i));
                        WaterfallAdManager.rewardAdCache.get(slotId).remove(i);
                    }
                }
                if (!isBuff) {
                    AdEventTracker.onCacheExpired(rewardVideoAd);
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        return isBuff;
    }

    /**
     * Backward prune-and-test pass over drawAdCache keyed by mAdSlot.getSlotId(). A null mAdSlot
     * throws inside the try and the method returns false.
     */
    public static boolean hasValidBuffForSlot(UnionAdSlot mAdSlot) {
        boolean isValid = false;
        try {
            if (WaterfallAdManager.drawAdCache.size() > 0 && WaterfallAdManager.drawAdCache.containsKey(mAdSlot.getSlotId()) && WaterfallAdManager.drawAdCache.get(mAdSlot.getSlotId()) != null && WaterfallAdManager.drawAdCache.get(mAdSlot.getSlotId()).size() > 0) {
                for (int i = WaterfallAdManager.drawAdCache.get(mAdSlot.getSlotId()).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.drawAdCache.get(mAdSlot.getSlotId()).get(i).isValid()) {
                        isValid = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.drawAdCache.get(mAdSlot.getSlotId()).get(i));
                        WaterfallAdManager.drawAdCache.get(mAdSlot.getSlotId()).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return isValid;
    }

    // 判断当前广告位是否有缓存
    public static boolean hasCachedForPosition(String unitId) {
        // Scans every slot's list in rewardAdCache for an ad whose AdInfo.unitId equals unitId and
        // whose scene passes wfIsBf; one match makes the result true. Entries are neither
        // validity-checked nor removed, and the scan continues after a match. A null unitId throws
        // once any entry is compared; the error is logged and the result is false.
        boolean isBuff = false;
        try {
            if (WaterfallAdManager.rewardAdCache.size() > 0) {
                Iterator<Map.Entry<Long, List<UnionRewardVideoAd>>> entryIterator2 = WaterfallAdManager.rewardAdCache.entrySet().iterator();
                while (entryIterator2.hasNext()) {
                    Map.Entry<Long, List<UnionRewardVideoAd>> entry2 = entryIterator2.next();
                    if (entry2.getValue() != null && entry2.getValue().size() > 0) {
                        for (int i = 0; i < entry2.getValue().size(); i++) {
                            if (unitId.equals(entry2.getValue().get(i).getAdInfo().unitId) && AdTool.getAdTool().getAdxManager().wfIsBf(entry2.getValue().get(i).getAdInfo().scene)) {
                                isBuff = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        if (isBuff) {
            BLogger.d("UAD_LOG", unitId + "广告位已经存在缓存");
        }
        return isBuff;
    }

    /**
     * True when rewardPriorityCache holds at least one entry for slotId, valid or not.
     * getHighOffset uses it to prefer the priority head.
     */
    private static boolean hasBiddingCacheEntries(long slotId) {
        try {
            if (WaterfallAdManager.rewardPriorityCache.size() > 0 && WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId) != null && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * True when rewardBidCache holds at least one entry for slotId, valid or not. getHighOffset
     * reads the bid head only when the priority check failed.
     */
    private static boolean hasNewBiddingEntries(long slotId) {
        try {
            if (WaterfallAdManager.rewardBidCache.size() > 0 && WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId) != null && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Backward prune-and-test pass over BannerBidPreloader.biddingAds for mSlotId, the same list
     * that handleBannerBiddingCache marks.
     */
    public static boolean hasValidBannerBidding(long mSlotId) {
        boolean isValid = false;
        try {
            if (BannerBidPreloader.biddingAds.size() > 0 && BannerBidPreloader.biddingAds.containsKey(mSlotId) && BannerBidPreloader.biddingAds.get(mSlotId) != null && BannerBidPreloader.biddingAds.get(mSlotId).size() > 0) {
                for (int i = BannerBidPreloader.biddingAds.get(mSlotId).size() - 1; i >= 0; i--) {
                    if (BannerBidPreloader.biddingAds.get(mSlotId).get(i).isValid()) {
                        isValid = true;
                    } else {
                        AdEventTracker.onAdInvalid(BannerBidPreloader.biddingAds.get(mSlotId).get(i));
                        BannerBidPreloader.biddingAds.get(mSlotId).remove(i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isValid;
    }

    // 处理Banner bidding缓存
    public static void handleBannerBiddingCache(long slotId) {
        // Marks BannerBidPreloader.biddingAds for slotId like markInterBiddingCache, with N from
        // getBannerBiddingCacheSize(). The list size is read before the N <= 0 check, so a slot
        // without a list is logged as an error even when marking is off.
        try {
            // 返回竞价缓存的数量
            int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
            int nowBiddingCacheSize = BannerBidPreloader.biddingAds.get(slotId).size();
            BLogger.d("UAD_BANNER_LOG", "处理banner bidding缓存，服务器配置banner bidding缓存大小=" + biddingCacheSize + " 实际Banner bidding缓存大小：" + nowBiddingCacheSize);

            if (biddingCacheSize <= 0) {
                return;
            }
            for (int i = 0; i < nowBiddingCacheSize; i++) {
                String log;
                if (i < biddingCacheSize) {
                    BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().flag = MARKED_FLAG;
                    log = "标记banner bidding缓存位置pos:" + i + " cpm:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().cpm + " source:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().source + " unitId:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().flag;
                } else {
                    BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().flag = UNMARKED_FLAG;
                    log = "非标记banner bidding缓存位置pos:" + i + " cpm:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().cpm + " source:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().source + " unitId:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + BannerBidPreloader.biddingAds.get(slotId).get(i).getAdInfo().flag;
                }
                BLogger.d("UAD_BANNER_LOG", log);
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "handleBannerBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 清理当前及相关广告位中已失效的缓存
     *
     * @param slotId 当前广告位
     */
    public static void pruneInvalidCaches(UnionAdSlot slotId) {
        // Removes and reports every invalid entry in a fixed set of lists and keeps the valid
        // ones. It returns nothing and does not check whether anything is left. Everything runs in
        // one try, so an exception in one list stops the lists after it from being pruned.
        try {
            List<Long> slotIds = new ArrayList<>();
            // The slot's own id and the other, bidding and highest ids are all looked up in
            // rewardAdCache. Negative ids are added too and simply miss in containsKey. An id that
            // appears twice is pruned twice, and the second pass finds nothing to remove.
            slotIds.add(slotId.getSlotId());
            long adBiddingId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long adOtherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long adHighId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            slotIds.add(adOtherId);
            slotIds.add(adBiddingId);
            slotIds.add(adHighId);
            for (int i = 0; i < slotIds.size(); i++) {
                if (WaterfallAdManager.rewardAdCache.size() > 0 && WaterfallAdManager.rewardAdCache.containsKey(slotIds.get(i)) && WaterfallAdManager.rewardAdCache.get(slotIds.get(i)) != null && WaterfallAdManager.rewardAdCache.get(slotIds.get(i)).size() > 0) {
                    for (int j = WaterfallAdManager.rewardAdCache.get(slotIds.get(i)).size() - 1; j >= 0; j--) {
                        if (!WaterfallAdManager.rewardAdCache.get(slotIds.get(i)).get(j).isValid()) {
                            AdEventTracker.onAdInvalid(WaterfallAdManager.rewardAdCache.get(slotIds.get(i)).get(j));
                            WaterfallAdManager.rewardAdCache.get(slotIds.get(i)).remove(j);
                        }
                    }
                }
            }

            // The priority and bid lists are pruned only for the slot's own id, not for the
            // related ids.
            if (WaterfallAdManager.rewardPriorityCache.size() > 0 && WaterfallAdManager.rewardPriorityCache.containsKey(slotId.getSlotId()) && WaterfallAdManager.rewardPriorityCache.get(slotId.getSlotId()) != null && WaterfallAdManager.rewardPriorityCache.get(slotId.getSlotId()).size() > 0) {
                for (int i = WaterfallAdManager.rewardPriorityCache.get(slotId.getSlotId()).size() - 1; i >= 0; i--) {
                    if (!WaterfallAdManager.rewardPriorityCache.get(slotId.getSlotId()).get(i).isValid()) {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardPriorityCache.get(slotId.getSlotId()).get(i));
                        WaterfallAdManager.rewardPriorityCache.get(slotId.getSlotId()).remove(i);
                    }
                }
            }
            if (WaterfallAdManager.rewardBidCache.size() > 0 && WaterfallAdManager.rewardBidCache.containsKey(slotId.getSlotId()) && WaterfallAdManager.rewardBidCache.get(slotId.getSlotId()) != null && WaterfallAdManager.rewardBidCache.get(slotId.getSlotId()).size() > 0) {
                for (int i = WaterfallAdManager.rewardBidCache.get(slotId.getSlotId()).size() - 1; i >= 0; i--) {
                    if (!WaterfallAdManager.rewardBidCache.get(slotId.getSlotId()).get(i).isValid()) {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardBidCache.get(slotId.getSlotId()).get(i));
                        WaterfallAdManager.rewardBidCache.get(slotId.getSlotId()).remove(i);
                    }
                }
            }
            // Full-screen lists are pruned for the slot's own id and for each positive full, feed,
            // draw and splash bidding id. Both fullScreenBidCache and fullScreenAdCache are pruned
            // under each of those ids.
            List<Long> slotIdsFull = new ArrayList<>();
            slotIdsFull.add(slotId.getSlotId());
            long fullSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            if (fullSlotId > 0) {
                slotIdsFull.add(fullSlotId);
            }
            long feedSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            if (feedSlotId > 0) {
                slotIdsFull.add(feedSlotId);
            }
            long drawSlotId = AdTool.getAdTool().getAdxManager().getDrawBiddingSlotId();
            if (drawSlotId > 0) {
                slotIdsFull.add(drawSlotId);
            }
            long splashSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            if (splashSlotId > 0) {
                slotIdsFull.add(splashSlotId);
            }
            for (int i = 0; i < slotIdsFull.size(); i++) {
                if (WaterfallAdManager.fullScreenBidCache.size() > 0 && WaterfallAdManager.fullScreenBidCache.containsKey(slotIdsFull.get(i)) && WaterfallAdManager.fullScreenBidCache.get(slotIdsFull.get(i)) != null && WaterfallAdManager.fullScreenBidCache.get(slotIdsFull.get(i)).size() > 0) {
                    for (int j = WaterfallAdManager.fullScreenBidCache.get(slotIdsFull.get(i)).size() - 1; j >= 0; j--) {
                        if (!WaterfallAdManager.fullScreenBidCache.get(slotIdsFull.get(i)).get(j).isValid()) {
                            AdEventTracker.onAdInvalid(WaterfallAdManager.fullScreenBidCache.get(slotIdsFull.get(i)).get(j));
                            WaterfallAdManager.fullScreenBidCache.get(slotIdsFull.get(i)).remove(j);
                        }
                    }
                }
                if (WaterfallAdManager.fullScreenAdCache.size() > 0 && WaterfallAdManager.fullScreenAdCache.containsKey(slotIdsFull.get(i)) && WaterfallAdManager.fullScreenAdCache.get(slotIdsFull.get(i)) != null && WaterfallAdManager.fullScreenAdCache.get(slotIdsFull.get(i)).size() > 0) {
                    for (int j = WaterfallAdManager.fullScreenAdCache.get(slotIdsFull.get(i)).size() - 1; j >= 0; j--) {
                        if (!WaterfallAdManager.fullScreenAdCache.get(slotIdsFull.get(i)).get(j).isValid()) {
                            AdEventTracker.onAdInvalid(WaterfallAdManager.fullScreenAdCache.get(slotIdsFull.get(i)).get(j));
                            WaterfallAdManager.fullScreenAdCache.get(slotIdsFull.get(i)).remove(j);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "checkIsReady error:" + e.getMessage());
        }
    }

    /**
     * Works like hasBiddingRewardBuff but uses getOtherAdSlotId(). It prunes that slot's
     * rewardAdCache list, passes the saved head to onCacheExpired when nothing valid is left, and
     * returns true when a valid entry remains.
     */
    public static boolean hasOtherSlotRewardBuff() {
        boolean isBuff = false;
        try {
            long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (slotId < 0) {
                return false;
            }
            if (WaterfallAdManager.rewardAdCache.size() > 0 && WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                UnionRewardVideoAd rewardVideoAd = WaterfallAdManager.rewardAdCache.get(slotId).get(0);

                for (int i = WaterfallAdManager.rewardAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardAdCache.get(slotId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardAdCache.get(slotId).get(i));
                        WaterfallAdManager.rewardAdCache.get(slotId).remove(i);
                    }
                }
                if (!isBuff) {
                    AdEventTracker.onCacheExpired(rewardVideoAd);
                }
            }
        } catch (Exception e) {
        }
        if (isBuff) {
            BLogger.d("UAD_LOG", "06场景瀑布流存在缓存激励视频");
        }
        return isBuff;
    }

    /**
     * Prunes both rewardPriorityCache and rewardBidCache for slotId, and returns true if either
     * still has a valid entry. The second list is pruned even when the first already produced
     * true, so one call clears expired entries from both. Unlike the other reward checks, it does
     * not call onCacheExpired.
     */
    public static boolean hasThirdBiddingRewardBuff(long slotId) {
        boolean isBuff = false;
        try {
            if (WaterfallAdManager.rewardPriorityCache.size() > 0 && WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId) != null && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.rewardPriorityCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardPriorityCache.get(slotId).get(i));
                        WaterfallAdManager.rewardPriorityCache.get(slotId).remove(i);
                    }
                }
            }
            if (WaterfallAdManager.rewardBidCache.size() > 0 && WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId) != null && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.rewardBidCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardBidCache.get(slotId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.rewardBidCache.get(slotId).get(i));
                        WaterfallAdManager.rewardBidCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasThridBiddingRewardBuff error:" + e.getMessage());
        }
        return isBuff;
    }

    /**
     * 根据cpm更新高价值用户标记，并判断是否可以发起高价请求
     */
    public static boolean updateHighValueUser(String cpm) {
        // Returns false when no highest slot is configured, before anything is stored. A cpm at or
        // above getHmpc() stores isHUser = true in SharedPreferences. Nothing here stores false,
        // so once set the device stays flagged on later calls even with a low cpm. Example: with
        // hmpc 10, a cpm of "12.5" sets the flag, and a later call with "3" still reads true.
        long slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if (slotId < 0) {
            return false;
        }
        long hmpc = AdTool.getAdTool().getAdxManager().getHmpc();

        // cpm is parsed outside any try, so a non-numeric string throws NumberFormatException to
        // the caller. The long hmpc is widened to double for the comparison.
        if (Double.parseDouble(cpm) >= hmpc) {
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser", true);
        }
        // The stored flag, not this call's cpm alone, decides whether the method continues, and it
        // is copied into WaterfallAdManager.isInitialized.
        WaterfallAdManager.isInitialized = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser", false);
        BLogger.d("UAD_FIVE", "该设备是否是高价值设置 isHUser -->" + WaterfallAdManager.isInitialized);
        if (!WaterfallAdManager.isInitialized) {
            return false;
        }
        // A flagged device gets true only while neither highestRewardCache nor fullScreenWfCache
        // holds more than one entry for the highest slot. A size of 0 or 1 still returns true.
        if (WaterfallAdManager.highestRewardCache.containsKey(slotId) && WaterfallAdManager.highestRewardCache.get(slotId) != null && WaterfallAdManager.highestRewardCache.get(slotId).size() > 1) {
            BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
            return false;
        } else if (WaterfallAdManager.fullScreenWfCache.containsKey(slotId) && WaterfallAdManager.fullScreenWfCache.get(slotId) != null && WaterfallAdManager.fullScreenWfCache.get(slotId).size() > 1) {
            BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
            return false;
        }
        return true;
    }

    /**
     * Backward prune-and-test pass over fullScreenAdCache for slotId. getFullScreenCpm calls it
     * before reading index 0.
     */
    public static boolean hasFullScreenBuff(long slotId) {
        boolean isBuff = false;
        try {
            if (WaterfallAdManager.fullScreenAdCache.size() > 0 && WaterfallAdManager.fullScreenAdCache.containsKey(slotId) && WaterfallAdManager.fullScreenAdCache.get(slotId) != null && WaterfallAdManager.fullScreenAdCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.fullScreenAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.fullScreenAdCache.get(slotId).get(i).isValid()) {
                        isBuff = true;
                    } else {
                        AdEventTracker.onAdInvalid(WaterfallAdManager.fullScreenAdCache.get(slotId).get(i));
                        WaterfallAdManager.fullScreenAdCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isBuff;
    }

    // 判断是否没有有效的缓存
    private static boolean hasNoValidRewardBuff(long slotId) {
        // Every non-empty list, in the order slot, high, other, bidding, is inspected. It returns
        // true when at least one list holds entries and none of them is valid. Nothing is
        // removed.
        try {
            // The ids are used as keys without a check for negative values. An id with no list
            // simply skips its block.
            long highId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long adOtherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long adBiddingId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

            boolean noValid = false;
            if (WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                // isValid reads inverted: it starts true and turns false once any entry passes
                // isValid(), which ends the method with false. The same pattern repeats for each
                // of the four lists.
                boolean isValid = true;
                for (int i = WaterfallAdManager.rewardAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardAdCache.get(slotId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                if (!isValid) {
                    return false;
                }
                noValid = true;
            }
            if (WaterfallAdManager.highestRewardCache.containsKey(highId) && WaterfallAdManager.highestRewardCache.get(highId) != null && WaterfallAdManager.highestRewardCache.get(highId).size() > 0) {
                boolean isValid = true;
                for (int i = WaterfallAdManager.highestRewardCache.get(highId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.highestRewardCache.get(highId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                if (!isValid) {
                    return false;
                }
                noValid = true;
            }
            if (WaterfallAdManager.rewardAdCache.containsKey(adOtherId) && WaterfallAdManager.rewardAdCache.get(adOtherId) != null && WaterfallAdManager.rewardAdCache.get(adOtherId).size() > 0) {
                boolean isValid = true;
                for (int i = WaterfallAdManager.rewardAdCache.get(adOtherId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardAdCache.get(adOtherId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                if (!isValid) {
                    return false;
                }
                noValid = true;
            }
            if (WaterfallAdManager.rewardAdCache.containsKey(adBiddingId) && WaterfallAdManager.rewardAdCache.get(adBiddingId) != null && WaterfallAdManager.rewardAdCache.get(adBiddingId).size() > 0) {
                boolean isValid = true;
                for (int i = WaterfallAdManager.rewardAdCache.get(adBiddingId).size() - 1; i >= 0; i--) {
                    if (WaterfallAdManager.rewardAdCache.get(adBiddingId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                if (!isValid) {
                    return false;
                }
                noValid = true;
            }
            return noValid;
        } catch (Exception ignored) {
        }
        return false;
    }

    // 判断是否没有有效的缓存
    private static boolean hasNoValidBidCache(long slotId) {
        // Picks the same list as hasBiddingCache, based on the Bso list for slotId, and returns
        // true only when that list has entries and none of them passes isValid(). An absent or
        // empty list returns false, and nothing is removed.
        try {
            List<AdSetting.Data.As.Wf.Bso> bsoAdsBuff = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (bsoAdsBuff == null || bsoAdsBuff.size() == 0) {
                if (WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId) != null && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                    // isValid means no valid entry has been seen yet. It becomes false as soon as
                    // one valid entry is found, and the loop continues without breaking.
                    boolean isValid = true;
                    for (int i = WaterfallAdManager.rewardPriorityCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).isValid()) {
                            isValid = false;
                        }
                    }
                    return isValid;
                }
            } else {
                if (WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId) != null && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                    boolean isValid = true;
                    for (int i = WaterfallAdManager.rewardBidCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (WaterfallAdManager.rewardBidCache.get(slotId).get(i).isValid()) {
                            isValid = false;
                        }
                    }
                    return isValid;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // 判断是否存在激励视频缓存
    private static boolean hasAnyRewardBuff(long slotId) {
        // True as soon as any of the four lists that hasNoValidRewardBuff inspects (slot, highest,
        // other, bidding) has entries. Validity is not checked, so getCacheStatus treats expired
        // entries as existing cache.
        try {
            long highId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long adOtherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long adBiddingId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

            if (WaterfallAdManager.rewardAdCache.containsKey(slotId) && WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                return true;
            } else if (WaterfallAdManager.highestRewardCache.containsKey(highId) && WaterfallAdManager.highestRewardCache.get(highId) != null && WaterfallAdManager.highestRewardCache.get(highId).size() > 0) {
                return true;
            }else if (WaterfallAdManager.rewardAdCache.containsKey(adOtherId) && WaterfallAdManager.rewardAdCache.get(adOtherId) != null && WaterfallAdManager.rewardAdCache.get(adOtherId).size() > 0) {
                return true;
            } else if (WaterfallAdManager.rewardAdCache.containsKey(adBiddingId) && WaterfallAdManager.rewardAdCache.get(adBiddingId) != null && WaterfallAdManager.rewardAdCache.get(adBiddingId).size() > 0) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
