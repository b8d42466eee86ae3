/*
 * Prunes per-slot ad lists kept in static maps of WaterfallAdManager and BannerBidPreloader, keyed
 * by slot id. Each bid-pruning method returns early on a missing, null or empty list, then walks
 * the list from its end. It keeps an entry only when its adInfo.flag equals a marker constant and
 * isValid() is true: four of these methods use AdCacheHelper.MARKED_FLAG and
 * removeNewRewardBidding uses BIDDING_WIN_FLAG. removeCachedRewardAd instead drops the head of a
 * list chosen by wfSwitch and slot id, or hands bids to removeRewardBidding. No exception leaves
 * these methods; each is logged, or in removeCachedRewardAd dropped.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.BannerBidPreloader;

public final class CacheCleaner {

    /**
     * Prunes rewardBidCache for the slot, keeping only valid entries flagged with BIDDING_WIN_FLAG
     * rather than MARKED_FLAG; it logs the list size before and after.
     */
    public static void removeNewRewardBidding(long slotId) {
        try {
            // A missing key, a null list or an empty list all mean nothing to prune, so the method
            // returns before logging anything.
            if (!WaterfallAdManager.rewardBidCache.containsKey(slotId) || WaterfallAdManager.rewardBidCache.get(slotId) == null || WaterfallAdManager.rewardBidCache.get(slotId).size() <= 0) {
                return;
            }
            BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + WaterfallAdManager.rewardBidCache.get(slotId).size() + " 删掉没有标记的bidding广告位");
            // The loop runs backwards because remove(i) shifts only later elements, which have
            // already been visited. Example: [A unflagged, B flagged and valid, C unflagged] gives
            // i=2 removing C, i=1 keeping B and i=0 removing A, leaving [B].
            for (int i = WaterfallAdManager.rewardBidCache.get(slotId).size() - 1; i >= 0; i--) {
                // Both conditions must hold for an entry to stay, so a flagged entry that is no
                // longer valid is removed too.
                if (!(AdCacheHelper.BIDDING_WIN_FLAG == WaterfallAdManager.rewardBidCache.get(slotId).get(i).getAdInfo().flag
                        && WaterfallAdManager.rewardBidCache.get(slotId).get(i).isValid())) {
                    WaterfallAdManager.rewardBidCache.get(slotId).remove(i);
                }
            }
            BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + WaterfallAdManager.rewardBidCache.get(slotId).size());

        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeCacheNewBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * Same pruning rule applied to rewardPriorityCache with MARKED_FLAG; each removed and each
     * kept entry is logged with its cpm and unitId.
     */
    public static void removeRewardBidding(long slotId) {
        try {
            if (!WaterfallAdManager.rewardPriorityCache.containsKey(slotId) || WaterfallAdManager.rewardPriorityCache.get(slotId) == null || WaterfallAdManager.rewardPriorityCache.get(slotId).size() <= 0) {
                return;
            }
            BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding请求,cacheBiddingVideoAd.size=" + WaterfallAdManager.rewardPriorityCache.get(slotId).size() + "删掉没有标记的bidding广告位");
            for (int i = WaterfallAdManager.rewardPriorityCache.get(slotId).size() - 1; i >= 0; i--) {
                // The entry is kept only when its flag equals MARKED_FLAG and isValid() is true;
                // every other entry is removed.
                if (!(AdCacheHelper.MARKED_FLAG == WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().flag
                        && WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).isValid())) {
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "比价结束，清除bidding缓存:cpm=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().unitId);
                    WaterfallAdManager.rewardPriorityCache.get(slotId).remove(i);
                } else {
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "保留bidding缓存:cpm=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + WaterfallAdManager.rewardPriorityCache.get(slotId).get(i).getAdInfo().unitId);
                }
            }
            BLogger.d("UAD_BIDDING_CACHE_LOG", "删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size=" + WaterfallAdManager.rewardPriorityCache.get(slotId).size());

        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeNCacheBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * Removes one cached reward ad. The cache it removes from depends on adInfo.wfSwitch and on the
     * ad's slot id.
     */
    public static void removeCachedRewardAd(UnionRewardVideoAd ad) {
        try {
            // Holds the same value as ad.getAdInfo().slotId, and the branches below use the two
            // forms interchangeably.
            long latestSlotID = ad.getAdInfo().slotId;
            // A bid ("2") does not remove the given ad by itself. It logs the list, then drops every
            // unmarked or invalid entry for the slot.
            if ("2".equals(ad.getAdInfo().wfSwitch)) {// 第三方
                // This loop only logs the slot's priority list; all the pruning happens in
                // removeRewardBidding below.
                for (int i = 0; i < WaterfallAdManager.rewardPriorityCache.get(ad.getAdInfo().slotId).size(); i++) {
                    BLogger.e("UAD_LOG", ad.getAdInfo().slotId + "->第三方bidding列表的 cpm=" + WaterfallAdManager.rewardPriorityCache.get(latestSlotID).get(i).getCpm() + " cacheTime=" + WaterfallAdManager.rewardPriorityCache.get(latestSlotID).get(i).getCacheTime());
                }
                CacheCleaner.removeRewardBidding(ad.getAdInfo().slotId);
            } else if ("3".equals(ad.getAdInfo().wfSwitch)) {// vivo 多阶
                WaterfallAdManager.rewardAdList.remove(0);
            } else {
                // Waterfall path: the slot's rewardAdCache list is logged only when the key is
                // present.
                if (WaterfallAdManager.rewardAdCache.containsKey(ad.getAdInfo().slotId)) {
                    for (int i = 0; i < WaterfallAdManager.rewardAdCache.get(ad.getAdInfo().slotId).size(); i++) {
                        BLogger.e("UAD_LOG", ad.getAdInfo().slotId + "->瀑布流列表的 cpm=" + WaterfallAdManager.rewardAdCache.get(latestSlotID).get(i).getCpm() + " cacheTime=" + WaterfallAdManager.rewardAdCache.get(latestSlotID).get(i).getCacheTime());
                    }
                }
                long highSlotID = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                // The highest-price list is used only when it is non-empty for the highest slot id
                // and the ad belongs to that same slot; otherwise control falls to the else
                // branch.
                if (WaterfallAdManager.highestRewardCache.containsKey(highSlotID) && WaterfallAdManager.highestRewardCache.get(highSlotID).size() > 0 && ad.getAdInfo().slotId == highSlotID) {
                    for (int i = 0; i < WaterfallAdManager.highestRewardCache.get(highSlotID).size(); i++) {
                        BLogger.e("UAD_LOG", "高价列表排序后列表的 cpm=" + WaterfallAdManager.highestRewardCache.get(highSlotID).get(i).getCpm() + " cacheTime=" + WaterfallAdManager.highestRewardCache.get(highSlotID).get(i).getCacheTime());
                    }
                    // The head is removed, not the ad passed in, so the call relies on that ad
                    // being first in the sorted list.
                    WaterfallAdManager.highestRewardCache.get(highSlotID).remove(0);
                } else {
                    // The bidding slot's list is only logged here; the removal below acts on the
                    // ad's own slot list.
                    long biddingSlotID = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    if (WaterfallAdManager.rewardAdCache.containsKey(biddingSlotID)) {
                        if (WaterfallAdManager.rewardAdCache.get(biddingSlotID).size() > 0) {
                            for (int i = 0; i < WaterfallAdManager.rewardAdCache.get(biddingSlotID).size(); i++) {
                                BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + WaterfallAdManager.rewardAdCache.get(biddingSlotID).get(i).getCpm() + " cacheTime=" + WaterfallAdManager.rewardAdCache.get(biddingSlotID).get(i).getCacheTime());
                            }
                        }
                    }
                    // Removes the head of the ad's own slot list. A missing or empty list throws,
                    // and the empty catch hides it, so nothing is removed.
                    WaterfallAdManager.rewardAdCache.get(ad.getAdInfo().slotId).remove(0);
                }

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Applies the MARKED_FLAG and isValid() rule to BannerBidPreloader.biddingAds for the slot,
     * logging source, cpm, unitId and validity for each entry.
     */
    public static void removeBannerBidding(long slotID) {
        try {
            if (!BannerBidPreloader.biddingAds.containsKey(slotID) || BannerBidPreloader.biddingAds.get(slotID) == null || BannerBidPreloader.biddingAds.get(slotID).size() <= 0) {
                return;
            }
            BLogger.d("UAD_BANNER_LOG", "banner bid size：" + BannerBidPreloader.biddingAds.get(slotID).size());
            // The backward walk keeps the indexes of entries not yet visited stable while entries
            // are removed.
            for (int i = BannerBidPreloader.biddingAds.get(slotID).size() - 1; i >= 0; i--) {
                if (!(AdCacheHelper.MARKED_FLAG == BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().flag
                        && BannerBidPreloader.biddingAds.get(slotID).get(i).isValid())) {
                    BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删除非标记source：" + BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().source + " cpm:" + BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().cpm + " unitID:" + BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().unitId + " isValid:" + BannerBidPreloader.biddingAds.get(slotID).get(i).isValid());
                    BannerBidPreloader.biddingAds.get(slotID).remove(i);

                } else {
                    BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 保留前N标记source：" + BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().source + " cpm:" + BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().cpm + " flag:" + BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().flag + " unitID:" + BannerBidPreloader.biddingAds.get(slotID).get(i).getAdInfo().unitId + " isValid:" + BannerBidPreloader.biddingAds.get(slotID).get(i).isValid());
                }
            }
            BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删掉未标记bidding广告位后,bid size=" + BannerBidPreloader.biddingAds.get(slotID).size());
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "bannerAdCacheThree removeNCacheBiddingBannerAd Exception:" + e.getMessage());
        }
    }

    /**
     * Same pruning rule applied to fullScreenBidCache for the slot; the kept-entry log also prints
     * the flag.
     */
    public static void removeFullScreenBidding(long slotID) {//bidding 删掉未标记广告
        try {
            if (!WaterfallAdManager.fullScreenBidCache.containsKey(slotID) || WaterfallAdManager.fullScreenBidCache.get(slotID) == null || WaterfallAdManager.fullScreenBidCache.get(slotID).size() <= 0) {
                return;
            }
            BLogger.d("UAD_FULL_LOG", "FullThree bid size：" + WaterfallAdManager.fullScreenBidCache.get(slotID).size());
            // Entries are checked from the last index down to 0 so that remove(i) never skips an
            // element.
            for (int i = WaterfallAdManager.fullScreenBidCache.get(slotID).size() - 1; i >= 0; i--) {
                if (!(AdCacheHelper.MARKED_FLAG == WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().flag
                        && WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).isValid())) {
                    BLogger.d("UAD_FULL_LOG", "FullThree 删除非标记source：" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().source + " cpm:" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().cpm + " unitID:" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().unitId + " isValid:" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).isValid());
                    WaterfallAdManager.fullScreenBidCache.get(slotID).remove(i);

                } else {
                    BLogger.d("UAD_FULL_LOG", "FullThree 保留前N标记source：" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().source + " cpm:" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().cpm + " flag:" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().flag + " unitID:" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).getAdInfo().unitId + " isValid:" + WaterfallAdManager.fullScreenBidCache.get(slotID).get(i).isValid());
                }
            }
            BLogger.d("UAD_FULL_LOG", "FullThree 删掉未标记bidding广告位后,bid size=" + WaterfallAdManager.fullScreenBidCache.get(slotID).size());
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "FullThree removeNCacheBiddingFullAd Exception:" + e.getMessage());
        }
    }

    /**
     * Same pruning rule applied to feedBidCache; unlike the other pruning methods it logs no size
     * before the loop.
     */
    public static void removeFeedBidding(long slotId) {
        try {
            if (!WaterfallAdManager.feedBidCache.containsKey(slotId) || WaterfallAdManager.feedBidCache.get(slotId) == null || WaterfallAdManager.feedBidCache.get(slotId).size() <= 0) {
                return;
            }
            for (int i = WaterfallAdManager.feedBidCache.get(slotId).size() - 1; i >= 0; i--) {
                // An entry survives only with both the MARKED_FLAG flag and isValid() true.
                if (!(AdCacheHelper.MARKED_FLAG == WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().flag
                        && WaterfallAdManager.feedBidCache.get(slotId).get(i).isValid())) {
                    BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记source:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().source + " cpm:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().flag + " unitId:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).isValid());
                    WaterfallAdManager.feedBidCache.get(slotId).remove(i);

                } else {
                    BLogger.d("UAD_FEED_LOG", "feedCache3 保留前N标记source：" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().source + " cpm:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().flag + " unitId:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + WaterfallAdManager.feedBidCache.get(slotId).get(i).isValid());
                }
            }
            BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记后bid队列大小:" + WaterfallAdManager.feedBidCache.get(slotId).size());
        } catch (Exception e) {
            BLogger.e("UAD_FEED_LOG", "feedCache3 removeNCacheBiddingFeedAd error:" + e.getMessage());
        }
    }
}
