/*
 * Picks the ad to show for a slot by merging each format's bidding cache with its waterfall cache,
 * or by comparing the top bid against the ADX average cpm when no waterfall ad is present, and
 * sends win and loss reports for the bidding entries. The list-based methods share one path: an
 * AdCacheHelper check gates each cache read, the cached lists are copied into a local list, sorted
 * with ComparatorSort, and then index 0 is treated as the chosen ad and index 1 as the runner-up
 * handed to win reports. The caches are static maps keyed by slotId in WaterfallAdManager and
 * BannerBidPreloader, shared with other classes, and several methods change them: they remove the
 * first waterfall entry, clear bid lists, move reward bids into rewardPriorityCache and stamp
 * wfSwitch on winners. Full-screen and reward results come back as maps keyed "win" and "loss";
 * the other formats return the ad or null.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardAds;
import com.lannevel.union.sdk.gdt.PddAdUtils;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.banner.BannerBidPreloader;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bidding 缓存队列与瀑布流缓存队列比较
 */
public final class BiddingSelector {

    /**
     * Map key for the winning ad in getThirdBiddingRewardAd. The full-screen method writes the
     * literal "win" instead, so reassigning this public non-final field changes only the reward
     * map's keys.
     */
    public static String winKey = "win";
    /**
     * Map key for the ad reported as the loser or runner-up in getThirdBiddingRewardAd; the
     * full-screen method uses the literal "loss" and does not read this field.
     */
    public static String lossKey = "loss";

