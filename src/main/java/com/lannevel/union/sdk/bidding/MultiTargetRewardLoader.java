/*
 * Fills the multi-level reward and full-screen lists for the slot given by getOtherAdSlotId. A
 * static loading flag turns away new calls while a request is outstanding. The call also does
 * nothing when either list already holds getVivoMultiCacheSize entries, or when the slot has no
 * Bso list. Otherwise it sends one request per Bso with wf_switch "3", choosing a full-screen or a
 * reward fetch by the Bso's vat value. Each loaded ad is appended to its list, which is then
 * re-sorted, so CacheCleaner.removeCachedRewardAd can take reward ads off the head.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

public final class MultiTargetRewardLoader {

    /**
     * Shared across calls: it is set true before each request and cleared by the first onLoad or
     * onError from any of them.
     */
    public static boolean loading = false;

    public static void fetchMultiTargetRewardVideo() {
        if (loading) {
            return;
        }
        BLogger.d("UAD_MULTY_LOG", "fetchMultTargetCpmRewardVideoAd AdManager.cacheMultiRewardAd.size()=" + WaterfallAdManager.rewardAdList.size());
        long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId(); //多阶目标 rewardvideo,fullscreenvideo
        int vivoMultiCacheSize = AdTool.getAdTool().getAdxManager().getVivoMultiCacheSize(otherAdSlotId);
        // The cap is checked against both lists, so either one reaching it blocks all requests.
        // Example: with a size of 3, a rewardAdList of 3 stops the call even when fullScreenAdList
        // is empty.
        if (WaterfallAdManager.rewardAdList.size() >= vivoMultiCacheSize || WaterfallAdManager.fullScreenAdList.size() >= vivoMultiCacheSize) {
            return;
        }
        List<AdSetting.Data.As.Wf.Bso> dSoList = AdTool.getAdTool().getAdxManager().getDsoList(otherAdSlotId);
        // A null or empty Bso list means no request is made, and loading stays false.
        if (dSoList == null || dSoList.size() == 0) {
            return;
        }
        BLogger.d("UAD_MULTY_LOG", "dSoList.size=" + dSoList.size());
        // A single slot object is shared by every iteration and its unit id, validity time and
        // is_fs are overwritten for each Bso.
        final UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(otherAdSlotId).setAdCount(1).build();
        for (int i = 0; i < dSoList.size(); i++) {
            loading = true;
            final AdSetting.Data.As.Wf.Bso bso = dSoList.get(i);
            UnionRewardVideoAd.UnionRewardVideoAdListener adVideoListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    try {
                        loading = false;
                        BLogger.d("UAD_MULTY_LOG", Thread.currentThread().getName() + " slotId=" + adSlot.getSlotId() + " vivo多阶目标激励视频缓存成功 cpm=" + ad.getCpm() + " unitId=" + ad.getAdInfo().unitId);
                        // The ad is appended and the whole list re-sorted, so index 0 is always
                        // the first ad in ComparatorSort order.
                        WaterfallAdManager.rewardAdList.add(ad);
                        Collections.sort(WaterfallAdManager.rewardAdList, new ComparatorSort());
                        BLogger.d("UAD_MULTY_LOG", "vivo多阶目标激励视频缓存成功 cpm=" + ad.getAdInfo().cpm);
                    } catch (Exception e) {
                        BLogger.e("UAD_MULTY_LOG", "vivo多阶目标激励视频缓存异常: " + e.getMessage());
                    }
                }

                @Override
                public void onError(final int code, final String message) {
                    // Failures also clear the flag, so one failed request does not block later
                    // fetch calls.
                    loading = false;
                    BLogger.d("UAD_MULTY_LOG", adSlot.getSlotId() + " vivo多阶目标激励视频缓存失败: " + message);
                }
            };
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionFullScreenVideoAdListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    try {
                        loading = false;
                        BLogger.d("UAD_FULL_LOG", Thread.currentThread().getName() + " slotId=" + adSlot.getSlotId() + " vivo多阶目标激励视频缓存成功 cpm=" + ad.getCpm() + " unitId=" + ad.getAdInfo().unitId);
                        // Full-screen ads go to their own list, and the same re-sort keeps its
                        // head first in ComparatorSort order.
                        WaterfallAdManager.fullScreenAdList.add(ad);
                        Collections.sort(WaterfallAdManager.fullScreenAdList, new ComparatorSort());
                        BLogger.d("UAD_FULL_LOG", "vivo多阶目标全屏视频缓存成功 cpm=" + ad.getAdInfo().cpm);
                    } catch (Exception e) {
                        BLogger.e("UAD_FULL_LOG", adSlot.getSlotId() + "vivo多阶目标全屏视频缓存失败: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // The flag is cleared on a full-screen failure as well, which re-enables the
                    // next fetch call.
                    loading = false;
                    BLogger.d("UAD_FULL_LOG", adSlot.getSlotId() + "vivo多阶目标全屏视频缓存失败: " + message);
                }
            };
            bso.getId();
            String unitId = bso.getSi();
            // "3" is the wfSwitch value that removeCachedRewardAd treats as the multi-level list.
            adSlot.setWf_switch("3");
            adSlot.setValid_time(bso.getVt());
            adSlot.setUnitId(unitId);
            AdTypeInfo adTypeInfo = new AdTypeInfo();
            adTypeInfo.setSt(adSlot.getSlotType());
            adTypeInfo.setUnitId(unitId);
            // The Bso's vt value sets the validity time on both the slot and the type info.
            adTypeInfo.setValid_time(bso.getVt());
            adTypeInfo.setSource(bso.getId());
            // is_fs is "1" only when vat equals "fs" ignoring case, the same test that picks the
            // fetch method below.
            adSlot.setIs_fs("fs".equalsIgnoreCase(bso.getVat()) ? "1" : "0");
            // The request carries both listeners, so either a reward or a full-screen result can
            // be delivered to its list.
            AdRequest adRequest = AdRequest.create(true, adVideoListener, unionFullScreenVideoAdListener, null, null);
            if ("fs".equalsIgnoreCase(bso.getVat())) {
                BLogger.e("UAD_MULTY_LOG", "请求多阶全屏视频 ");
                AdSlotLoader.fetchVideoAdBySource(adSlot, adRequest, adTypeInfo);
            } else {
                BLogger.e("UAD_MULTY_LOG", "请求多阶激励视频 ");
                AdSlotLoader.fetchUnionAdBySource(adSlot, adRequest, adTypeInfo);
            }

        }


    }
}
