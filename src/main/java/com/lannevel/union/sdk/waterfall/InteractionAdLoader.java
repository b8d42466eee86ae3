package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

/**
 * 互动广告补余
 */
public final class InteractionAdLoader implements AdHandler {

    private UnionAdSlot slot;
    private UnionInteractionAd.UnionInteractionAdListener listener;

    /**
     * Set on the first loadAd, after which isExhausted reports true, so this loader makes a single
     * fill attempt.
     */
    private boolean loaded;

    public InteractionAdLoader(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener interactionAdListener) {
        slot = adSlot;
        listener = interactionAdListener;
    }

    @Override
    public final void onDataReady(Object obj) {

    }


    @Override
    public final void loadAd(String gdtAppId) {
        loaded = true;
        // 请求 gdt SDK 或者 tt SDK
        String sdkName = "tt".equalsIgnoreCase(gdtAppId) ? "__sdk__gdt" : "__sdk__tt";
        requestAdFromSdk(sdkName, gdtAppId);
    }

    @Override
    public final void requestAdFromSdk(String sdkName, String gdtAppId) {
        if (slot == null || listener == null) {
            return;
        }

        new StringBuilder("信息流广告位 ").append(slot.getSlotId()).append(" 用 ").append(sdkName).append(" 补余");
        // Fill requests ask for one ad only.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkName)) {
            // 广点通 SDK
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdHelper.loadInteractionAd(slot, listener, null, gdtAppId, false);
        } else if ("__sdk__ssp".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            BaiduSspAdHelper.loadInterstitial(slot, listener, null, gdtAppId, false);
        } else if ("__sdk__tt".equals(sdkName)) {
            // 穿山甲
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadInteractionVideoAd(slot, listener, null, gdtAppId, false);
        } else {
            // 默认使用穿山甲
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            // Unlike the named branches, this fallback sets no app id. It chooses by the slot type
            // configured for tt: 1 loads a video interaction ad, and any other value loads a plain
            // one.
            slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));
            if (slot.getSlotType() == 1) {
                TtAdLoader.loadInteractionVideoAd(slot, listener, null, gdtAppId, false);
            } else {
                TtAdLoader.loadInteractionAd(slot, listener, null, gdtAppId, false);
            }
        }
    }

    @Override
    public final void onSkip(String gdtAppId) {

    }

    @Override
    public final void onRewardVideoLoaded(List<String> downLoadUrl, UnionRewardVideoAd rewardVideoAd) {

    }

    @Override
    public final boolean isExhausted() {
        return loaded;
    }

    @Override
    public final boolean handleError(int code, String message) {
        // Always false, so errors are never treated as handled here.
        return false;
    }

    @Override
    public final void release() {

    }
}
