/*
 * Walks an ordered list of splash entries, one per loadAd call: the head entry's sort position,
 * valid time and cpm are copied onto the shared slot, the entry is removed, and a request is
 * posted to the main thread for the loader that matches the entry's id, with this handler passed
 * along. isExhausted becomes true once the list is empty, so callers can tell when no entries
 * remain. requestAdFromSdk is a separate path that ignores the list, looks up a unit id for gdt,
 * ks or tt, and passes null instead of the handler.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

/**
 * 开屏广告瀑布流策略处理器。
 *
 * <p>按列表顺序逐个请求：每个条目自带 SDK 标识（{@code id}）与 unitId（{@code si}）。</p>
 */
public final class SplashAdHandler implements AdHandler {

    /** 广告位。 */
    UnionAdSlot adSlot;
    /** 广告回调监听。 */
    UnionSplashAd.UnionSplashAdListener adListener;
    /** 待请求的开屏广告条目列表。 */
    private List<AdSetting.Data.As.Wf.So> adList;
    /** 拉取超时时长。 */
    long timeoutMs;
    /** 是否自动加载。 */
    boolean autoLoad;
    /**
     * Runs every waterfall loader call on the main looper; it is created here and recreated in
     * loadAd if it is ever null.
     */
    private Handler mainHandler;

    public SplashAdHandler(UnionAdSlot adSlot,
                           List<AdSetting.Data.As.Wf.So> adList,
                           UnionSplashAd.UnionSplashAdListener adListener,
                           long timeoutMs) {
        this.adSlot = adSlot;
        this.adListener = adListener;
        this.adList = adList;
        // Always starts as true, and is forwarded to every loader except the adx one.
        this.autoLoad = true;
        this.timeoutMs = timeoutMs;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开屏广告无需处理此数据，此方法留空。
     */
    @Override
    public void onDataReady(Object data) {
        // 空实现
    }

    /**
     * 逐次请求：每次取列表首个条目，之后从列表中移除，并在主线程按条目的 SDK 标识发起加载。
     */
    @Override
    public void loadAd(String adCode) {
        // Same condition as isExhausted: with nothing left, the method returns without telling the
        // listener.
        if (adSlot == null || adListener == null || adList == null || adList.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏瀑布流串行请求列表长度： " + adList.size());
        // SDK 标识与 unitId 均取自列表首个条目
        String sdkNameRuntime = adList.get(0).getId();
        String unitIdRuntime = adList.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流开屏广告位 " + adSlot.getSlotId() + " 用 " + sdkNameRuntime + " 补余 unitId=" + unitIdRuntime);
        adSlot.setAdCount(1);
        adSlot.setWf_sort(adList.get(0).getPos() + "");
        // Set on every waterfall attempt; requestAdFromSdk leaves it as it is.
        adSlot.setWf_switch("1");
        adSlot.setValid_time(adList.get(0).getVt());
        adSlot.setCpm(adList.get(0).getCpm());
        // Removal happens before the post, so a later call, including the one at the else branch,
        // sees the next entry. For example, with [gdt, tt] the first call sends gdt and leaves
        // [tt]; the second sends tt and leaves the list empty.
        adList.remove(0);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id is set on the main thread just before the loader call, while the
                // fields above are set on the calling thread.
                adSlot.setUnitId(unitIdRuntime);
                // An id matching none of these names uses up its entry and moves on to the next one.
                if ("gdt".equals(sdkNameRuntime)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdHelper.loadSplashAd(adSlot, adListener, SplashAdHandler.this, adCode, timeoutMs, autoLoad);
                } else if ("tt".equals(sdkNameRuntime)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadSplashAd(adSlot, adListener, SplashAdHandler.this, adCode, timeoutMs, autoLoad);
                } else if ("ks".equals(sdkNameRuntime)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdHelper.loadSplashAd(adSlot, adListener, SplashAdHandler.this, adCode, autoLoad);
                } else if ("noah".equals(sdkNameRuntime)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdapter.loadSplashAd(adSlot, adListener, SplashAdHandler.this, adCode, timeoutMs, autoLoad);
                } else if ("ssp".equals(sdkNameRuntime)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    BaiduSspAdHelper.loadSplash(adSlot, adListener, SplashAdHandler.this, adCode, timeoutMs, autoLoad);
                } else if ("smb".equals(sdkNameRuntime)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SigmobAdapter.loadSplashAd(adSlot, adListener, SplashAdHandler.this, adCode, timeoutMs, autoLoad);
                } else if ("adx".equals(sdkNameRuntime)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                    // The adx loader takes neither adCode nor autoLoad.
                    AdLoader.loadSplashAd(adSlot, adListener, SplashAdHandler.this, timeoutMs);
                } else {
                    // Each unrecognised entry costs one more main-thread post; the chain ends at
                    // the guard once the list is empty.
                    loadAd(adCode);
                }
            }
        });
    }

    /**
     * 按 sdkKey 直接拉取补余广告。
     */
    @Override
    public void requestAdFromSdk(String sdkKey, String adCode) {
        if (adSlot == null || adListener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + adSlot.getSlotId() + " 用 " + sdkKey + " 补余");
        adSlot.setAdCount(1);
        // Only the gdt and ks keys are matched; any other key, null included, falls through to tt.
        if ("__sdk__gdt".equals(sdkKey)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt");
            adSlot.setUnitId(unitId);
            GdtAdHelper.loadSplashAd(adSlot, adListener, null, adCode, timeoutMs, autoLoad);
        } else if ("__sdk__ks".equals(sdkKey)) {
            // No app id is set for ks or tt here, so the slot keeps whatever app id it already
            // holds, possibly from an earlier waterfall entry.
            String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks");
            adSlot.setUnitId(unitId);
            KsAdHelper.loadSplashAd(adSlot, adListener, null, adCode, autoLoad);
        } else {
            String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt");
            adSlot.setUnitId(unitId);
            TtAdLoader.loadSplashAd(adSlot, adListener, null, adCode, timeoutMs, autoLoad);
        }
    }

    /** 开屏广告不使用激励视频，此方法留空。 */
    @Override
    public void onRewardVideoLoaded(List<String> placementIds, UnionRewardVideoAd vid) {
        // 空实现
    }

    /** 判断列表中的广告是否已全部尝试完成。 */
    @Override
    public boolean isExhausted() {
        // Turns true as soon as the last entry is removed, even before that entry's request
        // finishes.
        return adSlot == null || adListener == null || adList == null || adList.size() == 0;
    }

    /** 开屏广告不处理错误，始终返回 false。 */
    @Override
    public boolean handleError(final int errorCode, String errorMsg) {
        // Always false, so failures are never taken over by this handler.
        return false;
    }

    /** 开屏广告无需处理，此方法留空。 */
    @Override
    public void onSkip(String sdkName) {
        // 空实现
    }

    /** 无需释放资源，此方法留空。 */
    @Override
    public void release() {
        // 空实现
    }
}
