/*
 * Runs rewarded-video loads through the HwAds SDK under the source tag "hw". The static sdkInited
 * flag is shared by both methods, so init must succeed before any load can start. A load either
 * fails at once or starts an async load. Its callbacks build an AdInfo from the slot, report it,
 * and pass the wrapped ad to the waterfall handler or to the caller's listener.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class HuaweiRewardAds {

    /**
     * Set only after HwAds.init returns without throwing. A throw leaves it false, so a later init
     * call tries again.
     */
    private static boolean sdkInited;

    public static void init(Context context, String appId) {
        try {
            // The appId is only checked for emptiness and is not passed to the SDK. Once init has
            // succeeded, further calls return at once.
            if (TextUtils.isEmpty(appId) || sdkInited) return;
            HwAds.init(context);
            sdkInited = true;
            AdEventTracker.reportInitResult("hw", 1, "");
            BLogger.d("UAD_LOG", "华为SDK初始化成功", true);
        } catch (Exception e) {
            // Failure is reported with status 0 and the exception message, or an empty string when
            // the message is null.
            AdEventTracker.reportInitResult("hw", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "华为SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * When not ready, the listener always gets 60006. The error report is sent only when
     * rewardEnabled is false: 60001 if init completed (a null slot), else 60006. There is no cache
     * check here.
     */
    public static void loadRewardVideo(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, final AdHandler adHandler, final String codeId, final boolean rewardEnabled) {
        if (slot == null || !sdkInited) {
            if (rewardListener != null) {
                rewardListener.onError(60006, "请求HW激励视频广告错误");
            }
            if (!rewardEnabled) {
                AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "hw", sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求HW激励视频广告错误60006", true);
            return;
        }
        // Every request here asks for a single ad.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求HW激励视频广告 unitId=" + slot.getUnitId(), !rewardEnabled);
        AdEventTracker.reportRequest(slot, "hw", rewardEnabled);
        // The ad is bound to the activity in front at load time and to the slot's unit id.
        final RewardAd rewardAd = new RewardAd(UnionActivityUtils.getInstance().getCurrentActivity(), slot.getUnitId());
        final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("hw");
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), rewardAd);
                adInfo.codeId = codeId;
                adInfo.cpm = slot.getCpm();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                // Time since the slot started fetching: a start of 1000 ms and now 1850 ms gives
                // 850. It is zeroed right after the loaded report, so only that report carries it.
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                wrapper.hwAd = rewardAd;
                wrapper.setAdInfo(adInfo);
                AdEventTracker.reportLoaded(adInfo);
                adInfo.fetchDuration = 0;
                BLogger.d("UAD_LOG", "请求HW激励视频广告成功", !rewardEnabled);
                // As the other adapters: a cache request hands the ad to the waterfall, else to the listener.
                if (adHandler != null && rewardEnabled) {
                    adHandler.onDataReady(wrapper);
                } else if (rewardListener != null) {
                    rewardListener.onLoad(wrapper);
                }
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                BLogger.e("UAD_LOG", "请求HW激励视频广告失败 " + errorCode, !rewardEnabled);
                if (!rewardEnabled) {
                    AdEventTracker.reportError(slot, "hw", errorCode, "");
                }
                // Unlike success, a failure goes to the handler whenever one is given, even when
                // rewardEnabled is false.
                if (adHandler != null) {
                    // When handleError returns false, the handler has not taken the error, so it
                    // is asked to load the next source, with "hw" as the one that failed.
                    if (!adHandler.handleError(errorCode, "")) {
                        adHandler.loadAd("hw");
                    }
                } else if (rewardListener != null) {
                    rewardListener.onError(errorCode, "");
                }
            }
        });
    }
}
