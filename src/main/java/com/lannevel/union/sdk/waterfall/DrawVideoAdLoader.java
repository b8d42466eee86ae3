package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

/**
 * Draw 广告瀑布流
 */
public final class DrawVideoAdLoader implements AdHandler {

    UnionAdSlot slot;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;

    /**
     * Waterfall entries in request order. loadAd consumes the head, so isExhausted turns true
     * after the last entry is taken.
     */
    private List<AdSetting.Data.As.Wf.So> sdkList;
    boolean repeatable;
    private Handler handler;

    public DrawVideoAdLoader(UnionAdSlot unionAdSlot, List<AdSetting.Data.As.Wf.So> list, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        slot = unionAdSlot;
        this.listener = listener;
        sdkList = list;

        // Always true here, and passed to every helper on the waterfall path.
        repeatable = true;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onDataReady(Object obj) {

    }

    @Override
    public final void loadAd(String gdtAppId) {
        if (slot == null || listener == null || sdkList == null || sdkList.size() == 0) {
            return;
        }

        BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + sdkList.size());
        // Id, unit and settings are read from the head before it is removed. The posted runnable
        // uses these captured values because the list has already moved on when it runs.
        final String sdkName = sdkList.get(0).getId();
        final String unitId = sdkList.get(0).getSi();

        BLogger.d("UAD_LOG", "瀑布流draw广告位 " + unitId + " 用 " + sdkName + " 补余");
        // pos is stored as a string, so 2 becomes "2".
        slot.setWf_sort(sdkList.get(0).getPos()+"");
        slot.setWf_switch("1");
        slot.setValid_time(sdkList.get(0).getVt());
        slot.setCpm(sdkList.get(0).getCpm());
        sdkList.remove(0);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public final void run() {
                slot.setUnitId(unitId);
                // Entries whose id is not gdt, tt, ks or adx match no branch, so nothing is requested
                // for them. The ks branch gets an empty id instead of gdtAppId.
                if ("gdt".equals(sdkName)) {
                    // 广点通
                    GdtAdHelper.loadDrawVideoAd(slot, DrawVideoAdLoader.this, listener, gdtAppId, repeatable);
                } else if ("tt".equals(sdkName)) {
                    // 穿山甲
                    TtAdLoader.loadDrawVideoAd(slot, DrawVideoAdLoader.this, listener, gdtAppId, repeatable);
                } else if ("ks".equals(sdkName)) {
                    // 快手
                    KsAdHelper.loadDrawVideoAd(slot, DrawVideoAdLoader.this, listener, "", repeatable);
                } else if ("adx".equals(sdkName)) {
                    AdLoader.loadDrawVideoAds(slot, listener, DrawVideoAdLoader.this);
                }
            }
        });
    }

    @Override
    public final void requestAdFromSdk(String sdkName, String gdtAppId) {
        if (slot == null || listener == null) {
            return;
        }

        BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        // Unlike loadAd, this path passes no loader to the helpers, sets the app id only for gdt
        // and always passes true. Names other than __sdk__gdt and __sdk__ks go to tt.
        if ("__sdk__gdt".equals(sdkName)) {
            // 广点通 SDK
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdHelper.loadDrawVideoAd(slot, null, listener, "", true);
        } else if ("__sdk__ks".equals(sdkName)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdHelper.loadDrawVideoAd(slot, null, listener, "", true);
        } else {
            // 穿山甲 SDK
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadDrawVideoAd(slot, null, listener, gdtAppId, true);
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
        return slot == null || listener == null || sdkList == null || sdkList.size() == 0;
    }

    @Override
    public final boolean handleError(int code, String message) {
        // Always false; errors are never treated as handled here.
        return false;
    }

    @Override
    public final void release() {

    }
}
