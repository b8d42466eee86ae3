package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.adimpl.AdRequest;

import java.util.List;

/**
 * 激励视频瀑布流
 */
public final class RewardVideoAdLoader implements AdHandler {

    UnionAdSlot slot;
    AdRequest callback;

    private Handler handler;

    /**
     * Backup SDK names are consumed from the head, and each loadAd or onSkip removes at least one.
     * The remaining size decides isExhausted and handleError.
     */
    private List<String> sdkList;
    private int index = 0;


    public RewardVideoAdLoader(UnionAdSlot unionAdSlot, AdRequest request, String id) {
        slot = unionAdSlot;
        callback = request;
        sdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(id);
        handler = new Handler(Looper.getMainLooper());
    }


    private void loadFromSdk(String sdkName) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Posted to the main looper, so the SDK loaders run on the main thread whichever thread
        // called loadAd or onSkip.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if ("__sdk__tt".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreenVideoAd2(slot, callback);
                } else if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    GdtAdHelper.loadFullScreenInterstitial(slot, callback);
                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    BaiduSspAdHelper.loadFullScreenVideo(slot, callback);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    KsAdHelper.loadFullScreenVideoAd3(slot, callback);
                } else {
                    // Unknown names fall back to tt.
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreenVideoAd2(slot, callback);
                }
            }
        });
    }


    @Override
    public final void onDataReady(Object obj) {
        if (callback != null && callback.fullScreenListener != null) {
            callback.fullScreenListener.onLoad((UnionFullScreenVideoAd) obj);
        }
    }

    @Override
    public final void loadAd(String gdtAppId) {
        if (callback == null || slot == null || callback.fullScreenListener == null || sdkList == null
                || sdkList.size() == 0) {
            return;
        }

        new StringBuilder("config补余列表长度： ").append(sdkList.size());
        String sdkName = sdkList.get(0);
        sdkList.remove(0);

        // 去重，防止第一个和补余列表首个sdk相同
        if (("__sdk__gdt".equalsIgnoreCase(sdkName) && "gdt".equals(gdtAppId) && sdkList.size() > 0)
                || ("__sdk__tt".equalsIgnoreCase(sdkName) && "tt".equals(gdtAppId) && sdkList.size() > 0)) {
            sdkName = sdkList.get(0);
            sdkList.remove(0);
        }

        index++;

        new StringBuilder("激励视频广告位 ").append(slot.getSlotId()).append(" 用 ").append(sdkName).append(" 补余");
        slot.setAdCount(1);
        // Only loadAd records the primary id; onSkip leaves codeId unchanged.
        callback.codeId = gdtAppId;
        loadFromSdk(sdkName);
    }

    @Override
    public final void requestAdFromSdk(String sdkName, String gdtAppId) {
        // 不用这个接口
    }

    @Override
    public final void onSkip(String gdtAppId) {
        // 取补余列表中的下一个 SDK 继续请求
        if (slot == null || callback.fullScreenListener == null || sdkList == null
                || sdkList.size() == 0) {
            return;
        }

        String sdkName = sdkList.get(0);
        sdkList.remove(0);
        index++;

        new StringBuilder("激励视频广告位 ").append(slot.getSlotId()).append(" 用 ").append(sdkName).append(" 补余");
        slot.setAdCount(1);
        loadFromSdk(sdkName);
    }

    @Override
    public final void onRewardVideoLoaded(List<String> downLoadUrl, UnionRewardVideoAd rewardVideoAd) {
        // 不用这个回调
    }

    @Override
    public final boolean isExhausted() {
        return slot == null || callback.fullScreenListener == null || sdkList == null || sdkList.size() == 0;
    }

    @Override
    public final boolean handleError(int code, String message) {
        // 还有补余 SDK 时不回调错误
        if (slot != null && callback.fullScreenListener != null && sdkList != null && sdkList.size() != 0) {
            return false;
        }

        if (callback.fullScreenListener != null) {
            callback.fullScreenListener.onError(code, message);
        }
        return true;
    }

    @Override
    public final void release() {

    }
}
