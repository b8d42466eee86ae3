/*
 * Copies the pricing and timing fields of an AdTypeInfo onto a UnionAdSlot and then hands that
 * slot to the load helper for the info's source string. There is one fetch method per ad format
 * (full-screen splash, full-screen video, reward video, express feed), plus a preload that builds
 * the slot-id lists for the waterfall. Every fetch method has the same shape. It reads the source
 * and unit id, stamps cpm, wf_sort, valid_time and the fetch start time on the slot, and then
 * branches on the source compared case-insensitively. An else branch takes every unmatched source.
 * Because the helper receives the slot object itself, the stamping has to happen before the
 * branch. preloadUnionVideoAd reads the configured bidding slot ids, records the ids to report
 * through AdErrorReporter, and passes the ids to fill to WaterfallAdManager.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.AdRequest;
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
import com.lannevel.union.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据广告平台和slotId创建并加载广告
 */
public final class AdSlotLoader {

    public static void fetchFullSplashVideoAd(UnionAdSlot unionAdSlot, AdRequest adRequest, AdTypeInfo adTypeInfo) {
        final String adTypeName = adTypeInfo.getSource();
        final String unitId = adTypeInfo.getUnitId();

        unionAdSlot.setCpm(adTypeInfo.getCpm());
        // Concatenating with "" stores the sort value as text, so a sort of 3 is kept as "3".
        unionAdSlot.setWf_sort("" + adTypeInfo.getWf_sort());
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());
        // The splash, video and express fetches set is_fs to "1"; fetchUnionAdBySource never sets
        // it.
        unionAdSlot.setIs_fs("1");
        // The start time is taken right before dispatch, so anything timed from it covers only the
        // helper's load.
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        BLogger.d("UAD_SPLASH_LOG", unionAdSlot.getSlotId() + "fetchFullSplashVideoAd:" + adTypeName + " unitId:" + unitId);
        if ("gdt".equalsIgnoreCase(adTypeName)) {
            // Only the "gdt" branch also sets an app id, read from AdUnionTool under the same
            // "gdt" key.
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtAdHelper.loadFullScreenSplashAd(unionAdSlot, adRequest);
        } else if ("ssp".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            BaiduSspAdHelper.loadSplashAd(unionAdSlot, adRequest);
        } else if ("ks".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            KsAdHelper.loadSplashScreenAd2(unionAdSlot, adRequest);
        } else if ("smb".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            SigmobAdapter.loadFullScreenSplashAd(unionAdSlot, adRequest);
        } else { //tt及其它未匹配的来源
            // A null source also lands here, because equalsIgnoreCase(null) returns false for
            // every literal above.
            unionAdSlot.setUnitId(unitId);
            TtAdLoader.loadSplashAdWithConfig(unionAdSlot, adRequest);
        }
    }

    /**
     * Stamps the slot the same way as the splash fetch but dispatches to full-screen video or
     * interstitial loaders, and it writes no log line.
     */
    public static void fetchVideoAdBySource(UnionAdSlot unionAdSlot, AdRequest adRequest, AdTypeInfo adTypeInfo) {
        final String adTypeName = adTypeInfo.getSource();
        final String unitId = adTypeInfo.getUnitId();

        unionAdSlot.setCpm(adTypeInfo.getCpm());
        unionAdSlot.setWf_sort("" + adTypeInfo.getWf_sort());
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());
        unionAdSlot.setIs_fs("1");
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        if ("gdt".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtAdHelper.loadFullScreenInterstitial(unionAdSlot, adRequest);
        } else if ("ssp".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            BaiduSspAdHelper.loadFullScreenVideo(unionAdSlot, adRequest);
        } else if ("ks".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            KsAdHelper.loadFullScreenVideoAd3(unionAdSlot, adRequest);
        } else if ("smb".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            SigmobAdapter.loadFullScreenVideoAd(unionAdSlot, adRequest);
        } else { //tt及其它未匹配的来源
            unionAdSlot.setUnitId(unitId);
            TtAdLoader.loadFullScreenVideoAd2(unionAdSlot, adRequest);
        }
    }

    /**
     * 预加载视频广告：确定填充和上报用的slotId后交给瀑布流预加载
     */
    public static void preloadUnionVideoAd(AdInfo adInfo) {
        // Any exception from the manager lookups or the list building is logged here, and then no
        // preload is started.
        try {
            List<Long> fillSlotIds = new ArrayList<>(); //需要依次填充的slot
            List<Long> reportSlotIds = new ArrayList<>(); //用于上报的slotId
            //步骤1：获取当前配置的各bidding slotId
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            // Each of these ids counts as configured only when it is greater than 0; the checks
            // below skip 0 and negative values.
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long fullBiddingSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            long feedBiddingSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            long splashBiddingSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();

            //当前slot是否为bidding相关的slot
            boolean slotIdIsBiddingSlot = biddingSlotId == adInfo.slotId
                    || highestSlotId == adInfo.slotId
                    || otherAdSlotId == adInfo.slotId
                    || feedBiddingSlotId == adInfo.slotId
                    || fullBiddingSlotId == adInfo.slotId
                    || splashBiddingSlotId == adInfo.slotId;


            // A bidding slot is swapped for its fallback only when the fallback is positive. A
            // bidding slot whose fallbackSlotId is 0 goes to the else branch and fills with its
            // own id.
            if (slotIdIsBiddingSlot && adInfo.fallbackSlotId > 0) {//是bidding_slot，使用fallbackSlot
                fillSlotIds.add(adInfo.fallbackSlotId);
                reportSlotIds.add(adInfo.fallbackSlotId);
            } else {//步骤2：否则使用当前的slotId
                fillSlotIds.add(adInfo.slotId);
                reportSlotIds.add(adInfo.slotId);
            }

            //步骤3：追加全屏视频、信息流的bidding_slot
            if (fullBiddingSlotId > 0) {
                // The fill order ends up as primary, full, feed and then splash. Nothing removes
                // duplicates, so a primary slot equal to fullBiddingSlotId with no fallback is
                // listed twice.
                fillSlotIds.add(fullBiddingSlotId);
                reportSlotIds.add(fullBiddingSlotId);
            }
            if (feedBiddingSlotId > 0) {
                fillSlotIds.add(feedBiddingSlotId);
                reportSlotIds.add(feedBiddingSlotId);
            }
            //不参与填充 只用于上报
            if (biddingSlotId > 0) {
                // biddingSlotId, highestSlotId and otherAdSlotId go only into the report list and
                // are never preloaded.
                reportSlotIds.add(biddingSlotId);
            }
            if (highestSlotId > 0) {
                reportSlotIds.add(highestSlotId);
            }
            if (otherAdSlotId > 0) {
                reportSlotIds.add(otherAdSlotId);
            }
            //开屏只参与填充
            if (splashBiddingSlotId > 0) {
                // The splash bidding slot is preloaded but is never added to reportSlotIds.
                fillSlotIds.add(splashBiddingSlotId);
            }
            // The report ids are recorded before the preload call, so they are in place before any
            // waterfall load begins.
            AdErrorReporter.recordSlotIds(reportSlotIds);

            //步骤4：填充
            WaterfallAdManager.getInstance().preLoadWfVideoAd(0, fillSlotIds, true);
        } catch (Exception e) {
            BLogger.e("UAD_SPLASH_LOG", "preloadUnionVideoAd error:" + e.getMessage());
        }
    }

    /**
     * Dispatches reward video loads. Unlike the other fetches, it also copies the placement id and
     * leaves is_fs unset.
     */
    public static void fetchUnionAdBySource(UnionAdSlot unionAdSlot, AdRequest adRequest, AdTypeInfo adTypeInfo) {
        final String adTypeName = adTypeInfo.getSource();
        final String unitId = adTypeInfo.getUnitId();

        unionAdSlot.setPlacementId(adTypeInfo.getPlacementId());
        unionAdSlot.setCpm(adTypeInfo.getCpm());
        unionAdSlot.setWf_sort("" + adTypeInfo.getWf_sort());
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        if ("adx".equalsIgnoreCase(adTypeName)
                || "ctest".equalsIgnoreCase(adTypeName)) {
            // Only the "adx" and "ctest" sources get rpm. They never get a unit id, and the source
            // name is passed on so one loader serves both.
            unionAdSlot.setRpm(adTypeInfo.getRpm());
            AdLoader.loadRewardVideoAd2(unionAdSlot, adTypeName, adRequest.rewardListener, adRequest.adInfo, adRequest.rewardEnabled);
        } else if ("gdt".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtAdHelper.loadRewardVideoAd(unionAdSlot, adRequest);
        } else if ("ssp".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            BaiduSspAdHelper.loadRewardVideo(unionAdSlot, adRequest);
        } else if ("pdd".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            // The "pdd" and "hw" loaders take the listener, ad info and reward flag from adRequest
            // as separate arguments, with an empty string in the fourth position.
            PddAdUtils.loadRewardVideo(unionAdSlot, adRequest.rewardListener, adRequest.adInfo, "", adRequest.rewardEnabled);
        } else if ("ks".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            KsAdHelper.loadRewardVideoAd4(unionAdSlot, adRequest);
        } else if ("op".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            OppoRewardAds.loadRewardVideo(unionAdSlot, adRequest);
        } else if ("hw".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            HuaweiRewardAds.loadRewardVideo(unionAdSlot, adRequest.rewardListener, adRequest.adInfo, "", adRequest.rewardEnabled);
        } else if ("noah".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            NoahAdapter.loadRewardVideoAd(unionAdSlot, adRequest);
        } else if ("smb".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            SigmobAdapter.loadRewardVideoAd(unionAdSlot, adRequest);
        } else { //tt及其它未匹配的来源
            unionAdSlot.setUnitId(unitId);
            TtAdLoader.loadRewardVideoAd3(unionAdSlot, adRequest);
        }
    }

    public static void fetchExpressVideoAd(UnionAdSlot unionAdSlot, AdRequest adRequest, AdTypeInfo adTypeInfo) {
        final String adTypeName = adTypeInfo.getSource();
        final String unitId = adTypeInfo.getUnitId();

        unionAdSlot.setCpm(adTypeInfo.getCpm());
        unionAdSlot.setWf_sort("" + adTypeInfo.getWf_sort());
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());
        unionAdSlot.setIs_fs("1");
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        // The express width is the screen width in dp minus 20, so a 360dp screen gives 340.
        unionAdSlot.setExpressViewWidth(UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) - 20f);
        if ("gdt".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtAdHelper.loadExpressFeedWithCache(unionAdSlot, adRequest);
        } else if ("ssp".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            BaiduSspAdHelper.loadExpressFeedFromConfig(unionAdSlot, adRequest);
        } else if ("ks".equalsIgnoreCase(adTypeName)) {
            unionAdSlot.setUnitId(unitId);
            KsAdHelper.loadFeedFlowAd(unionAdSlot, adRequest);
        } else { //tt及其它未匹配的来源
            unionAdSlot.setUnitId(unitId);
            TtAdLoader.loadFeedVideoAd(unionAdSlot, adRequest);
        }
    }
}
