/*
 * Sends bid win and loss notices to ad networks for banner, feed, full-screen video, interaction
 * and reward video ads. Each loss method reads the entry at index second of the per-unit list in a
 * shared static cache (BannerBidPreloader.biddingAds for banners, the WaterfallAdManager caches
 * for the rest), tests its flag, and hands it to the helper class matching its source string. The
 * banner, feed and interaction win methods take index 0 of that list instead, set its flag to
 * AdCacheHelper.MARKED_FLAG and then dispatch. The reward video win method reads no cache and
 * works only from the ads it is given. Every method catches any Exception and only logs it.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardAds;
import com.lannevel.union.sdk.gdt.PddAdUtils;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.banner.BannerBidPreloader;

/**
 * 竞价出价的统一通知
 */
public final class BiddingNotifier {


    /** banner 竞败上报 */
    public static void sendBannerLoss(long unitId, int second, UnionBannerAd secondBannerAd) {
        // Any exception in this block is caught at 57 and only logged, so nothing is reported.
        // That includes a NullPointerException when biddingAds holds no list for unitId, and a
        // failed lookup when second does not index an entry.
        try{
            // Only unmarked entries, which the next preload drops, are told they lost; the
            // marked ones stay cached for a later show and go to the else branch, only logged.
            if (AdCacheHelper.UNMARKED_FLAG == BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().flag) {
                // The log is written before the dispatch. It therefore appears even when source
                // matches none of the branches below and no notice is sent.
                BLogger.d("UAD_BANNER_LOG", "该banner bidding非标记缓存，做竞败上报，cpm=" + BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().cpm + " unitId=" + BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().unitId+" source:"+ BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source + " Wf_switch:"+ BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().wfSwitch+ " flag:" + BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().flag);
                // Sources are compared as "literal".equals(...), so a null source matches nothing
                // and falls through without throwing. Banner losses cover gdt, tt, ks, ssp, op and
                // pdd; any other value, such as noah or smb, sends nothing. Each helper gets
                // unitId, secondBannerAd and then the cached losing entry, in that order.
                if ("gdt".equals(BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 GDT
                    GdtAdHelper.sendLossNotification3(unitId, secondBannerAd, BannerBidPreloader.biddingAds.get(unitId).get(second));
                } else if ("tt".equals(BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 TT
                    TtAdLoader.sendLossNotification(unitId, secondBannerAd, BannerBidPreloader.biddingAds.get(unitId).get(second));
                } else if ("ks".equals(BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 KS
                    KsAdHelper.sendLossNotification(unitId, secondBannerAd, BannerBidPreloader.biddingAds.get(unitId).get(second));
                } else if ("ssp".equals(BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 ssp
                    BaiduSspAdHelper.sendLossNotification(unitId, secondBannerAd, BannerBidPreloader.biddingAds.get(unitId).get(second));
                } else if ("op".equals(BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 OPPO
                    OppoRewardAds.sendLossNotification(unitId, secondBannerAd, BannerBidPreloader.biddingAds.get(unitId).get(second));
                } else if ("pdd".equals(BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 PDD
                    PddAdUtils.sendLossNotification(unitId, secondBannerAd, BannerBidPreloader.biddingAds.get(unitId).get(second));
                }
            }else{
                // Reached only for a marked entry, and nothing is sent for it.
                BLogger.d("UAD_BANNER_LOG", "该banner bidding被标记缓存，暂不做竞败上报，cpm:" + BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().cpm + " unitId:" + BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().unitId+" source:"+ BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().source + " Wf_switch:"+ BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().wfSwitch +" flag:"+BannerBidPreloader.biddingAds.get(unitId).get(second).getAdInfo().flag);
            }
        }catch (Exception e){
            // Only the message is logged, not the stack trace. For an exception whose message is
            // null, the line ends in "null".
            BLogger.d("UAD_BANNER_LOG", "banner sendLossNotification lossException："+e.getMessage());
        }
    }

    /** feed 竞败上报 */
    public static void sendFeedLoss(long unitId, int second, UnionFeedAd secondFeedAd) {
        // Same shape as sendBannerLoss, but over WaterfallAdManager.feedBidCache with its own log
        // tag. A missing list or a bad index is caught at 86.
        try{
            // The flag decides between reporting and only logging. An entry that sendFeedWin set
            // to MARKED_FLAG at index 0 takes the else branch at 83 and gets no loss notice.
            if (AdCacheHelper.UNMARKED_FLAG == WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().flag) {
                // Logged before the dispatch, so an unmatched source still leaves this line in the
                // log.
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding非缓存标记做竞败上报，cpm:" + WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().cpm + " unitId:" + WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().unitId+" source:"+ WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().source + " Wf_switch:"+ WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().wfSwitch+ " flag:" + WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().flag);
                // Feed losses go only to gdt, tt, ks, ssp and noah; op, pdd and smb entries are
                // logged above but no network is told. GDT uses sendLossNotification3 and noah
                // uses sendLossNotification2, while the others use plain sendLossNotification.
                if ("gdt".equals(WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 GDT
                    GdtAdHelper.sendLossNotification3(unitId, secondFeedAd, WaterfallAdManager.feedBidCache.get(unitId).get(second));
                } else if ("tt".equals(WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 TT
                    TtAdLoader.sendLossNotification(unitId, secondFeedAd, WaterfallAdManager.feedBidCache.get(unitId).get(second));
                } else if ("ks".equals(WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 KS
                    KsAdHelper.sendLossNotification(unitId, secondFeedAd, WaterfallAdManager.feedBidCache.get(unitId).get(second));
                } else if ("ssp".equals(WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 ssp
                    BaiduSspAdHelper.sendLossNotification(unitId, secondFeedAd, WaterfallAdManager.feedBidCache.get(unitId).get(second));
                } else if ("noah".equals(WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 noah
                    NoahAdapter.sendLossNotification2(unitId, secondFeedAd, WaterfallAdManager.feedBidCache.get(unitId).get(second));
                }
            }else{
                // Marked feed entries are only logged: nothing is sent and the flag is left as it
                // is.
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding缓存标记暂不做竞败上报，cpm:" + WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().cpm + " unitId:" + WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().unitId + " source:"+WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().source +" Wf_switch:"+ WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().wfSwitch+" flag:"+ WaterfallAdManager.feedBidCache.get(unitId).get(second).getAdInfo().flag);
            }
        }catch (Exception e){
            // Failures from the cache lookup and from a helper call are logged alike, so the log
            // line alone does not tell which one failed.
            BLogger.d("UAD_FEED_LOG", "feedCache2 feed sendLossNotification lossException："+e.getMessage());
        }
    }


    /** 全屏视频广告竞败上报 */
    public static void sendFullScreenVideoLoss(long unitId, int second, UnionFullScreenVideoAd secondFullScreenAd) {
        // Loss report for a full-screen video entry in WaterfallAdManager.fullScreenBidCache.
        // Unlike banner and feed, the reporting branch writes no log, and any exception is caught
        // and logged, not thrown.
        try {
            // Only unmarked entries, which the next preload drops, are told they lost; the
            // marked ones stay cached for a later show.
            if (AdCacheHelper.UNMARKED_FLAG == WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getAdInfo().flag) {
                // Full-screen losses go to gdt, tt, ks, ssp and smb, while op, pdd and noah
                // sources send nothing. Because this branch writes no log, such a skip leaves no
                // trace.
                if ("gdt".equals(WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 GDT
                    GdtAdHelper.sendLossNotification3(unitId, secondFullScreenAd, WaterfallAdManager.fullScreenBidCache.get(unitId).get(second));
                } else if ("tt".equals(WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 TT
                    TtAdLoader.sendLossNotification(unitId, secondFullScreenAd, WaterfallAdManager.fullScreenBidCache.get(unitId).get(second));
                } else if ("ks".equals(WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 KS
                    KsAdHelper.sendLossNotification(unitId, secondFullScreenAd, WaterfallAdManager.fullScreenBidCache.get(unitId).get(second));
                } else if ("ssp".equals(WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 ssp
                    BaiduSspAdHelper.sendLossNotification(unitId, secondFullScreenAd, WaterfallAdManager.fullScreenBidCache.get(unitId).get(second));
                } else if ("smb".equals(WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 smb
                    SigmobAdapter.sendLossNotification(unitId, secondFullScreenAd, WaterfallAdManager.fullScreenBidCache.get(unitId).get(second));
                }
            } else {
                // Unlike the other branches, this log reads cpm through getCpm() on the cached ad
                // rather than getAdInfo().cpm. It also omits source, Wf_switch and flag.
                BLogger.d("UAD_FULL_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" + WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getCpm() + " unitId=" + WaterfallAdManager.fullScreenBidCache.get(unitId).get(second).getAdInfo().unitId);
            }
        } catch (Exception e) {
            // Same catch pattern as the other loss methods: a missing list for unitId or a bad
            // second ends here, with only the message logged.
            BLogger.d("UAD_FULL_LOG", "fullScreen sendLossNotification lossException：" + e.getMessage());
        }
    }

    /** 插屏广告竞败上报 */
    public static void sendInteractionLoss(long unitId, int second, UnionInteractionAd secondInteractionAd) {
        // Interaction losses follow sendBannerLoss branch for branch, but over
        // WaterfallAdManager.interactionBidCache and under the UAD_CP_LOG tag.
        try {
            // An entry at index 0 that sendInteractionWin has marked fails this test, so it is
            // only logged.
            if (AdCacheHelper.UNMARKED_FLAG == WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().flag) {
                // Written before the dispatch, so it shows even when the source matches no branch.
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 该bidding非标记缓存，做竞败上报，cpm=" + WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().cpm + " unitId=" + WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().unitId+" source:"+WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source+" Wf_switch:"+ WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().wfSwitch + " flag:" +WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().flag);
                // Uses the same six sources as banner (gdt, tt, ks, ssp, op and pdd); noah and smb
                // send nothing here.
                if ("gdt".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 GDT
                    GdtAdHelper.sendLossNotification3(unitId, secondInteractionAd, WaterfallAdManager.interactionBidCache.get(unitId).get(second));
                } else if ("tt".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 TT
                    TtAdLoader.sendLossNotification(unitId, secondInteractionAd, WaterfallAdManager.interactionBidCache.get(unitId).get(second));
                } else if ("ks".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 KS
                    KsAdHelper.sendLossNotification(unitId, secondInteractionAd, WaterfallAdManager.interactionBidCache.get(unitId).get(second));
                } else if ("ssp".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 ssp
                    BaiduSspAdHelper.sendLossNotification(unitId, secondInteractionAd, WaterfallAdManager.interactionBidCache.get(unitId).get(second));
                } else if ("op".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 OPPO
                    OppoRewardAds.sendLossNotification(unitId, secondInteractionAd, WaterfallAdManager.interactionBidCache.get(unitId).get(second));
                } else if ("pdd".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 PDD
                    PddAdUtils.sendLossNotification(unitId, secondInteractionAd, WaterfallAdManager.interactionBidCache.get(unitId).get(second));
                }
            } else {
                // Nothing is sent for marked entries, and their flag is not reset here.
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo：该bidding被标记缓存，暂不做竞败上报，cpm:" + WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().cpm + " unitId:" + WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().unitId+" source:"+WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().source + " Wf_switch:"+ WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().wfSwitch + " flag:" +WaterfallAdManager.interactionBidCache.get(unitId).get(second).getAdInfo().flag);
            }
        } catch (Exception e) {
            // Logged with the message only; the caller gets no signal that the report failed.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo lossException：" + e.getMessage());
        }
    }

    /** 激励视频广告竞败上报 */
    public static void sendRewardVideoLoss(long unitId, int second, UnionRewardVideoAd secondRewardAd) {
        // Reward video loss report over WaterfallAdManager.rewardPriorityCache. Exceptions are
        // caught and logged, not thrown.
        try {
            // Only unmarked entries, which the next preload drops, are told they lost; the
            // marked ones stay cached for a later show.
            if (WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().flag == AdCacheHelper.UNMARKED_FLAG) {
                // Reward video losses have the widest dispatch, covering all eight sources: gdt,
                // tt, ks, ssp, op, pdd, noah and smb. With no log on the reporting branch, an
                // unknown source passes silently. The flag test puts the field first, but the
                // comparison is the same as in the other methods.
                if ("gdt".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 GDT
                    GdtAdHelper.sendLossNotification3(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                } else if ("tt".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 TT
                    TtAdLoader.sendLossNotification(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                } else if ("ks".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 KS
                    KsAdHelper.sendLossNotification(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                } else if ("ssp".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 ssp
                    BaiduSspAdHelper.sendLossNotification(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                } else if ("op".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 OPPO
                    OppoRewardAds.sendLossNotification(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                } else if ("pdd".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 PDD
                    PddAdUtils.sendLossNotification(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                } else if ("noah".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 NOAH
                    NoahAdapter.sendLossNotification2(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                } else if ("smb".equals(WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().source)) {
                    //竞败通知 smb
                    SigmobAdapter.sendLossNotification(unitId, secondRewardAd, WaterfallAdManager.rewardPriorityCache.get(unitId).get(second));
                }
            } else {
                // As in the full-screen branch, cpm comes from getCpm() and only cpm and unitId
                // are logged.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" + WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getCpm() + " unitId=" + WaterfallAdManager.rewardPriorityCache.get(unitId).get(second).getAdInfo().unitId);
            }
        } catch (Exception e) {
            // Any exception, whether from the lookup in rewardPriorityCache or from a helper, ends
            // here.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "激励视频 sendLossNotification lossException：" + e.getMessage());
        }
    }



    /** banner 竞胜上报 */
    public static void sendBannerWin(long unitId, UnionBannerAd winBannerAd) {
        // The entry at index 0 of biddingAds for unitId is the one that gets marked and named to
        // the network, and winBannerAd is passed as the other ad. A missing or empty list throws
        // before any marking, and the catch at 222 logs it.
        try{
            // This log reads winBannerAd.getAdInfo(), so a null winBannerAd throws here, before
            // the flag is set. Index 0 is then left unmarked and nothing is sent.
            BLogger.d("UAD_BANNER_LOG", "banner bidding 竞胜上报" + " source:" + BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().source + " cpm:" + BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().cpm + " unitId:" + BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().unitId + " 第二banner source:" + winBannerAd.getAdInfo().source + " cpm:" + winBannerAd.getAdInfo().cpm + " unitId:" + winBannerAd.getAdInfo().unitId);
            //标记上报
            BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().flag = AdCacheHelper.MARKED_FLAG;
            // The flag is set on the line above, before this dispatch. Index 0 therefore stays
            // marked even when its source matches no branch or the helper throws, and a later
            // sendBannerLoss with second = 0 only logs. Banner wins cover gdt, tt, ks, ssp and op;
            // pdd, noah and smb sources get no win notice.
            if ("gdt".equals(BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 GDT
                GdtAdHelper.sendWinNotification3(unitId, BannerBidPreloader.biddingAds.get(unitId).get(0), winBannerAd);
            } else if ("tt".equals(BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 TT
                TtAdLoader.sendWinNotification(unitId, BannerBidPreloader.biddingAds.get(unitId).get(0), winBannerAd);
            } else if ("ks".equals(BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 KS
                KsAdHelper.sendWinNotification(unitId, BannerBidPreloader.biddingAds.get(unitId).get(0), winBannerAd);
            } else if ("ssp".equals(BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 ssp
                BaiduSspAdHelper.sendWinNotification(unitId, BannerBidPreloader.biddingAds.get(unitId).get(0), winBannerAd);
            } else if ("op".equals(BannerBidPreloader.biddingAds.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 OPPO
                OppoRewardAds.sendWinNotification(unitId, BannerBidPreloader.biddingAds.get(unitId).get(0), winBannerAd);
            }
        }catch (Exception e){
            // Because marking happens before the dispatch, an exception thrown by a helper still
            // leaves the entry marked when it reaches this log.
            BLogger.d("UAD_BANNER_LOG", "banner sendWinNotification Exception:"+e.getMessage());
        }

    }

    /** feed 竞胜上报 */
    public static void sendFeedWin(long unitId, UnionFeedAd winFeedAd) {
        // Feed win report over index 0 of WaterfallAdManager.feedBidCache. Each helper gets
        // winFeedAd after the cached entry.
        try{
            // A null winFeedAd, or a missing or empty feed list, throws in this log line before
            // the flag is set, so the entry is left as it was.
            BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding竞胜上报" + "source:" + WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().source + " cpm:" + WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().cpm + " unitId:" + WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().unitId + " 第二feedSource:" + winFeedAd.getAdInfo().source + " cpm:" + winFeedAd.getAdInfo().cpm + " unitId:" + winFeedAd.getAdInfo().unitId);
            //标记上报
            WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().flag = AdCacheHelper.MARKED_FLAG;
            // Marking comes before this chain, so even an unmatched source leaves index 0 at
            // MARKED_FLAG and out of later loss reports in sendFeedLoss. Feed wins go to gdt, tt,
            // ks, ssp and noah, the same set as the feed loss sources.
            if ("gdt".equals(WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 GDT
                GdtAdHelper.sendWinNotification3(unitId, WaterfallAdManager.feedBidCache.get(unitId).get(0), winFeedAd);
            } else if ("tt".equals(WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 TT
                TtAdLoader.sendWinNotification(unitId, WaterfallAdManager.feedBidCache.get(unitId).get(0), winFeedAd);
            } else if ("ks".equals(WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 KS
                KsAdHelper.sendWinNotification(unitId, WaterfallAdManager.feedBidCache.get(unitId).get(0), winFeedAd);
            } else if ("ssp".equals(WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 ssp
                BaiduSspAdHelper.sendWinNotification(unitId, WaterfallAdManager.feedBidCache.get(unitId).get(0), winFeedAd);
            } else if ("noah".equals(WaterfallAdManager.feedBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 noah
                NoahAdapter.sendWinNotification2(unitId, WaterfallAdManager.feedBidCache.get(unitId).get(0), winFeedAd);
            }
        }catch (Exception e){
            // Reached on any exception. Whether the flag was already set depends on whether the
            // failure came before or after the marking line.
            BLogger.d("UAD_FEED_LOG", "feedCache2 sendWinNotification Exception:"+e.getMessage());
        }

    }

    /** 插屏竞胜上报 */
    public static void sendInteractionWin(long unitId, UnionInteractionAd winInteractionAd) {
        // Marks index 0 of WaterfallAdManager.interactionBidCache and notifies its network,
        // passing winInteractionAd as the other ad.
        try {
            // This log dereferences both the cached entry and winInteractionAd, so if either is
            // missing the method stops here without marking.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 竞胜上报" + "source:" + WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().source + " cpm:" + WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().cpm + " unitId:" + WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().unitId + " secondInteractionAd source:" + winInteractionAd.getAdInfo().source + " cpm:" + winInteractionAd.getAdInfo().cpm + " unitId:" + winInteractionAd.getAdInfo().unitId);
            //标记上报
            WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().flag = AdCacheHelper.MARKED_FLAG;
            // Interaction wins cover gdt, tt, ks, ssp and op. Sources pdd, noah and smb send
            // nothing, although the entry is already marked by then.
            if ("gdt".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 GDT
                GdtAdHelper.sendWinNotification3(unitId, WaterfallAdManager.interactionBidCache.get(unitId).get(0), winInteractionAd);
            } else if ("tt".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 TT
                TtAdLoader.sendWinNotification(unitId, WaterfallAdManager.interactionBidCache.get(unitId).get(0), winInteractionAd);
            } else if ("ks".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 KS
                KsAdHelper.sendWinNotification(unitId, WaterfallAdManager.interactionBidCache.get(unitId).get(0), winInteractionAd);
            } else if ("ssp".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 ssp
                BaiduSspAdHelper.sendWinNotification(unitId, WaterfallAdManager.interactionBidCache.get(unitId).get(0), winInteractionAd);
            } else if ("op".equals(WaterfallAdManager.interactionBidCache.get(unitId).get(0).getAdInfo().source)) {
                //竞胜通知 OPPO
                OppoRewardAds.sendWinNotification(unitId, WaterfallAdManager.interactionBidCache.get(unitId).get(0), winInteractionAd);
            }
        } catch (Exception e) {
            // Same catch as the other win methods: the message only, with no rethrow.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo winException:" + e.getMessage());
        }
    }

    /** 激励视频竞胜上报 */
    public static void sendRewardVideoWin(long unitId, UnionRewardVideoAd winRewardAd, UnionRewardVideoAd secondRewardAd) {
        // As for full-screen videos, the shown winner is unmarked, so the next preload drops it.
        try {
            // Reward video wins read no cache, and both source and flag come from winRewardAd. A
            // null winRewardAd throws here and goes to the catch at 306.
            BLogger.d("UAD_BIDDING_LOG", "激励视频bidding竞胜上报 source:" + winRewardAd.getAdInfo().source + " cpm:" + winRewardAd.getAdInfo().cpm + " unitId:" + winRewardAd.getAdInfo().unitId);
            // Set before the dispatch, so this value stands even when no branch matches or a
            // helper throws.
            winRewardAd.getAdInfo().flag = AdCacheHelper.UNMARKED_FLAG;
            // Covers all eight sources, the same set as sendRewardVideoLoss. Arguments go as
            // unitId, then the winner, then secondRewardAd.
            if ("gdt".equals(winRewardAd.getAdInfo().source)) {
                // GDT uses the numbered variant sendWinNotification3, as in the other win methods.
                GdtAdHelper.sendWinNotification3(unitId, winRewardAd, secondRewardAd);
            } else if ("tt".equals(winRewardAd.getAdInfo().source)) {
                TtAdLoader.sendWinNotification(unitId, winRewardAd, secondRewardAd);
            } else if ("ks".equals(winRewardAd.getAdInfo().source)) {
                KsAdHelper.sendWinNotification(unitId, winRewardAd, secondRewardAd);
            } else if ("ssp".equals(winRewardAd.getAdInfo().source)) {
                BaiduSspAdHelper.sendWinNotification(unitId, winRewardAd, secondRewardAd);
            } else if ("op".equals(winRewardAd.getAdInfo().source)) {
                OppoRewardAds.sendWinNotification(unitId, winRewardAd, secondRewardAd);
            } else if ("pdd".equals(winRewardAd.getAdInfo().source)) {
                // Only this win method has a pdd branch; the banner and interaction win methods do
                // not.
                PddAdUtils.sendWinNotification(unitId, winRewardAd, secondRewardAd);
            } else if ("noah".equals(winRewardAd.getAdInfo().source)) {
                // Noah uses sendWinNotification2, as in sendFeedWin.
                NoahAdapter.sendWinNotification2(unitId, winRewardAd, secondRewardAd);
            } else if ("smb".equals(winRewardAd.getAdInfo().source)) {
                // Only this win method has an smb branch.
                SigmobAdapter.sendWinNotification(unitId, winRewardAd, secondRewardAd);
            }
        } catch (Exception e) {
            // Only the message is logged, so a failure inside a helper and a null winRewardAd can
            // be told apart only by that message.
            BLogger.d("UAD_BIDDING_LOG", "激励视频 sendWinNotification Exception:" + e.getMessage());
        }
    }
}
