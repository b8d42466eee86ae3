package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

/**
 * Banner 广告瀑布流策略处理器。
 *
 * <p>{@link #loadAd(String)} 在 gdt 与 tt 之间选择另一家 SDK 补余：</p>
 * <ol>
 *   <li>传入 {@code adCode} 为 "tt"（忽略大小写）时用 {@code "__sdk__gdt"}</li>
 *   <li>否则用 {@code "__sdk__tt"}</li>
 * </ol>
 */
public final class BannerAdHandler implements AdHandler {

    /** 广告位。 */
    private UnionAdSlot adSlot;
    /** 广告回调监听。 */
    private UnionBannerAd.UnionBannerAdListener adListener;
    /** 是否已被尝试加载过，用于 {@link #isExhausted()}。 */
    private boolean loaded;

    public BannerAdHandler(UnionAdSlot adSlot,
                           UnionBannerAd.UnionBannerAdListener adListener) {
        this.adSlot = adSlot;
        this.adListener = adListener;
    }

    /**
     * Banner 无需处理此数据，此方法留空。
     */
    @Override
    public void onDataReady(Object data) {
        // Banner: nothing to do
    }

    /**
     * 标记已加载，并按传入的 SDK 类型选择另一家 SDK 补余。
     */
    @Override
    public void loadAd(String adCode) {
        // Set before the request, so isExhausted turns true even if requestAdFromSdk returns early
        // on a null slot or listener.
        this.loaded = true;
        // A null adCode is not "tt", so it selects __sdk__tt.
        String firstProp = "tt".equalsIgnoreCase(adCode) ? "__sdk__gdt" : "__sdk__tt";
        requestAdFromSdk(firstProp, adCode);
    }

    /**
     * 按 sdkKey 拉取 gdt 或 tt 的 banner 广告。
     */
    @Override
    public void requestAdFromSdk(String sdkKey, String adCode) {
        if (adSlot == null || adListener == null) return;
        new StringBuilder("banner广告位 ").append(adSlot.getSlotId())
                .append(" 用 ").append(sdkKey).append(" 补余");
        adSlot.setAdCount(1);
        // Every key other than __sdk__gdt, including null, takes the tt path.
        if ("__sdk__gdt".equals(sdkKey)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            String unitId = AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(adSlot.getSlotId(), "gdt");
            adSlot.setUnitId(unitId);
            GdtAdHelper.loadBannerAd(adSlot, adListener, null, "", false);
        } else {
            // No app id is set for tt, so the slot keeps its existing one. Both paths pass a null
            // handler and false.
            String unitId = AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(adSlot.getSlotId(), "tt");
            adSlot.setUnitId(unitId);
            TtAdLoader.loadBannerAd(adSlot, adListener, null, adCode, false);
        }
    }

    /**
     * Banner 不使用激励视频，此方法留空。
     */
    @Override
    public void onRewardVideoLoaded(List<String> placementIds, UnionRewardVideoAd vid) {
        // Banner: not applicable
    }

    /**
     * 判断广告是否已尝试加载。
     */
    @Override
    public boolean isExhausted() {
        // True after the first loadAd whatever the result. Calling requestAdFromSdk directly never
        // sets it.
        return this.loaded;
    }

    /**
     * Banner 不处理错误，始终返回 false。
     */
    @Override
    public boolean handleError(int errorCode, String errorMsg) {
        return false;  // Banner: never handle
    }

    /**
     * Banner 无需处理，此方法留空。
     */
    @Override
    public void onSkip(String sdkName) {
        // Banner: nothing to do
    }

    /**
     * Banner 无额外持有资源，此方法留空。
     */
    @Override
    public void release() {
        // Banner: no extra resources to release
    }
}
