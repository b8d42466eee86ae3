/*
 * Walks the cached bidding reward ads for one slot id and sets marked on each one's ad info. It
 * sends a loss notice through the matching network helper for every entry whose flag is not
 * AdCacheHelper.BIDDING_WIN_FLAG. The helper is chosen by an exact match on the source string, and
 * an unknown source gets no notice. Any exception, such as having no cache list for j, is logged
 * and ends the loop, so later entries are skipped.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardAds;
import com.lannevel.union.sdk.gdt.PddAdUtils;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.SigmobAdapter;

public final class ThirdNewBiddingManager {
    /**
     * j is the key into WaterfallAdManager.rewardBidCache, and it is passed on to each helper
     * along with unionRewardVideoAd.
     */
    public static void sendLossNotification(long j, UnionRewardVideoAd unionRewardVideoAd) {
        try {
            int i = 0;
            while (true) {
                int i2 = i;
                // The list is fetched again from the map on each check, so the bound follows its
                // current size.
                if (i2 >= WaterfallAdManager.rewardBidCache.get(j).size()) {
                    break;
                }
                // Every entry with an ad info, the winner included, gets marked = true before its
                // flag is checked.
                if (WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo() != null) {
                    WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().marked = true;
                }
                StringBuilder append = new StringBuilder("第").append(i2).append("个cacheBiddingVideoAdNew缓存");
                int adCacheHelper = AdCacheHelper.BIDDING_WIN_FLAG;
                BLogger.e("UAD_BIDDING_NEW_LOG", append.append(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().flag == adCacheHelper ? "被标记，不做上报" : "没有标记，正常竞价上报").toString());
                // The entry flagged as the winner gets no notice. Example: with three cached ads
                // where index 1 won, notices go to entries 0 and 2 only.
                if (WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().flag != AdCacheHelper.BIDDING_WIN_FLAG) {
                    // Source matching is case-sensitive. gdt and noah go through
                    // sendLossNotification3 and sendLossNotification2, and the other six go
                    // through sendLossNotification.
                    if ("gdt".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        GdtAdHelper.sendLossNotification3(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    } else if ("tt".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        TtAdLoader.sendLossNotification(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    } else if ("ks".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        KsAdHelper.sendLossNotification(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    } else if ("ssp".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        BaiduSspAdHelper.sendLossNotification(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    } else if ("op".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        OppoRewardAds.sendLossNotification(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    } else if ("pdd".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        PddAdUtils.sendLossNotification(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    } else if ("noah".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        NoahAdapter.sendLossNotification2(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    } else if ("smb".equals(WaterfallAdManager.rewardBidCache.get(j).get(i2).getAdInfo().source)) {
                        SigmobAdapter.sendLossNotification(j, unionRewardVideoAd, WaterfallAdManager.rewardBidCache.get(j).get(i2));
                    }
                }
                i = i2 + 1;
            }
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager sendLossNotification");
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager error:" + e.getMessage());
        }
    }
}
