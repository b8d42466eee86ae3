/*
 * Drives reward-video loading through an ordered list of backup networks. The constructor seeds
 * the list from the adx manager for the starting sdk. loadAd and onSkip each take the head of the
 * list, and loadFromSdk posts the network-specific load to the main thread, reporting through the
 * shared AdRequest and its rewardListener. onRewardVideoLoaded replaces the list and keeps a
 * competing ad, which a later "priority_ad" step delivers instead of loading again. handleError
 * passes the error on and returns true only once nothing is left to try.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.HuaweiRewardAds;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardAds;
import com.lannevel.union.sdk.gdt.PddAdUtils;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.adimpl.AdRequest;

import java.util.List;

public final class RewardVideoWaterfall implements AdHandler {

    /**
     * Shared with the loaders. loadFromSdk writes codeId and rewardEnabled on it before every
     * load.
     */
    AdRequest adCallback;
    private Handler handler;
    private List<String> backupSdks;
    UnionAdSlot adSlot;
    UnionRewardVideoAd rewardAd;
    /**
     * Incremented on each dispatch from loadAd or onSkip, but never read here.
     */
    private int loadCount = 0;

    @Override
    public void release() {

    }


    public RewardVideoWaterfall(UnionAdSlot adSlot,
                                AdRequest adCallback, String sdk) {
        this.adCallback = adCallback;
        this.adSlot = adSlot;
        backupSdks = AdTool.getAdTool().getAdxManager().
                getBackupSdkList(sdk);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 从特定sdk请求广告
     *
     * @param sdkAbbr 短名
     */
    private void loadFromSdk(final String sdkAbbr, final String upstream) {
        // Recreates the main-thread handler if it is missing.
        if ( handler == null ) {
            handler = new Handler(Looper.getMainLooper());
        }

        // These fields are set on the caller's thread before the post, so the loader sees the
        // upstream code and rewards disabled when the runnable runs.
        adCallback.codeId = upstream;
        adCallback.rewardEnabled = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("__sdk__gdt".equals(sdkAbbr)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // Unit ids are looked up with the "rw" kind. Gdt also takes its slot type from
                    // the manager.
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "gdt", "rw"));
                    adSlot.setSlotType(
                            AdTool.getAdTool().getAdxManager().getSlotType(adSlot.getSlotId(), "gdt")
                    );
                    GdtAdHelper.loadRewardVideoAd(adSlot, adCallback);
                } else if ("__sdk__tt".equals(sdkAbbr)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "tt", "rw"));
                     TtAdLoader.loadRewardVideoAd3(adSlot, adCallback);
                } else if ("__sdk__ks".equals(sdkAbbr)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "ks", "rw"));
                    KsAdHelper.loadRewardVideoAd4(adSlot, adCallback);
                } else if ("__sdk__op".equals(sdkAbbr)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "op", "rw"));
                   OppoRewardAds.loadRewardVideo(adSlot, adCallback);
                } else if ("__sdk__hw".equals(sdkAbbr)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "hw", "rw"));
                    // The hw and pdd loaders get the listener, this waterfall and upstream instead
                    // of the whole AdRequest.
                    HuaweiRewardAds.loadRewardVideo(adSlot, adCallback.rewardListener, RewardVideoWaterfall.this, upstream,false);
                } else if ("__sdk__ssp".equals(sdkAbbr)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "ssp", "rw"));
                    BaiduSspAdHelper.loadRewardVideo(adSlot, adCallback);
                }  else if ("__sdk__pdd".equals(sdkAbbr)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "pdd", "rw"));
                    PddAdUtils.loadRewardVideo(adSlot, adCallback.rewardListener,RewardVideoWaterfall.this,upstream,false);
                }  else if ("priority_ad".equalsIgnoreCase(sdkAbbr)) {
                    //adx
                    if (rewardAd != null) {
                        // A competing ad stored by onRewardVideoLoaded goes straight to the
                        // listener, and no adx request is made. The ad is not cleared, so a later
                        // priority_ad step delivers it again.
                        adCallback.rewardListener.onLoad(rewardAd);
                        return;
                    }
                    AdLoader.loadRewardVideoAd2(adSlot, "adx", adCallback.rewardListener, RewardVideoWaterfall.this, false);

                } else {
                    // Unrecognised names fall back to tt.
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(adSlot.getSlotId(), "tt", "rw"));
                    TtAdLoader.loadRewardVideoAd3(adSlot, adCallback);
                }
            }
        });
    }

    @Override
    public void requestAdFromSdk(String sdkAbbr, String codeId) {
    }

    @Override
    public void onDataReady(Object obj) {
        if (adCallback != null && adCallback.rewardListener != null) {
            // The cast expects a UnionRewardVideoAd; any other object throws ClassCastException.
            adCallback.rewardListener.onLoad((UnionRewardVideoAd) obj);
        }
    }

    @Override
    public boolean isExhausted() {
        //所有sdk已经没有了
        return adSlot == null || adCallback.rewardListener == null
                || backupSdks == null || backupSdks.size() == 0;
    }

    @Override
    public boolean handleError(int errCode, String errMsg) {
        //所有sdk已经没有了
        if (adSlot == null || adCallback.rewardListener == null
                || backupSdks == null || backupSdks.size() == 0) {
            // When nothing is left, the listener gets this error as final and true tells the
            // caller the waterfall is done. False means another source remains.
            if (adCallback.rewardListener != null) {
                adCallback.rewardListener.onError(errCode, errMsg);
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(String upstream) {
        if (adSlot == null || adCallback.rewardListener == null
                || backupSdks == null || backupSdks.size() == 0) {
            return;
        }
        //先保存sdk
        String sdk = backupSdks.get(0);
        // The head is read first, then removed, so each entry is dispatched at most once.
        backupSdks.remove(0);

        // If the head is the network that just served as upstream (gdt or tt), it is skipped for
        // the next entry, but only when one remains. Example: [__sdk__gdt, __sdk__ks] with
        // upstream "gdt" loads __sdk__ks and leaves the list empty, while [__sdk__gdt] alone still
        // loads gdt.
        if ("__sdk__gdt".equalsIgnoreCase(sdk) && "gdt".equals(upstream)
                && backupSdks.size() > 0) {
            sdk = backupSdks.get(0);
            backupSdks.remove(0);
        } else if ("__sdk__tt".equalsIgnoreCase(sdk) && "tt".equals(upstream)
                && backupSdks.size() > 0) {
            sdk = backupSdks.get(0);
            backupSdks.remove(0);
        }

        loadCount++;
        adSlot.setAdCount(1);

        loadFromSdk(sdk, upstream);

    }

    @Override
    public void onSkip(String sourceSdk) {
        // Works like loadAd without the same-network skip, and passes sourceSdk on as the
        // upstream.
        if (adSlot == null || adCallback.rewardListener == null
                || backupSdks == null || backupSdks.size() == 0) {
            return;
        }
        //先保存sdk
        String sdk = backupSdks.get(0);
        backupSdks.remove(0);

        loadCount++;
        adSlot.setAdCount(1);
        //尝试加载.先加载到序列里的.
        loadFromSdk(sdk, sourceSdk);

    }


    @Override
    public void onRewardVideoLoaded(List<String> backupSdks,
                                   UnionRewardVideoAd rewardVideoAd) {
        // The first list received is kept by reference, so later clear and addAll calls, and
        // removals by loadAd and onSkip, all act on that same list object.
        if (this.backupSdks == null ) {
            this.backupSdks = backupSdks;
        } else {
            this.backupSdks.clear();
            this.backupSdks.addAll(backupSdks);
        }

        List<String> notSupportSdk = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        /**
         * 特殊情况移除一些平台：adx自售竞争ad过滤
         */
        if (notSupportSdk != null && notSupportSdk.size() > 0) {

            if (this.backupSdks != null && this.backupSdks.size() > 0) {
                // removeAll drops every occurrence of each unsupported name.
                this.backupSdks.removeAll(notSupportSdk);
            }
        }

        // Stored for the priority_ad branch of loadFromSdk; passing null clears it.
        rewardAd = rewardVideoAd; //竞争.不重新加载.
    }
}