    /**
     * feed: 合并 bidding 与瀑布流缓存后, 对 bidding 缓存逐个进行竞败上报
     */
    public static void notifyFeedBiddingLoss(final long slotId) {
        // A fresh local list is sorted below, so the cache lists copied into it keep their own
        // order; only the element objects are shared with the caches.
        List<UnionFeedAd> unionFeedAds = new ArrayList<>();
        try {
            unionFeedAds.clear();
            boolean hasFeedCache;
            boolean hasFeedWfCache;

            // The feed bid list is read only after the validity check, and handleFeedBiddingCache
            // runs before the read so the copied list reflects whatever that call leaves in
            // feedBidCache.
            hasFeedCache = AdCacheHelper.hasValidFeedBidding(slotId);
            if (hasFeedCache) {
                AdCacheHelper.handleFeedBiddingCache(slotId);
                List<UnionFeedAd> cacheFeedData = WaterfallAdManager.feedBidCache.get(slotId);
                // ArrayList.addAll throws on a null argument, so a missing map entry ends the
                // method through the empty catch at its end and no reports are sent.
                unionFeedAds.addAll(cacheFeedData);

            }
            // The waterfall feed list is gated separately, so the merged list can hold only bids,
            // only waterfall ads, both, or nothing.
            hasFeedWfCache = AdCacheHelper.hasValidBiddingCache(slotId);
            if (hasFeedWfCache) {
                List<UnionFeedAd> cacheFeedData = WaterfallAdManager.feedAdCache.get(slotId);
                unionFeedAds.addAll(cacheFeedData);

            }

            // After sorting, the loop below uses index 0 as the reference ad passed with every
            // loss report.
            Collections.sort(unionFeedAds, new ComparatorSort());

            // Reports go out only when the merged list is non-empty and feedBidCache holds a
            // non-empty list for the slot; if the list is empty, get(0) is never reached.
            if (unionFeedAds.size() > 0) {
                if (WaterfallAdManager.feedBidCache.containsKey(slotId) && WaterfallAdManager.feedBidCache.get(slotId) != null) {
                    if (WaterfallAdManager.feedBidCache.get(slotId).size() > 0) {
                        // One loss call is made per bid entry, index 0 included, and each call
                        // passes the merged head. For example, with 3 bids whose merged head is a
                        // waterfall ad, sendFeedLoss runs with indexes 0, 1 and 2, each time with
                        // that waterfall ad.
                        for (int i = 0; i < WaterfallAdManager.feedBidCache.get(slotId).size(); i++) {
                            BLogger.d("UAD_FEED_LOG", slotId + " getBiddingFeedAdLossNotification:" + unionFeedAds.get(0).getAdInfo().unitId + " cpm:" + unionFeedAds.get(0).getAdInfo().cpm);
                            BiddingNotifier.sendFeedLoss(slotId, i, unionFeedAds.get(0));
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 插屏: 第三方 bidding 与瀑布流缓存比价后获取插屏广告
     */
    public static UnionInteractionAd getThirdBiddingInteractionAd(final long slotId) {

        // The list is filled in the first try block and read again by the second one and by the
        // fallback after it, so it is declared outside both.
        List<UnionInteractionAd> unionInteractionAds = new ArrayList<>();
        try {
            unionInteractionAds.clear();

            // The bid list is copied only when this check passes, and markInterBiddingCache runs
            // first so any marking is on the entries before they are merged.
            boolean hasInterBidding = AdCacheHelper.hasValidInterBidding(slotId);

            if (hasInterBidding) {
                AdCacheHelper.markInterBiddingCache(slotId);

                List<UnionInteractionAd> bidCacheData =
                        WaterfallAdManager.interactionBidCache.get(slotId);
                // A null list here throws inside the first try, whose catch is empty; the
                // selection then works with whatever was added before the exception.
                unionInteractionAds.addAll(bidCacheData);

                BLogger.e("UAD_BIDDING_LOG", "插屏bidding缓存 size:" +
                        WaterfallAdManager.interactionBidCache.get(slotId).size());

            }

            // The waterfall interaction list is gated on its own check, independent of the bidding
            // check above.
            boolean hasInteractionBuff = AdCacheHelper.hasInteractionBuff(slotId);

            if (hasInteractionBuff) {
                List<UnionInteractionAd> wfCacheData =
                        WaterfallAdManager.interactionAdCache.get(slotId);
                unionInteractionAds.addAll(wfCacheData);

                BLogger.e("UAD_BIDDING_LOG", "插屏瀑布流缓存 size:" +
                        WaterfallAdManager.interactionAdCache.get(slotId).size());
            }

            // Once sorted, index 0 is the candidate returned and index 1, if present, is the
            // runner-up used in win reports.
            Collections.sort(unionInteractionAds, new ComparatorSort());

            BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + unionInteractionAds.size());
            // Logging only: this loop reads each entry's fields and isValid() without changing the
            // list.
            for (int i = 0; i < unionInteractionAds.size(); i++) {
                String bidSource = unionInteractionAds.get(i).getAdInfo().source;
                String bidUnitId = unionInteractionAds.get(i).getAdInfo().unitId;
                String bidCpm = unionInteractionAds.get(i).getAdInfo().cpm;
                String isWfOne = unionInteractionAds.get(i).getAdInfo().wfSwitch;
                String flag = String.valueOf(unionInteractionAds.get(i).getAdInfo().flag);
                boolean isValid = unionInteractionAds.get(i).isValid();
                BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存 source:" + bidSource + " unitId:" + bidUnitId + " cpm:" +
                        bidCpm + " wf_switch:" + isWfOne + " flag:" + flag + " isValid:" + isValid);
            }

        } catch (Exception e) {
        }

        // This is a separate try block, so an exception here still reaches the fallback after it,
        // which uses the list gathered above.
        try {
            if (unionInteractionAds.size() > 0) {
                // The runner-up is index 1 when there are two or more entries, otherwise the head
                // itself. For example, sorted [bidA, wfB, bidC] gives wfB; a single [bidA] gives
                // bidA.
                UnionInteractionAd waterInteractionAd = unionInteractionAds.get(0);
                if (unionInteractionAds.size() >= 2) {
                    waterInteractionAd = unionInteractionAds.get(1);
                }

                // Selection needs a non-null, non-empty bid list for the slot; otherwise control
                // skips to the fallback, which returns the merged head without any report.
                if (WaterfallAdManager.interactionBidCache.containsKey(slotId) && WaterfallAdManager.interactionBidCache.get(slotId) != null) {
                    if (WaterfallAdManager.interactionBidCache.get(slotId).size() > 0) {
                        // If the waterfall list has entries, bids are judged against the merged
                        // ranking; if it is empty, against the average cpm. A missing waterfall
                        // entry throws here and is caught below.
                        if (WaterfallAdManager.interactionAdCache.get(slotId).size() != 0) {
                            for (int i = 0; i < WaterfallAdManager.interactionBidCache.get(slotId).size(); i++) {
                                // A win report goes only to index 0 and only when the merged head
                                // has wfSwitch "2"; every other index gets a loss with the head.
                                // Example: 2 bids and a head with wfSwitch "1" give two losses and
                                // no win.
                                if (i == 0 && "2".equals(unionInteractionAds.get(0).getAdInfo().wfSwitch)) {
                                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0竞胜...");
                                    BiddingNotifier.sendInteractionWin(slotId, waterInteractionAd);
                                } else {
                                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0最大，其他bid竞败上报" + "或" + "wf0最大，其他bid竞败上报...");
                                    BiddingNotifier.sendInteractionLoss(slotId, i, unionInteractionAds.get(0));
                                }
                            }
                        } else {
                            // The average cpm counts only when positive. For example, a first bid
                            // of "12" against avg 8.0 takes the win path; avg 0 takes the loss
                            // path whatever the bid.
                            double avgCpm2 = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                            // The strict > means a bid equal to the average loses. A cpm string
                            // that does not parse throws and ends in the catch, and the fallback
                            // then returns the merged head.
                            if (Double.parseDouble(WaterfallAdManager.interactionBidCache.get(slotId).get(0).getCpm()) > avgCpm2 && avgCpm2 > 0) {
                                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo " +
                                        "bid跟avg比价成功cpm:" + WaterfallAdManager.interactionBidCache.get(slotId).get(0).getAdInfo().cpm +
                                        " Source:" + WaterfallAdManager.interactionBidCache.get(slotId).get(0).getAdInfo().source +
                                        " unitId:" + WaterfallAdManager.interactionBidCache.get(slotId).get(0).getAdInfo().unitId
                                        + " avgCpm：" + avgCpm2);
                                // Index 0 gets the win with the runner-up from the merged list;
                                // later indexes get losses that name the first bid as the
                                // reference.
                                for (int i = 0; i < WaterfallAdManager.interactionBidCache.get(slotId).size(); i++) {
                                    if (i == 0) {
                                        BiddingNotifier.sendInteractionWin(slotId, waterInteractionAd);
                                    } else {
                                        BiddingNotifier.sendInteractionLoss(slotId, i, WaterfallAdManager.interactionBidCache.get(slotId).get(0));
                                    }
                                }
                            } else {
                                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo " +
                                        "bid跟avg比价失败:" + WaterfallAdManager.interactionBidCache.get(slotId).get(0).getAdInfo().cpm +
                                        " Source:" + WaterfallAdManager.interactionBidCache.get(slotId).get(0).getAdInfo().source +
                                        " unitId:" + WaterfallAdManager.interactionBidCache.get(slotId).get(0).getAdInfo().unitId
                                        + " avgCpm：" + avgCpm2);
                                // All bids, index 0 included, are reported lost against the first
                                // bid, and the method returns null before the fallback, so no ad
                                // is returned although the merged list had entries.
                                for (int i = 0; i < WaterfallAdManager.interactionBidCache.get(slotId).size(); i++) {
                                    BiddingNotifier.sendInteractionLoss(slotId, i, WaterfallAdManager.interactionBidCache.get(slotId).get(0));
                                }
                                return null;
                            }
                        }
                        // Reached by both the merged-ranking path and the won average comparison;
                        // the head is returned in either case.
                        String interSource = unionInteractionAds.get(0).getAdInfo().source;
                        String interCpm = unionInteractionAds.get(0).getAdInfo().cpm;
                        BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo " +
                                "getThridBidding 插屏最高cpm:" + interCpm + " Source:" + interSource);
                        // When the head has wfSwitch "1", the first entry of the waterfall cache
                        // is removed. That is index 0 of the cache, not a search for the head
                        // object itself.
                        if ("1".equals(unionInteractionAds.get(0).getAdInfo().wfSwitch) && WaterfallAdManager.interactionAdCache.containsKey(slotId) && WaterfallAdManager.interactionAdCache.get(slotId) != null) {
                            if (WaterfallAdManager.interactionAdCache.get(slotId).size() > 0) {
                                WaterfallAdManager.interactionAdCache.get(slotId).remove(0);
                            }
                        }
                        // Returned without further checks; whether the ad is still valid was only
                        // logged above.
                        return unionInteractionAds.get(0);
                    }
                }
            }
        } catch (Exception ex) {
            // After this log, control continues to the fallback below, so an exception in
            // selection still returns the merged head when the list has entries.
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + ex.getMessage());
        }

        // The fallback applies when there is no bid list, the bid list is empty, or selection
        // threw: it consumes the first waterfall entry on the same wfSwitch "1" rule, then returns
        // the head or null.
        if (unionInteractionAds.size() > 0 && "1".equals(unionInteractionAds.get(0).getAdInfo().wfSwitch)
                && WaterfallAdManager.interactionAdCache.containsKey(slotId) &&
                WaterfallAdManager.interactionAdCache.get(slotId) != null
                && WaterfallAdManager.interactionAdCache.get(slotId).size() > 0) {
            WaterfallAdManager.interactionAdCache.get(slotId).remove(0);
        }
        return unionInteractionAds.size() > 0 ? unionInteractionAds.get(0) : null;
    }

    /**
     * 开屏: 第三方 bidding 与瀑布流缓存比价后获取开屏广告
     * isCallbackSplash 为 true 时只做竞败上报, 返回 null
     */
    public static UnionSplashAd getThirdBiddingSplashAd(final long slotId, final boolean isCallbackSplash) {

        // This method merges lists in one try block and reports and returns in a second, so an
        // exception in either still reaches the return at its end.
        List<UnionSplashAd> biddingSplashAdCacheNew = new ArrayList<>();
        boolean hasFullIAdWf;
        boolean hasFullwfIAdCache;
        try {
            // splashBidCache is read only when hasValidFullBidding passes, and splashAdCache only
            // when hasValidDrawCache passes; the two gates are independent.
            hasFullIAdWf = AdCacheHelper.hasValidFullBidding(slotId);
            if (hasFullIAdWf) {
                List<UnionSplashAd> bidCacheData = WaterfallAdManager.splashBidCache.get(slotId);
                biddingSplashAdCacheNew.addAll(bidCacheData);
            }

            hasFullwfIAdCache = AdCacheHelper.hasValidDrawCache(slotId);
            if (hasFullwfIAdCache) {
                List<UnionSplashAd> wfCacheData = WaterfallAdManager.splashAdCache.get(slotId);
                biddingSplashAdCacheNew.addAll(wfCacheData);
            }

            // The sorted head is the ad returned in the normal mode and the reference passed with
            // losses in both modes.
            Collections.sort(biddingSplashAdCacheNew, new ComparatorSort());

            BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存size=" + biddingSplashAdCacheNew.size());
            // Logging only; the list is not changed.
            for (int i = 0; i < biddingSplashAdCacheNew.size(); i++) {
                String bidSource = biddingSplashAdCacheNew.get(i).getAdInfo().source;
                String bidUnitId = biddingSplashAdCacheNew.get(i).getAdInfo().unitId;
                String bidCpm = biddingSplashAdCacheNew.get(i).getAdInfo().cpm;
                String isWfOne = biddingSplashAdCacheNew.get(i).getAdInfo().wfSwitch;
                BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存 source:" + bidSource + " unitId:" + bidUnitId + " cpm:" + bidCpm + " wf_switch:" + isWfOne);
            }
        } catch (Exception ex) {
        }

        try {
            // In the normal mode (false) the head is selected and returned; in the callback mode
            // (true) only loss reports go out and null is returned.
            if (!isCallbackSplash) {
                if (biddingSplashAdCacheNew.size() > 0) {
                    // The runner-up follows the same rule as the other formats: index 1 if at
                    // least two entries, else the head.
                    UnionSplashAd waterDrawAd = biddingSplashAdCacheNew.get(0);
                    if (biddingSplashAdCacheNew.size() >= 2) {
                        waterDrawAd = biddingSplashAdCacheNew.get(1);
                    }
                    // This loop reads splashBidCache directly. A missing entry throws before any
                    // report, and the final return still gives the merged head in normal mode.
                    for (int i = 0; i < WaterfallAdManager.splashBidCache.get(slotId).size(); i++) {
                        // Win dispatch chooses the helper by the entry's source string: "gdt",
                        // "tt", "ks", "ssp", "op", "noah" or "smb". Any other source, including
                        // "pdd", matches no case here and gets no win report.
                        if (i == 0 && "2".equals(biddingSplashAdCacheNew.get(0).getAdInfo().wfSwitch)) {
                            if ("gdt".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                GdtAdHelper.sendWinNotification3(slotId, WaterfallAdManager.splashBidCache.get(slotId).get(i), waterDrawAd);
                            } else if ("tt".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                TtAdLoader.sendWinNotification(slotId, WaterfallAdManager.splashBidCache.get(slotId).get(i), waterDrawAd);
                            } else if ("ks".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                KsAdHelper.sendWinNotification(slotId, WaterfallAdManager.splashBidCache.get(slotId).get(i), waterDrawAd);
                            } else if ("ssp".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                BaiduSspAdHelper.sendWinNotification(slotId, WaterfallAdManager.splashBidCache.get(slotId).get(i), waterDrawAd);
                            } else if ("op".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                OppoRewardAds.sendWinNotification(slotId, WaterfallAdManager.splashBidCache.get(slotId).get(i), waterDrawAd);
                            } else if ("noah".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                NoahAdapter.sendWinNotification2(slotId, WaterfallAdManager.splashBidCache.get(slotId).get(i), waterDrawAd);
                            } else if ("smb".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                SigmobAdapter.sendWinNotification(slotId, WaterfallAdManager.splashBidCache.get(slotId).get(i), waterDrawAd);
                            }
                        } else {
                            // Loss calls pass the merged head first and the bid entry second; the
                            // win calls above pass the bid entry first and the runner-up second.
                            if ("gdt".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                GdtAdHelper.sendLossNotification3(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            } else if ("tt".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                TtAdLoader.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            } else if ("ks".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                KsAdHelper.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            } else if ("ssp".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                BaiduSspAdHelper.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            } else if ("op".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                OppoRewardAds.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            } else if ("pdd".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                PddAdUtils.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            } else if ("noah".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                NoahAdapter.sendLossNotification2(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            } else if ("smb".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                                SigmobAdapter.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                            }
                        }
                    }
                    // Read after the reports so the log shows the head's cpm as the reports left
                    // it.
                    String maxCpm = biddingSplashAdCacheNew.get(0).getAdInfo().cpm;
                    String maxCpmSource = biddingSplashAdCacheNew.get(0).getAdInfo().source;
                    BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + maxCpm + " Source:" + maxCpmSource);
                    // After reporting, the splash bid list is emptied in place, so later calls see
                    // no bids for this slot until something refills it. The callback mode does not
                    // clear it.
                    if (WaterfallAdManager.splashBidCache.containsKey(slotId)) {
                        WaterfallAdManager.splashBidCache.get(slotId).clear();
                    }
                    // A head with wfSwitch "1" consumes the first splash waterfall entry, as in
                    // the other formats.
                    if ("1".equals(biddingSplashAdCacheNew.get(0).getAdInfo().wfSwitch)) {
                        if (WaterfallAdManager.splashAdCache.containsKey(slotId) && WaterfallAdManager.splashAdCache.get(slotId) != null) {
                            if (WaterfallAdManager.splashAdCache.get(slotId).size() > 0) {
                                WaterfallAdManager.splashAdCache.get(slotId).remove(0);
                            }
                        }
                    }
                    // Normal mode returns the merged head here; the callback branch returns null
                    // below.
                    return biddingSplashAdCacheNew.get(0);
                }
            } else {
                // 列表为空时这里抛出异常, 由下方 catch 记录
                UnionSplashAd firstSplashAd = biddingSplashAdCacheNew.get(0);
                // The cpm string is saved before the single-entry case rewrites it, so it can be
                // restored after the reports.
                String originalCpm = firstSplashAd.getAdInfo().cpm;
                // With a single cached ad, its cpm string is overwritten in place before the loss
                // reports read it. For example, "10" becomes "13.0". The original value is put
                // back after the reports.
                if (biddingSplashAdCacheNew.size() == 1) {
                    firstSplashAd.getAdInfo().cpm = "" + Double.parseDouble(firstSplashAd.getAdInfo().cpm) * 1.3;
                }
                // In callback mode every bid entry, index 0 included, gets a loss report against
                // the head. The source chain matches the normal-mode loss chain, including "pdd".
                for (int i = 0; i < WaterfallAdManager.splashBidCache.get(slotId).size(); i++) {
                    if ("gdt".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        GdtAdHelper.sendLossNotification3(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    } else if ("tt".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        TtAdLoader.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    } else if ("ks".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        KsAdHelper.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    } else if ("ssp".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        BaiduSspAdHelper.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    } else if ("op".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        OppoRewardAds.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    } else if ("pdd".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        PddAdUtils.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    } else if ("noah".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        NoahAdapter.sendLossNotification2(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    } else if ("smb".equals(WaterfallAdManager.splashBidCache.get(slotId).get(i).getAdInfo().source)) {
                        SigmobAdapter.sendLossNotification(slotId, biddingSplashAdCacheNew.get(0), WaterfallAdManager.splashBidCache.get(slotId).get(i));
                    }
                }
                // Logged while the single-entry cpm is still the rewritten value, before the
                // restore below.
                String maxCpm = biddingSplashAdCacheNew.get(0).getAdInfo().cpm;
                String maxCpmSource = biddingSplashAdCacheNew.get(0).getAdInfo().source;
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + maxCpm + " Source:" + maxCpmSource + " isCallbackSplash:" + isCallbackSplash);
                // The restore runs after the reports and the log, so each loss report in this
                // branch reads the adjusted cpm when the list held one ad.
                firstSplashAd.getAdInfo().cpm = originalCpm;
                // Callback mode returns null even when the list has ads, and it leaves both splash
                // caches as they were.
                return null;
            }
        } catch (Exception ex) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingSplashAd error:" + ex.getMessage());
        }
        // The fallback after an exception returns the merged head only in normal mode with a
        // non-empty list; callback mode gets null.
        return !isCallbackSplash && biddingSplashAdCacheNew.size() > 0 ? biddingSplashAdCacheNew.get(0) : null;
    }

    /**
     * 全屏视频: 第三方 bidding 与瀑布流或线上 avgCpm 比价, 返回竞胜("win")与竞败("loss")广告
     */
    public static Map<String, UnionFullScreenVideoAd> getThirdBiddingFullScreenAd(final long slotId,
                                                                                  final UnionFullScreenVideoAd waterFullAdNew) {
        // The map gets a "win" entry on every exit path; "loss" is set only on the two bid-wins
        // paths, and its value can be null.
        Map<String, UnionFullScreenVideoAd> map = new HashMap<>();
        try {
            // Without a valid bid cache, the method skips to the fallback and returns the
            // waterfall ad as the win.
            boolean hasFullScreenBidding =
                    AdCacheHelper.hasFullScreenBidding(slotId);
            if (hasFullScreenBidding) {
                // handleFullBiddingCache runs before any read of fullScreenBidCache. This method
                // does not sort, so index 0 is taken as the top bid in the order the list is
                // stored.
                AdCacheHelper.handleFullBiddingCache(slotId);

                // The first path applies only when a waterfall ad is passed in, and compares the
                // stored first bid's cpm with the waterfall cpm.
                if (waterFullAdNew != null) {
                    // The strict > means equal cpm does not win. Example: bid "15" against
                    // waterfall "12" enters this branch; "12" against "12" falls through.
                    if (WaterfallAdManager.fullScreenBidCache.get(slotId).get(0) != null && Double.parseDouble(WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().cpm) > Double.parseDouble(waterFullAdNew.getAdInfo().cpm)) {
                        BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,对bid缓存队列标记后进行比价，队列第一个数据cpm:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().cpm + " wf:" + waterFullAdNew.getAdInfo().cpm);

                        UnionFullScreenVideoAd newFullScreenVideoAd;
                        // The loss candidate is the second bid if the waterfall cpm is below it,
                        // else the waterfall ad. Example: waterfall 12 with bids [15, 13] gives
                        // the 13 bid; with bids [15, 10] it gives the waterfall ad.
                        double currentWfCpm = Double.parseDouble(waterFullAdNew.getAdInfo().cpm);
                        if (WaterfallAdManager.fullScreenBidCache.get(slotId).size() >= 2) {
                            if (currentWfCpm < Double.parseDouble(WaterfallAdManager.fullScreenBidCache.get(slotId).get(1).getAdInfo().cpm)) {
                                newFullScreenVideoAd = WaterfallAdManager.fullScreenBidCache.get(slotId).get(1);
                            } else {
                                newFullScreenVideoAd = waterFullAdNew;
                            }
                        } else {
                            newFullScreenVideoAd = waterFullAdNew;
                        }

                        // The guard checks the winner's ad info, then every bid after index 0 gets
                        // a loss report that names the first bid as the winner.
                        if (WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo() != null) {
                            for (int i = 0; i < WaterfallAdManager.fullScreenBidCache.get(slotId).size(); i++) {
                                if (i != 0) {
                                    BLogger.d("UAD_FULL_LOG", "bidding 竞败");
                                    BiddingNotifier.sendFullScreenVideoLoss(slotId, i,
                                            WaterfallAdManager.fullScreenBidCache.get(slotId).get(0));
                                }
                            }
                        }
                        BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,竞胜的是：" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().source + " unitId:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().unitId + " cpm:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().cpm + " Wf_switch:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().wfSwitch);

                        // wfSwitch "2" is written on the shared cached object, so later readers of
                        // this ad see the bid-won mark.
                        WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";
                        // Returns at once. The "loss" entry is the runner-up chosen above, and
                        // index 0 itself gets no report from this method.
                        map.put("win", WaterfallAdManager.fullScreenBidCache.get(slotId).get(0));
                        map.put("loss", newFullScreenVideoAd);
                        return map;
                    }
                }

                // Reached when no waterfall ad was passed or the first bid did not beat it.
                double avgCpm2 = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,avgCpm:" + avgCpm2 + " bidCpm:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().cpm);

                // The average-cpm comparison runs only when waterFullAdNew is null, so a waterfall
                // ad that outbid the first bid always leads to the else branch below.
                if (waterFullAdNew == null && WaterfallAdManager.fullScreenBidCache.get(slotId).get(0) != null && Double.parseDouble(WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().cpm) > avgCpm2 && avgCpm2 > 0) {

                    UnionFullScreenVideoAd newFullScreenVideoAd;
                    // The loss candidate is the second bid if the average is below its cpm;
                    // otherwise it is waterFullAdNew, which is null on this path. Example: avg 8
                    // with bids [15, 10] gives the 10 bid; with bids [15] it gives null.
                    if (WaterfallAdManager.fullScreenBidCache.get(slotId).size() >= 2) {
                        if (avgCpm2 < Double.parseDouble(WaterfallAdManager.fullScreenBidCache.get(slotId).get(1).getAdInfo().cpm)) {
                            newFullScreenVideoAd = WaterfallAdManager.fullScreenBidCache.get(slotId).get(1);
                        } else {
                            newFullScreenVideoAd = waterFullAdNew;
                        }
                    } else {
                        newFullScreenVideoAd = waterFullAdNew;
                    }

                    // Only bids after index 0 are reported lost here; the winning first bid gets
                    // no report from this method.
                    for (int i = 0; i < WaterfallAdManager.fullScreenBidCache.get(slotId).size(); i++) {
                        if (i != 0) {
                            BLogger.d("UAD_FULL_LOG", "bidding与avg比价，竞败");
                            BiddingNotifier.sendFullScreenVideoLoss(slotId, i,
                                    WaterfallAdManager.fullScreenBidCache.get(slotId).get(0));
                        }
                    }
                    BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,竞胜的是：" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().source + " unitId:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().unitId + " cpm:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().cpm + " Wf_switch:" + WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().wfSwitch);

                    WaterfallAdManager.fullScreenBidCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";

                    map.put("win", WaterfallAdManager.fullScreenBidCache.get(slotId).get(0));
                    map.put("loss", newFullScreenVideoAd);

                    return map;
                } else {
                    // Both comparisons lost: every bid, index 0 included, is reported lost against
                    // waterFullAdNew, which may be null when no waterfall ad was passed.
                    BLogger.d("UAD_FULL_LOG", waterFullAdNew == null ? "biddingFullScreenVideoAd为空，与线上通跑广告竞价失败" : "与瀑布流竞价失败:" + waterFullAdNew.getAdInfo().cpm);
                    for (int i = 0; i < WaterfallAdManager.fullScreenBidCache.get(slotId).size(); i++) {
                        BLogger.d("UAD_FULL_LOG", "比价都失败了，直接进行竞败上报处理");
                        BiddingNotifier.sendFullScreenVideoLoss(slotId, i, waterFullAdNew);
                    }
                }
            }
        } catch (Exception ex) {
            BLogger.e("UAD_FULL_LOG", "getThirdBiddingFullAd error:" + ex.getMessage());
        }

        // The fallback covers no valid bid cache, lost comparisons and exceptions: "win" maps to
        // the passed waterfall ad, possibly null, and "loss" is absent.
        map.put("win", waterFullAdNew);

        return map;
    }

    /**
     * 激励视频: 第三方 bidding 与瀑布流或线上 avgCpm 比价, 返回竞胜与竞败广告
     */
    public static Map<String, UnionRewardVideoAd> getThirdBiddingRewardAd(final long slotId,
                                                                          final UnionRewardVideoAd waterAdNew) {
        // The map has the same shape as the full-screen result but is keyed through winKey and
        // lossKey.
        Map<String, UnionRewardVideoAd> map = new HashMap<>();
        try {
            // When the check passes, pending reward bids are first moved into rewardPriorityCache,
            // and the comparison then reads only that priority list.
            boolean hasRewardBuff = AdCacheHelper.hasThirdBiddingRewardBuff(slotId);
            if (hasRewardBuff) {
                if (WaterfallAdManager.rewardBidCache.containsKey(slotId) && WaterfallAdManager.rewardBidCache.get(slotId) != null) {
                    if (WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                        BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:" + WaterfallAdManager.rewardBidCache.get(slotId).size());
                        // Copying the bid list means the clear at the end of this block empties
                        // only rewardBidCache, not the entries just moved. Example: bids [A] and
                        // priority [B] give priority [B, A] sorted, and bids [].
                        ArrayList<UnionRewardVideoAd> unionRewardVideoAds = new ArrayList<>(WaterfallAdManager.rewardBidCache.get(slotId));
                        if (WaterfallAdManager.rewardPriorityCache.containsKey(slotId) && WaterfallAdManager.rewardPriorityCache.get(slotId) != null) {
                            WaterfallAdManager.rewardPriorityCache.get(slotId).addAll(unionRewardVideoAds);
                        } else {
                            WaterfallAdManager.rewardPriorityCache.put(slotId, unionRewardVideoAds);
                        }
                        // The shared priority list is sorted in place, so other readers of
                        // rewardPriorityCache see the new order.
                        Collections.sort(WaterfallAdManager.rewardPriorityCache.get(slotId), new ComparatorSort());
                        BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:" + WaterfallAdManager.rewardPriorityCache.get(slotId).size());
                        WaterfallAdManager.rewardBidCache.get(slotId).clear();
                    }
                }

                // handleBiddingCache runs after the merge and sort and before index 0 is read, so
                // whatever it changes in the caches is in place before the comparison.
                AdCacheHelper.handleBiddingCache(slotId);

                // The first path needs a waterfall ad whose cpm is below the top priority bid's.
                // If the slot has no priority list, or the list is empty, an exception ends in the
                // catch and the fallback returns the waterfall ad.
                if (waterAdNew != null && WaterfallAdManager.rewardPriorityCache.get(slotId).get(0) != null && Double.parseDouble(WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getCpm()) > Double.parseDouble(waterAdNew.getAdInfo().cpm)) {
                    double currentWfCpm = Double.parseDouble(waterAdNew.getAdInfo().cpm);
                    double bidCpm = Double.parseDouble(WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getCpm());
                    boolean win = true;

                    // 非竞价广告 cpm 为 "1" 时, 改与最低 cpm 比价
                    if ("1".equals(waterAdNew.getCpm())) {
                        // getLowestCpm must be above 1 and below the bid for the bid to win, and
                        // it then stands in for the waterfall cpm. Example: bid 8 with lowest 5
                        // wins and uses 5; lowest 1 or 9 loses.
                        int topWFAdnCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(slotId);
                        if (topWFAdnCpm > 1) {
                            if (bidCpm > topWFAdnCpm) {
                                BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，竞胜无底价cpm:" + topWFAdnCpm);
                                currentWfCpm = topWFAdnCpm;
                            } else {
                                BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + topWFAdnCpm);
                                win = false;
                            }
                        } else {
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + topWFAdnCpm);
                            win = false;
                        }
                    }

                    UnionRewardVideoAd newRewardVideoAd;
                    // The runner-up rule uses currentWfCpm, which may now hold the lowest cpm.
                    // Example: currentWfCpm 5 with a second bid of 6 makes that bid the "loss"
                    // entry; a second bid of 4 makes it the waterfall ad.
                    if (WaterfallAdManager.rewardPriorityCache.get(slotId).size() >= 2) {
                        if (currentWfCpm < Double.parseDouble(WaterfallAdManager.rewardPriorityCache.get(slotId).get(1).getAdInfo().cpm)) {
                            newRewardVideoAd = WaterfallAdManager.rewardPriorityCache.get(slotId).get(1);
                        } else {
                            newRewardVideoAd = waterAdNew;
                        }
                    } else {
                        newRewardVideoAd = waterAdNew;
                    }
                    if (win) {
                        // The winner is flagged with bidCache true and biddingTarget set to the
                        // slot before the bids after index 0 are reported lost against it.
                        if (WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getAdInfo() != null) {
                            WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getAdInfo().bidCache = true;
                            WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getAdInfo().biddingTarget = slotId;
                            for (int i = 0; i < WaterfallAdManager.rewardPriorityCache.get(slotId).size(); i++) {
                                if (i != 0) {
                                    BiddingNotifier.sendRewardVideoLoss(slotId, i,
                                            WaterfallAdManager.rewardPriorityCache.get(slotId).get(0));
                                }
                            }
                        }
                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getCpm() + " 非竞价CPM=" + waterAdNew.getCpm());
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");

                        // As in the full-screen method, wfSwitch "2" is set on the shared cached
                        // winner before it is returned.
                        WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";

                        map.put(winKey, WaterfallAdManager.rewardPriorityCache.get(slotId).get(0));
                        map.put(lossKey, newRewardVideoAd);

                        return map;
                    } else {
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
                        // When the lowest-cpm check failed, every priority entry, index 0
                        // included, is reported lost against the waterfall ad; the method then
                        // falls through to the fallback, which returns that ad as the win.
                        for (int i = 0; i < WaterfallAdManager.rewardPriorityCache.get(slotId).size(); i++) {
                            BiddingNotifier.sendRewardVideoLoss(slotId, i, waterAdNew);
                        }
                    }
                } else {
                    // This branch covers both a null waterfall ad and a first bid that did not
                    // beat the waterfall cpm.
                    double avgCpm2 = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // The average comparison needs a null waterfall ad and a positive average that
                    // the first bid strictly exceeds. Example: bid "10" with avg 6.5 wins; avg 0
                    // loses.
                    if (waterAdNew == null && WaterfallAdManager.rewardPriorityCache.get(slotId).get(0) != null && Double.parseDouble(WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getCpm()) > avgCpm2 && avgCpm2 > 0) {
                        BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + avgCpm2);
                        for (int i = 0; i < WaterfallAdManager.rewardPriorityCache.get(slotId).size(); i++) {
                            if (i != 0) {
                                BiddingNotifier.sendRewardVideoLoss(slotId, i,
                                        WaterfallAdManager.rewardPriorityCache.get(slotId).get(0));
                            }
                        }
                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getCpm() + " 线上平均cpm=" + avgCpm2);
                        WaterfallAdManager.rewardPriorityCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";

                        map.put(winKey, WaterfallAdManager.rewardPriorityCache.get(slotId).get(0));
                        // On this path "loss" maps to waterAdNew, which is null here; unlike the
                        // full-screen method, no second bid is chosen.
                        map.put(lossKey, waterAdNew);

                        return map;
                    } else {
                        BLogger.d("UAD_BIDDING_LOG", waterAdNew == null ? "与线上通跑广告竞价失败" : "与瀑布流竞价失败");
                        // Every priority entry is reported lost against waterAdNew, which may be
                        // null, and the entries stay in rewardPriorityCache.
                        for (int i = 0; i < WaterfallAdManager.rewardPriorityCache.get(slotId).size(); i++) {
                            BiddingNotifier.sendRewardVideoLoss(slotId, i, waterAdNew);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + ex.getMessage());
        }
        // The fallback maps the win to waterAdNew with no loss entry. By this point the bids may
        // already have been moved out of rewardBidCache.
        map.put(winKey, waterAdNew);
        return map;
    }

    /**
     * banner: 第三方 bidding 与瀑布流缓存比价后获取 banner 广告
     */
    public static UnionBannerAd getThirdBiddingBannerAd(final long slotId) {
        // Banner selection follows the interaction flow step for step, but reads
        // BannerBidPreloader.biddingAds and waterfallAds instead of WaterfallAdManager maps.
        List<UnionBannerAd> unionBannerAds = new ArrayList<>();

        try {
            unionBannerAds.clear();

            // handleBannerBiddingCache runs before the bid list is copied; the waterfall list is
            // gated separately by hasValidCacheFromOther.
            boolean hasBannerCache = AdCacheHelper.hasValidBannerBidding(slotId);
            if (hasBannerCache) {
                AdCacheHelper.handleBannerBiddingCache(slotId);
                List<UnionBannerAd> bidCacheData =
                        BannerBidPreloader.biddingAds.get(slotId);
                unionBannerAds.addAll(bidCacheData);

                BLogger.e("UAD_BANNER_LOG", "banner bidding缓存 size:" +
                        BannerBidPreloader.biddingAds.get(slotId).size());
            }

            boolean hasFullwfCache = AdCacheHelper.hasValidCacheFromOther(slotId);
            if (hasFullwfCache) {
                List<UnionBannerAd> wfCacheData =
                        BannerBidPreloader.waterfallAds.get(slotId);
                unionBannerAds.addAll(wfCacheData);

                BLogger.e("UAD_BANNER_LOG", "banner 瀑布流缓存 size:" +
                        BannerBidPreloader.waterfallAds.get(slotId).size());

            }

            // After sorting, index 0 is the banner returned and index 1 the runner-up for win
            // reports.
            Collections.sort(unionBannerAds, new ComparatorSort());

            BLogger.e("UAD_BANNER_LOG", "遍历banner缓存size=" + unionBannerAds.size());
            // Logging only; the list and its entries are unchanged.
            for (int i = 0; i < unionBannerAds.size(); i++) {
                String bidSource = unionBannerAds.get(i).getAdInfo().source;
                String bidUnitId = unionBannerAds.get(i).getAdInfo().unitId;
                String bidCpm = unionBannerAds.get(i).getAdInfo().cpm;
                String isWfOne = unionBannerAds.get(i).getAdInfo().wfSwitch;
                String flag = String.valueOf(unionBannerAds.get(i).getAdInfo().flag);
                boolean isValid = unionBannerAds.get(i).isValid();
                BLogger.e("UAD_BANNER_LOG", "遍历banner缓存 source:" + bidSource + " unitId:" + bidUnitId + " cpm:" +
                        bidCpm + " wf_switch:" + isWfOne + " flag:" + flag + " isValid:" + isValid);
            }

        } catch (Exception ex) {
        }

        // This is a second try block, so an exception during selection still leads to the
        // fallback, which works on the list gathered above.
        try {
            if (unionBannerAds.size() > 0) {
                // The runner-up is index 1 when present, otherwise the head itself.
                UnionBannerAd waterBannerAd = unionBannerAds.get(0);
                if (unionBannerAds.size() >= 2) {
                    waterBannerAd = unionBannerAds.get(1);
                }

                if (BannerBidPreloader.biddingAds.containsKey(slotId) && BannerBidPreloader.biddingAds.get(slotId) != null) {
                    if (BannerBidPreloader.biddingAds.get(slotId).size() > 0) {
                        // A non-empty banner waterfall list means bids are judged against the
                        // merged ranking; an empty one leads to the average comparison. A missing
                        // entry throws and falls back.
                        if (BannerBidPreloader.waterfallAds.get(slotId).size() != 0) {
                            for (int i = 0; i < BannerBidPreloader.biddingAds.get(slotId).size(); i++) {
                                // Only index 0 can win, and only when the merged head carries
                                // wfSwitch "2"; all other indexes get losses with the head.
                                if (i == 0 && "2".equals(unionBannerAds.get(0).getAdInfo().wfSwitch)) {
                                    BiddingNotifier.sendBannerWin(slotId, waterBannerAd);
                                } else {
                                    BiddingNotifier.sendBannerLoss(slotId, i, unionBannerAds.get(0));
                                }
                            }
                        } else {
                            // The average must be positive and strictly below the first bid's cpm.
                            // Example: "9" against avg 9.0 loses.
                            double avgCpm2 = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                            if (Double.parseDouble(BannerBidPreloader.biddingAds.get(slotId).get(0).getCpm()) > avgCpm2 && avgCpm2 > 0) {
                                BLogger.d("UAD_BANNER_LOG", "InteractionAdCacheTwo " +
                                        "bid跟avg比价成功cpm:" + BannerBidPreloader.biddingAds.get(slotId).get(0).getAdInfo().cpm +
                                        " Source:" + BannerBidPreloader.biddingAds.get(slotId).get(0).getAdInfo().source +
                                        " unitId:" + BannerBidPreloader.biddingAds.get(slotId).get(0).getAdInfo().unitId
                                        + " avgCpm：" + avgCpm2);
                                // Index 0 gets the win with the runner-up; the later bids get
                                // losses that name the first bid.
                                for (int i = 0; i < BannerBidPreloader.biddingAds.get(slotId).size(); i++) {
                                    if (i == 0) {
                                        BiddingNotifier.sendBannerWin(slotId, waterBannerAd);
                                    } else {
                                        BiddingNotifier.sendBannerLoss(slotId, i, BannerBidPreloader.biddingAds.get(slotId).get(0));
                                    }
                                }
                            } else {
                                BLogger.d("UAD_BANNER_LOG", "InteractionAdCacheTwo " +
                                        "bid跟avg比价失败:" + BannerBidPreloader.biddingAds.get(slotId).get(0).getAdInfo().cpm +
                                        " Source:" + BannerBidPreloader.biddingAds.get(slotId).get(0).getAdInfo().source +
                                        " unitId:" + BannerBidPreloader.biddingAds.get(slotId).get(0).getAdInfo().unitId
                                        + " avgCpm：" + avgCpm2);
                                // All bids are reported lost and null is returned before the
                                // fallback, so no banner comes back even if the merged list had
                                // entries.
                                for (int i = 0; i < BannerBidPreloader.biddingAds.get(slotId).size(); i++) {
                                    BiddingNotifier.sendBannerLoss(slotId, i, BannerBidPreloader.biddingAds.get(slotId).get(0));
                                }
                                return null;
                            }
                        }
                        String interSource = unionBannerAds.get(0).getAdInfo().source;
                        String interCpm = unionBannerAds.get(0).getAdInfo().cpm;
                        BLogger.d("UAD_BANNER_LOG", "getThridBidding banner最高cpm:" + interCpm + " Source:" + interSource);
                        // A head with wfSwitch "1" consumes index 0 of the banner waterfall list
                        // before the head is returned.
                        if ("1".equals(unionBannerAds.get(0).getAdInfo().wfSwitch) && BannerBidPreloader.waterfallAds.containsKey(slotId) && BannerBidPreloader.waterfallAds.get(slotId) != null) {
                            if (BannerBidPreloader.waterfallAds.get(slotId).size() > 0) {
                                BannerBidPreloader.waterfallAds.get(slotId).remove(0);
                            }
                        }
                        return unionBannerAds.get(0);
                    }
                }
            }
        } catch (Exception ex) {
            BLogger.e("UAD_BANNER_LOG", "getThridBiddingBannerAd error:" + ex.getMessage());
        }

        // The fallback for a missing or empty bid list or an exception: it applies the same
        // consumption rule, then returns the head or null.
        if (unionBannerAds.size() > 0 && "1".equals(unionBannerAds.get(0).getAdInfo().wfSwitch)
                && BannerBidPreloader.waterfallAds.containsKey(slotId) &&
                BannerBidPreloader.waterfallAds.get(slotId) != null
                && BannerBidPreloader.waterfallAds.get(slotId).size() > 0) {
            BannerBidPreloader.waterfallAds.get(slotId).remove(0);
        }

        return unionBannerAds.size() > 0 ? unionBannerAds.get(0) : null;

    }

    /**
     * feed: 第三方 bidding 与瀑布流缓存比价后获取 feed 广告
     */
    public static UnionFeedAd getThirdBiddingFeedAd(final long slotId) {
        // Unlike the interaction and banner methods, gathering and selection share one try block,
        // and its catch is empty, so any exception goes silently to the fallback at the end.
        List<UnionFeedAd> unionFeedAds = new ArrayList<>();
        try {
            unionFeedAds.clear();   // 清除 list 数据

            boolean hasFeedCache;
            boolean hasFeedWfCache;

            // handleFeedBiddingCache runs before the bid list is read, as in
            // notifyFeedBiddingLoss.
            hasFeedCache = AdCacheHelper.hasValidFeedBidding(slotId);
            if (hasFeedCache) {
                AdCacheHelper.handleFeedBiddingCache(slotId);
                List<UnionFeedAd> cacheFeedData = WaterfallAdManager.feedBidCache.get(slotId);
                unionFeedAds.addAll(cacheFeedData);
            }

            hasFeedWfCache = AdCacheHelper.hasValidBiddingCache(slotId);
            if (hasFeedWfCache) {
                List<UnionFeedAd> cacheFeedData = WaterfallAdManager.feedAdCache.get(slotId);
                unionFeedAds.addAll(cacheFeedData);
            }

            Collections.sort(unionFeedAds, new ComparatorSort());

            // This log reads both cache maps for the slot, so a missing entry in either throws
            // here, before selection, and the method goes straight to the fallback.
            BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存size：" + unionFeedAds.size() + " feedBid size:" +
                    WaterfallAdManager.feedBidCache.get(slotId).size() +
                    " feedWf size:" + WaterfallAdManager.feedAdCache.get(slotId).size());

            // Logging only; no entry is changed.
            for (int i = 0; i < unionFeedAds.size(); i++) {
                String bidSource = unionFeedAds.get(i).getAdInfo().source;
                String bidCpm = unionFeedAds.get(i).getAdInfo().cpm;
                String unitId = unionFeedAds.get(i).getAdInfo().unitId;
                String isWF_ADN = unionFeedAds.get(i).getAdInfo().wfSwitch;
                String flag = String.valueOf(unionFeedAds.get(i).getAdInfo().flag);
                boolean isValid1 = unionFeedAds.get(i).isValid();

                BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存source:" + bidSource + " cpm:" + bidCpm + " unitId:" + unitId + " Wf_switch:" + isWF_ADN + " flag:" + flag + " isValid:" + isValid1);
            }

            if (unionFeedAds.size() > 0) {
                // The runner-up for win reports is index 1 when present, else the head.
                UnionFeedAd ksWaterAd = unionFeedAds.get(0);
                if (unionFeedAds.size() >= 2) {
                    ksWaterAd = unionFeedAds.get(1);
                }

                if (WaterfallAdManager.feedBidCache.containsKey(slotId) && WaterfallAdManager.feedBidCache.get(slotId) != null) {
                    if (WaterfallAdManager.feedBidCache.get(slotId).size() > 0) {
                        if (WaterfallAdManager.feedAdCache.get(slotId).size() != 0) {
                            for (int i = 0; i < WaterfallAdManager.feedBidCache.get(slotId).size(); i++) {
                                // A head whose source is "noah" sends a win on every index, not
                                // just index 0. Example: 3 bids under a "noah" head give three
                                // sendFeedWin calls with the runner-up; under any other head, only
                                // index 0 with wfSwitch "2" wins.
                                if ((i == 0 && "2".equals(unionFeedAds.get(0).getAdInfo().wfSwitch)) || "noah".equals(unionFeedAds.get(0).getAdInfo().source)) {
                                    BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，bid0竞胜上报");
                                    BiddingNotifier.sendFeedWin(slotId, ksWaterAd);
                                } else {
                                    BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，其他bid竞败上报  wf0最大，其他bid竞败上报");
                                    BiddingNotifier.sendFeedLoss(slotId, i, unionFeedAds.get(0));
                                }
                            }
                        } else {
                            // With no waterfall feed ads, the first bid must beat a positive
                            // average cpm; equal values lose.
                            double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                            if (Double.parseDouble(WaterfallAdManager.feedBidCache.get(slotId).get(0).getCpm()) > avgCpm && avgCpm > 0) {
                                // Index 0 gets the win with the runner-up, and the later bids get
                                // losses that name the first bid.
                                for (int i = 0; i < WaterfallAdManager.feedBidCache.get(slotId).size(); i++) {
                                    if (i == 0) {
                                        BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，bid0竞胜上报");
                                        BiddingNotifier.sendFeedWin(slotId, ksWaterAd);
                                    } else {
                                        BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，其他bid竞败上报");
                                        BiddingNotifier.sendFeedLoss(slotId, i, WaterfallAdManager.feedBidCache.get(slotId).get(0));
                                    }
                                }
                            } else {
                                BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，avg赢");
                                // All bids are reported lost and null is returned without reaching
                                // the fallback, even though the merged list is non-empty.
                                for (int i = 0; i < WaterfallAdManager.feedBidCache.get(slotId).size(); i++) {
                                    BiddingNotifier.sendFeedLoss(slotId, i, WaterfallAdManager.feedBidCache.get(slotId).get(0));
                                }
                                return null;
                            }
                        }
                        // A head with wfSwitch "1" removes the first feed waterfall entry before
                        // the head is returned.
                        if ("1".equals(unionFeedAds.get(0).getAdInfo().wfSwitch) && WaterfallAdManager.feedAdCache.containsKey(slotId) && WaterfallAdManager.feedAdCache.get(slotId) != null) {
                            if (WaterfallAdManager.feedAdCache.get(slotId).size() > 0) {
                                WaterfallAdManager.feedAdCache.get(slotId).remove(0);
                            }
                        }
                        return unionFeedAds.get(0);
                    }
                }
            }
        } catch (Exception ex) {
        }
        // The fallback covers a missing or empty bid list and any exception: it applies the same
        // removal rule and returns the head, or null when nothing was gathered.
        if (unionFeedAds.size() > 0 && "1".equals(unionFeedAds.get(0).getAdInfo().wfSwitch) && WaterfallAdManager.feedAdCache.containsKey(slotId) && WaterfallAdManager.feedAdCache.get(slotId) != null && WaterfallAdManager.feedAdCache.get(slotId).size() > 0) {
            WaterfallAdManager.feedAdCache.get(slotId).remove(0);
        }

        return unionFeedAds.size() > 0 ? unionFeedAds.get(0) : null;

    }

}
