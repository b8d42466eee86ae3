/*
 * Connects the TT ad SDK to the union ad layer. It starts the SDK for an app key, loads each ad
 * format (full-screen, reward, splash, banner, feed, draw and interaction), and reports bidding
 * win and loss prices back to the SDK. Each loader builds an AdSlot from a UnionAdSlot, fills an
 * AdInfo from the slot's waterfall fields and, when wf_switch is "2", from the price the SDK
 * returns, and wraps the SDK ad in a union wrapper. Failures and empty results go to a waterfall
 * driver (an AdHandler or request.adInfo) so the next source can be tried; otherwise they reach
 * the caller's listener. The static initialized flag is set only when SDK start succeeds and is
 * checked by most loaders. sendWinNotification and sendLossNotification cast those wrappers back
 * to reach the SDK objects they hold.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.adimpl.BannerAdImpl;
import com.lannevel.union.sdk.adimpl.DrawVideoAdImpl;
import com.lannevel.union.sdk.adimpl.FeedAdWrapper;
import com.lannevel.union.sdk.adimpl.InteractionAdImpl;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adimpl.SplashAdImpl;
import com.lannevel.union.sdk.adimpl.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdErrorReporter;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * All members are static, so the SDK state held here is shared by every caller in the process.
 */
public final class TtAdLoader {

    /**
     * Becomes true only in the TTAdSdk.start success callback and is never cleared in this class.
     * Every loader that checks it fails fast until then, reporting 60006, or 60001 when the SDK is
     * up but the slot is null.
     */
    static boolean initialized;

    /**
     * The key of the last init attempt. init compares it with a new key to decide whether to run
     * the SDK setup again.
     */
    private static String appId;

    /**
     * Built afresh on each init run and passed to TTAdSdk.init. It carries the custom privacy
     * controller.
     */
    private static TTAdConfig adConfig;

    /**
     * Maps a package name to the AdInfo of the ad that should hear about its install. It is
     * created lazily by addInstallListener and stays null until the first add. As a WeakHashMap,
     * an entry can be dropped once its key string is no longer strongly reachable elsewhere.
     */
    public static WeakHashMap<String, AdInfo> installListeners;

    /**
     * Loads one TT full-screen video ad for an AdRequest. request.rewardEnabled does two jobs: it
     * selects PRELOAD over LOAD, and it turns off the error and load reports to AdEventTracker.
     * When request.adInfo is set, that waterfall driver gets the result (onDataReady, handleError
     * or loadAd). Otherwise request.fullScreenListener gets it.
     */
    public static void loadFullScreenVideoAd2(final UnionAdSlot slot, final AdRequest request) {
        // With no request there is no listener to tell, so nothing is reported or logged.
        if (request == null)
            return;
        // A null slot or an uninitialized SDK is reported through rewardListener and then either
        // advances the waterfall driver or reaches fullScreenListener. The tracked code is 60001
        // when the SDK is initialized (so the slot was null) and 60006 otherwise.
        if (slot == null || !initialized) {
            if (request.rewardListener != null)
                request.rewardListener.onError(60006, "请求TT全屏视频广告错误");
            if (request.adInfo != null && !request.adInfo.isExhausted()) {
                request.adInfo.loadAd("tt");
            } else if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求TT全屏视频广告错误");
            }
            // In preload mode the error is not sent to AdEventTracker. In a normal load it is
            // sent, under slot id 0 when the slot is null.
            if (request.rewardEnabled) {
                if (slot != null)
                    slot.getSlotId();
            } else {
                AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", (slot == null ? "" : slot.getUnitId()) + " 请求TT全屏视频广告错误60006 isBuff:" + request.rewardEnabled, true);
        } else {
            // This writes to the caller's slot object, so the caller will see adCount 1 after the
            // call. The AdSlot below reads this value back.
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求TT全屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + request.rewardEnabled);

            // Both the image size and the express size are fixed at 1080x1920. Slot orientation 0
            // becomes 2 for the SDK and any other value becomes 1, so an unset orientation and
            // orientation 0 map the same way.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.getUnitId())
                    .setSupportDeepLink(true)
                    .setAdLoadType(request.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setAdCount(slot.getAdCount())
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                    .build();
            // Logs the request before the SDK call, so a request is tracked even if the SDK
            // answers synchronously with an error.
            AdEventTracker.trackRequest(slot, "tt", request.rewardEnabled);

            // The native loader is bound to whatever activity UnionActivityUtils currently holds.
            // All later handling happens in the anonymous listener, which captures slot and
            // request.
            TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // trackFailure runs in every mode. reportError with 60007 and "code:message"
                    // runs only when the load is not a preload.
                    AdEventTracker.trackFailure(slot, "tt", code, message);
                    if (request.rewardEnabled) {
                        new StringBuilder().append(code).append(":").append(message);
                    } else {
                        AdEventTracker.reportError(slot, "tt", 60007, code + ":" + message);
                    }

                    BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT全屏视频广告失败 " + code + " : " + message + " isBuff:" + request.rewardEnabled);

                    // Waterfall path: when adInfo is set, fullScreenListener never hears the
                    // error. The next source is tried unless handleError(code, message) says to
                    // stop, and the method returns either way.
                    if (request.adInfo != null) {
                        // handleError returning true means the driver has taken the error and no
                        // further source is tried. For example, false on code 20001 leads straight
                        // to loadAd("tt").
                        if (!request.adInfo.handleError(code, message))
                            request.adInfo.loadAd("tt");
                        return;
                    }
                    if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(code, message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {

                    BLogger.d("UAD_LOG", "请求TT全屏视频广告 " + " isBuff:" + request.rewardEnabled);
                    // Only a normal load that returned a null ad is reported, with 60008. A
                    // successful ad adds no report at this point.
                    if (request.rewardEnabled) {
                        slot.getSlotId();
                    } else if (fullScreenVideoAd == null) {
                        AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    }

                    // A null ad does not go through handleError. It moves the waterfall on only
                    // while the driver still has sources; otherwise the listener gets -1.
                    if (fullScreenVideoAd == null) {
                        if (request.adInfo != null && !request.adInfo.isExhausted()) {
                            request.adInfo.loadAd("tt");
                            return;
                        }
                        if (request.fullScreenListener != null) {
                            request.fullScreenListener.onError(-1, "请求TT全屏视频广告无返回数据 isBuff:" + request.rewardEnabled);
                        }
                        return;
                    }
                    // The AdInfo takes its ids from the slot and its codeId from the request, so
                    // results from different sources stay tied to the request that asked for them.
                    AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 3, fullScreenVideoAd);
                    info.codeId = request.codeId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    // A missing or non-Integer "price" extra throws before either field is
                    // written, so price and cpm stay as AdInfo.create left them and only a log
                    // line records it.
                    try {
                        // In bidding mode (wf_switch "2") the SDK's price is taken as an int in
                        // cents. For example, 1234 gives price 1234 and cpm "12.34". String.format
                        // uses the default locale, so a comma decimal is turned into a dot. Any
                        // other mode copies the slot's configured cpm string.
                        if ("2".equals(slot.getWf_switch())) {
                            info.price = (int) fullScreenVideoAd.getMediaExtraInfo().get("price");
                            info.cpm = String.format("%.2f", ((int) fullScreenVideoAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    info.validTime = slot.getValid_time();
                    info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    info.bidFlag = "1";
                    // fetchDuration is the time from slot.getStartFetchTime() to now, as measured
                    // by System.currentTimeMillis.
                    info.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    info.reqCount = slot.getReq_count();
                    info.retryCount = slot.getRty_cn();
                    info.isForce = slot.isIs_force();
                    info.adOnlineStatus = slot.getAd_online_staus();
                    // The duplicate check runs every time but only acts in preload mode. That
                    // keeps an ad whose material matches one already held from being cached twice.
                    boolean isDuplicate = AdSelector.isDuplicateFullScreenAd(slot.getSlotId(), fullScreenVideoAd);
                    if (request.rewardEnabled && isDuplicate) {
                        BLogger.d("UAD_LOG", "请求TT全屏视频广告成功、存在相同的物料，不做缓存");
                        AdEventTracker.recordDuplicate(info);
                        // A rejected duplicate is passed to the driver as error 60007. The
                        // waterfall then moves on unless handleError takes it.
                        if (request.adInfo != null && !request.adInfo.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            request.adInfo.loadAd("tt");
                        }
                        return;
                    }
                    // The wrapper keeps the SDK ad in ttFullScreenVideoAd, which
                    // sendWinNotification and sendLossNotification check first.
                    UnionFullScreenAdImpl fullScreenVideoAdWrapper = new UnionFullScreenAdImpl(fullScreenVideoAd, info);
                    AdEventTracker.recordLoad(info);
                    // recordLoad sees the real fetch time. It is then zeroed, so the reportLoad
                    // that follows carries 0.
                    info.fetchDuration = 0;
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportLoad(info);
                    }

                    BLogger.d("UAD_LOG", "请求TT全屏视频广告成功");

                    // Only a preload with a driver goes to onDataReady, which holds it for later.
                    // A preload without a driver, or any normal load, goes to
                    // fullScreenListener.onLoad.
                    if (request.adInfo != null && request.rewardEnabled) {
                        request.adInfo.onDataReady(fullScreenVideoAdWrapper);
                        return;
                    }
                    if (request.fullScreenListener != null) {
                        request.fullScreenListener.onLoad(fullScreenVideoAdWrapper);
                    }
                }

                // Both cache callbacks are left empty: the ad is passed on as soon as
                // onFullScreenVideoAdLoad fires, without waiting for caching.
                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                }
            });
        }
    }

    // 通知头条竞价成功
    public static void sendWinNotification(long slotId, Object winAd, Object secondAd) {
        // Every branch casts to one concrete wrapper type to reach its SDK ad. Any exception, such
        // as a cpm string that does not parse, is caught below and reported as a third_bidding_win
        // error.
        try {
            // The reward branch accepts any secondAd, including null. Every other branch needs
            // winAd and secondAd to be the same union type, or it does nothing.
            if (winAd instanceof UnionRewardVideoAd) {
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification ecpm=" + ((UnionRewardVideoAd) winAd).getAdInfo().price, true);
                    double reportPrice;
                    // When a second-place reward ad exists, its cpm times 100 is the price
                    // reported with the win.
                    if (secondAd != null && secondAd instanceof UnionRewardVideoAd) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) secondAd).getAdInfo().slotId);
                        // A second-place cpm of exactly "1" is swapped for the ADX lowest cpm of
                        // that ad's slot. For example, a lowest cpm of 3 gives 300.0, while a cpm
                        // of "8.5" gives 850.0.
                        reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) secondAd).getAdInfo().cpm)
                                ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) secondAd).getAdInfo().cpm) * 100.0;
                        BiddingReportData data = BiddingReportHelper.getWinReportData("tt", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) secondAd);
                        // When BiddingReportHelper names a source, its report cpm overrides the
                        // price. The value is also written back to the second ad as reportCpm:
                        // report cpm 9.5 gives 950.0 and "9.5".
                        if (!TextUtils.isEmpty(data.getSource())) {
                            reportPrice = data.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) secondAd).getAdInfo().reportCpm = "" + reportPrice / 100.0;
                            ((UnionRewardVideoAd) secondAd).getAdInfo().reportSource = data.getSource();
                        }
                    } else {
                        // With no reward ad in second place, the slot's ADX average cpm times 100
                        // is reported instead.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "TT 竞价成功，第二高 reportPrice=" + reportPrice, true);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification setPrice=" + ((UnionRewardVideoAd) winAd).getAdInfo().price, true);
                    ((RewardVideoAdWrapper) winAd).ttAd.win(reportPrice);
                    ((RewardVideoAdWrapper) winAd).ttAd.setPrice((double) ((UnionRewardVideoAd) winAd).getAdInfo().price);
                    // The win is reported with the second ad so the tracker can log both sides of
                    // the auction.
                    AdEventTracker.reportBidding("tt", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(), secondAd, "third_bidding_win");
                    return;
                }
            } else if (winAd instanceof UnionSplashAd && secondAd instanceof UnionSplashAd) {
                if (winAd != null && ((UnionSplashAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏TT sendWinNotification ecpm=" + ((UnionSplashAd) winAd).getAdInfo().price, true);
                    // The splash, interaction, banner and feed branches all report the second ad's
                    // cpm times 100 and have no fallback value.
                    double reportPrice = Double.parseDouble(((UnionSplashAd) secondAd).getAdInfo().cpm) * 100.0;
                    ((UnionSplashAd) winAd).getTTSplashAd().win(reportPrice);
                    ((UnionSplashAd) winAd).getTTSplashAd().setPrice((double) ((UnionSplashAd) winAd).getAdInfo().price);
                    AdEventTracker.reportBidding("tt", slotId, ((UnionSplashAd) winAd).getAdInfo(), secondAd, "third_bidding_win");
                    return;
                }
            } else if (winAd instanceof UnionInteractionAd && secondAd instanceof UnionInteractionAd) {
                if (winAd != null && ((UnionInteractionAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "插屏TT sendWinNotification ecpm=" + ((UnionInteractionAd) winAd).getAdInfo().price, true);
                    double reportPrice = Double.parseDouble(((UnionInteractionAd) secondAd).getAdInfo().cpm) * 100.0;
                    ((UnionInteractionAd) winAd).getTTFullScreenVideoAd().win(reportPrice);
                    ((UnionInteractionAd) winAd).getTTFullScreenVideoAd().setPrice((double) ((UnionInteractionAd) winAd).getAdInfo().price);
                    AdEventTracker.reportBidding("tt", slotId, ((UnionInteractionAd) winAd).getAdInfo(), secondAd, "third_bidding_win");
                    return;
                }
            } else if (winAd instanceof UnionBannerAd && secondAd instanceof UnionBannerAd) {
                if (winAd != null && ((UnionBannerAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "TT banner sendWinNotification ecpm=" + ((UnionBannerAd) winAd).getAdInfo().price, true);
                    double reportPrice = Double.parseDouble(((UnionBannerAd) secondAd).getAdInfo().cpm) * 100.0;
                    ((BannerAdImpl) winAd).ttNativeExpressAd.win(reportPrice);
                    ((BannerAdImpl) winAd).ttNativeExpressAd.setPrice((double) ((UnionBannerAd) winAd).getAdInfo().price);
                    AdEventTracker.reportBidding("tt", slotId, ((UnionBannerAd) winAd).getAdInfo(), secondAd, "third_bidding_win");
                    return;
                }
            } else if (winAd instanceof UnionFeedAd && secondAd instanceof UnionFeedAd) {
                if (winAd != null && ((UnionFeedAd) winAd).getAdInfo() != null) {
                    double reportPrice = Double.parseDouble(((UnionFeedAd) secondAd).getAdInfo().cpm) * 100.0;
                    BLogger.d("UAD_FEED_LOG", "tt feed sendWinNotification ecpm=" + ((UnionFeedAd) winAd).getAdInfo().price, true);
                    ((UnionFeedAd) winAd).getTtNativeExpressAd().win(reportPrice);
                    ((UnionFeedAd) winAd).getTtNativeExpressAd().setPrice((double) ((UnionFeedAd) winAd).getAdInfo().price);
                    AdEventTracker.reportBidding("tt", slotId, ((UnionFeedAd) winAd).getAdInfo(), secondAd, "third_bidding_win");
                    return;
                }
            } else if (winAd instanceof UnionFullScreenVideoAd && secondAd instanceof UnionFullScreenVideoAd && winAd != null
                    && ((UnionFullScreenVideoAd) winAd).getAdInfo() != null) {
                // The starting price is the highest cached cpm across slots times 100. A second ad
                // with an AdInfo replaces it with its own cpm, for example "6.2" becoming 620.0.
                double reportPrice = AdCacheHelper.getMaxCpmAcrossSlots() * 100.0;
                if (secondAd != null && ((UnionFullScreenVideoAd) secondAd).getAdInfo() != null) {
                    reportPrice = Double.parseDouble(((UnionFullScreenVideoAd) secondAd).getAdInfo().cpm) * 100.0;
                }
                // A price of zero or below, for example when nothing is cached, falls back to the
                // slot's ADX average cpm times 100.
                if (reportPrice <= 0.0) {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                }
                BLogger.d("UAD_FULL_LOG", "tt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) winAd).getAdInfo().price, true);
                // The first non-null of ttFullScreenVideoAd, ttExpressAd and ttSplashAd gets win
                // and setPrice. If all three are null, only the bidding report runs.
                if (((UnionFullScreenAdImpl) winAd).ttFullScreenVideoAd != null) {
                    ((UnionFullScreenAdImpl) winAd).ttFullScreenVideoAd.win(reportPrice);
                    ((UnionFullScreenAdImpl) winAd).ttFullScreenVideoAd.setPrice((double) ((UnionFullScreenVideoAd) winAd).getAdInfo().price);
                } else if (((UnionFullScreenAdImpl) winAd).ttExpressAd != null) {
                    ((UnionFullScreenAdImpl) winAd).ttExpressAd.win(reportPrice);
                    ((UnionFullScreenAdImpl) winAd).ttExpressAd.setPrice((double) ((UnionFullScreenVideoAd) winAd).getAdInfo().price);
                } else if (((UnionFullScreenAdImpl) winAd).ttSplashAd != null) {
                    ((UnionFullScreenAdImpl) winAd).ttSplashAd.win(reportPrice);
                    ((UnionFullScreenAdImpl) winAd).ttSplashAd.setPrice((double) ((UnionFullScreenVideoAd) winAd).getAdInfo().price);
                }
                AdEventTracker.reportBidding("tt", slotId, ((UnionFullScreenVideoAd) winAd).getAdInfo(), secondAd, "third_bidding_win");
            }
        } catch (Exception e) {
            // The error carries the slot id and the third_bidding_win tag, so it can be matched to
            // the call that failed.
            AdEventTracker.reportBiddingError("tt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    // 初始化头条广告sdk
    public static void init(final Context context, String appKey, final boolean isDebug, final UnionCustomController customController) {
        // The setup runs when a non-empty key arrives before any success, or when the stored key
        // differs from the new one. For example, after init("A") succeeds, init("A") is skipped
        // and init("B") runs again. After a failed start, init("A") runs again.
        if ((!TextUtils.isEmpty(appKey) && !initialized) || (!TextUtils.isEmpty(appId) && !appId.equals(appKey))) {
            try {
                // The key is stored before anything can throw, so the next call compares against
                // this attempt even if it fails.
                appId = appKey;
                adConfig = new TTAdConfig.Builder()
                        .appId(appKey)
                        .appName(getAppName(context))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(isDebug)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build();
                // The controller decides which device data the SDK may gather itself. Identifiers
                // come from GlobalConfig, and every isCanUse check returns false.
                adConfig.setCustomController(new TTCustomController() {

                    @Override
                    public boolean alist() {
                        // alist() returns true unless the ADX manager reports isForbidPerm().
                        return !AdTool.getAdTool().getAdxManager().isForbidPerm();
                    }

                    @Override
                    public String getDevOaid() {
                        return GlobalConfig.getOAID();
                    }

                    @Override
                    public String getMacAddress() {
                        return GlobalConfig.getMac();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return GlobalConfig.getImei();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return GlobalConfig.getAndroidId();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }
                });

                // init must come before start. Only start's callback tells whether the SDK is
                // usable, so initialized is set there and not here.
                TTAdSdk.init(context, adConfig);
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        // Loads that arrived before this point have already failed with 60006.
                        // Later loads pass the initialized check.
                        initialized = true;
                        if (customController != null) {
                            customController.onInitEnd("tt");
                        }
                        AdEventTracker.reportInit("tt", 1, "");
                        BLogger.d("UAD_LOG", "头条SDK初始化成功", true);
                    }

                    @Override
                    public void fail(int i, String s) {
                        // A start failure is reported with the SDK's code and message and leaves
                        // initialized false, so a later init with the same key retries.
                        AdEventTracker.reportInit("tt", i, s);
                        BLogger.e("UAD_LOG", "头条SDK初始化失败", true);

                    }
                });


            } catch (Exception e) {
                // An exception during setup is reported with code 0 and an empty message when the
                // exception has none.
                AdEventTracker.reportInit("tt", 0, e.getMessage() == null ? "" : e.getMessage());
                BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the app label from the package manager for the SDK config. Any exception, including
     * the label not being a String, yields an empty name.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager manager = context.getPackageManager();
            appName = (String) manager.getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * 横幅广告模版样式
     */
    public static void loadBannerAd(final UnionAdSlot slot,
                                    final UnionBannerAd.UnionBannerAdListener loader,
                                    final AdHandler handler,
                                    String source,
                                    boolean prefetch) {

        // A slot width of 0 means the screen width in dp is used, while the height is passed
        // through as configured.
        float w = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();

        // prefetch picks PRELOAD over LOAD. The slot's own adCount is used, so a banner request
        // can return several ads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(prefetch ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(w, slot.getExpressViewHeight())
                .build();
        // Unlike the loaders guarded by initialized, this request is sent whatever the SDK state.
        AdEventTracker.trackStart(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // Load errors are reported with 60007 only for non-prefetch requests. The log line
                // that follows runs in every case.
                if (!prefetch) {
                    AdEventTracker.reportError(slot, "tt", 60007, i + ":" + s);
                }
                // While the handler has sources left, the error only moves the waterfall on.
                // loader.onError is reached only when there is no handler or it is exhausted.
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("tt");
                } else {
                    if (loader != null) {
                        loader.onError(i, s);
                    }
                }
                BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list is handled like an error, but 60008 is reported even when
                // prefetching.
                if (list == null || list.size() == 0) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(-1, "请求banner模版广告无返回数据");
                        }
                    }
                    AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告无返回数据");
                    return;
                }
                // All returned ads are collected and handed over in a single onLoad call after the
                // loop.
                List<UnionBannerAd> arrayList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 0, list.get(index));
                    adInfo.codeId = source;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.platform = "tt";
                    try {
                        // Each ad gets its own price from its media extra in bidding mode, with
                        // the same cents-to-cpm rule: 850 gives "8.50".
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.price = (int) list.get(index).getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", ((int) list.get(index).getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BANNER_LOG", "tt setCpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    adInfo.reqCount = slot.getReq_count();
                    adInfo.retryCount = slot.getRty_cn();
                    adInfo.isForce = slot.isIs_force();
                    // The wrapper keeps the SDK ad in ttNativeExpressAd, which the bidding
                    // notifications cast back to.
                    BannerAdImpl ad = new BannerAdImpl(list.get(index), adInfo, slot);

                    // Ads are collected only when a listener exists, but each one is still
                    // recorded below.
                    if (loader != null) {
                        arrayList.add(ad);
                    }
                    AdEventTracker.recordLoad(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!prefetch) {
                        AdEventTracker.reportLoad(adInfo);
                    }
                    BLogger.d("UAD_BANNER_LOG", "请求TT banner模版广告成功 cpm=" + ad.getCpm() + " wf_switch=" + adInfo.wfSwitch);
                }
                // With a null loader the ads are recorded and then dropped.
                if (loader != null) {
                    loader.onLoad(arrayList);
                }
            }

        });
    }

    //请求头条信息流广告
    public static void loadFeedAd2(final UnionAdSlot slot,
                                   final UnionFeedAd.UnionFeedAdListener loader,
                                   final AdHandler handler,
                                   String source,
                                   boolean prefetch) {
        // Both failure cases call the loader and return without touching any waterfall handler.
        if (slot == null || !initialized) {
            if (loader != null) {
                loader.onError(60006, "请求TT信息流广告错误");
            }
            AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求TT信息流广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 adCount = " + slot.getAdCount());
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId());
        // Slot type 1 selects self-rendered feed ads, which take no handler and no prefetch flag.
        // Any other type uses template feed ads.
        if (slot.getSlotType() == 1) {
            loadNativeFeedAd(slot, loader, source);//请求自渲染信息流
        } else {
            loadFeedTemplateAd(slot, loader, handler, source, prefetch);//请求模板信息流
        }
    }

    /**
     * Loads self-rendered TT feed ads. There is no waterfall fallback here, so every failure goes
     * straight to the loader.
     */
    private static void loadNativeFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener loader, String source) {
        // The image size is fixed at 640x320 and no load type is set, so this request never uses
        // PRELOAD.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(slot.getAdCount())
                .build();
        AdEventTracker.trackStart(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {

                // The loader hears the error before it is reported to AdErrorReporter and
                // AdEventTracker.
                if (loader != null) {
                    loader.onError(code, message);
                }

                AdErrorReporter.reportError(slot, code, message, "tt");
                AdEventTracker.reportError(slot, "tt", 60007, code + ":" + message);
                BLogger.e("UAD_FEED_LOG", "请求TT信息流自渲染广告失败 " + code + " : " + message);

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty result gives the loader -1 and reports 60008.
                if (list == null || list.size() == 0) {
                    if (loader != null) {
                        loader.onError(-1, "请求TT信息流自渲染广告无返回数据");
                    }
                    AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");

                    return;
                }
                List<UnionFeedAd> arrayList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    // This AdInfo.create call takes no extra int argument. No cpm, price or
                    // waterfall fields are set for self-rendered feed ads.
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(index));
                    adInfo.codeId = source;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.retryCount = slot.getRty_cn();
                    // The two-argument FeedAdWrapper constructor is used here, without the
                    // prefetch flag or slot that the template path passes.
                    FeedAdWrapper feedAdWrapper = new FeedAdWrapper(list.get(index), adInfo);
                    if (loader != null) {
                        arrayList.add(feedAdWrapper);
                    }
                    // Each ad is recorded, but no reportLoad is sent on this path.
                    AdEventTracker.recordLoad(adInfo);
                    BLogger.d("UAD_LOG", "请求TT信息流自渲染广告成功 " + feedAdWrapper.toString());
                }

                if (loader != null) {
                    loader.onLoad(arrayList);
                }
            }
        });
    }

    /**
     * Loads template (express) TT feed ads. Errors and empty results go to the handler while it
     * has sources left, and to the loader after that.
     */
    private static void loadFeedTemplateAd(final UnionAdSlot slot,
                                           final UnionFeedAd.UnionFeedAdListener loader,
                                           final AdHandler handler,
                                           String source,
                                           boolean prefetch) {
        // A width of 0 falls back to the screen width in dp, the same way banners do.
        float w = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        // The express height is passed as 0 whatever the slot says. The slot's height is only
        // copied into each AdInfo.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(prefetch ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(w, 0)
                .build();
        AdEventTracker.trackStart(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // AdErrorReporter hears every error here, including errors from prefetch requests.
                AdErrorReporter.reportError(slot, i, s, "tt");
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("tt");
                } else {
                    if (loader != null) {
                        loader.onError(i, s);
                    }
                }
                // The 60007 report is skipped for prefetch requests.
                if (!prefetch) {
                    AdEventTracker.reportError(slot, "tt", 60007, i + ":" + s);
                }
                BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result reports 60008 in both modes, after the waterfall or loader has
                // been told.
                if (list == null || list.size() == 0) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(-1, "请求TT信息流模版广告无返回数据");
                        }
                    }
                    AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告无返回数据");
                    return;
                }
                List<UnionFeedAd> arrayList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    // Each template ad gets its own AdInfo, so prices in bidding mode can differ
                    // between ads in one response.
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 0, list.get(index));
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.codeId = source;
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // This uses the same cents-to-cpm rule as the other loaders; a failure is
                        // logged at debug level only.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.price = (int) list.get(index).getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", ((int) list.get(index).getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.retryCount = slot.getRty_cn();
                    // This constructor also gets the prefetch flag and the slot, unlike the
                    // self-rendered path.
                    FeedAdWrapper feedAd = new FeedAdWrapper(list.get(index), adInfo, prefetch, slot);
                    if (loader != null) {
                        arrayList.add(feedAd);
                    }
                    // Template feed ads are recorded but not sent to reportLoad, and no
                    // fetchDuration is set.
                    AdEventTracker.recordLoad(adInfo);
                    BLogger.d("UAD_FEED_LOG", "请求TT信息流模版广告成功 " + feedAd.toString());
                }
                if (loader != null) {
                    loader.onLoad(arrayList);
                }

            }

        });
    }

    /**
     * Loads template interaction ads. adCount is fixed at 1 in the AdSlot, but the response is
     * still handled as a list.
     */
    public static void loadInteractionAd(final UnionAdSlot slot,
                                         final UnionInteractionAd.UnionInteractionAdListener loader,
                                         final AdHandler handler,
                                         final String source,
                                         boolean prefetch) {
        // The default 300x450 applies only when the width is 0; the height choice also depends on
        // the width. For example, width 0 and height 600 gives 300x450, and width 320 and height 0
        // gives 320x0.
        float w = slot.getExpressViewWidth() == 0 ? 300 : slot.getExpressViewWidth();
        float h = slot.getExpressViewWidth() == 0 ? 450 : slot.getExpressViewHeight();
        // No deep-link flag is set here, unlike the other loaders.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdCount(1)
                .setAdLoadType(prefetch ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(w, h)
                .build();

        AdEventTracker.trackStart(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The waterfall handler is tried first. The loader's onError is reached only when
                // the handler is missing or exhausted.
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("tt");
                } else {
                    if (loader != null) {
                        loader.onError(i, s);
                    }
                }

                // Here the 60007 report is sent whether or not the request is a prefetch.
                String error = i + ":" + s;
                AdEventTracker.reportError(slot, "tt", 60007, error);
                BLogger.e("UAD_LOG", adSlot.getCodeId() + " 请求TT模版插屏广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result reports 60008 after the fallback decision.
                if (list == null || list.size() == 0) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(-1, "请求TT模版插屏广告无返回数据");
                        }
                    }

                    AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信模版插屏广告无返回数据");
                    return;
                }
                List<UnionInteractionAd> arrayList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 0, list.get(index));
                    adInfo.codeId = source;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    // This loader always uses the slot's configured cpm and never reads a price
                    // from the SDK.
                    adInfo.cpm = slot.getCpm();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    // fetchDuration counts from the slot's start fetch time. It is recorded, then
                    // zeroed before reportLoad, as in the other loaders.
                    adInfo.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    // The wrapper gets the prefetch flag and the slot, and the loader gets the
                    // list after every ad is built.
                    InteractionAdImpl ad = new InteractionAdImpl(list.get(index), adInfo, prefetch, slot);
                    if (loader != null) {
                        arrayList.add(ad);
                    }
                    AdEventTracker.recordLoad(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!prefetch) {
                        AdEventTracker.reportLoad(adInfo);
                    }
                    BLogger.d("UAD_LOG", "请求TT插屏模版广告成功 " + ad.toString());
                }
                if (loader != null) {
                    loader.onLoad(arrayList);
                }
            }
        });
    }

    /**
     * Loads a TT splash ad with a caller timeout and delivers it only after the SDK reports a
     * successful render.
     */
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener loader, final AdHandler handler, final String source, long timeout, boolean prefetch) {
        // Everything in this failure path needs a loader. With a null loader nothing is reported
        // or logged.
        if (slot == null || !initialized) {
            if (loader != null) {
                // If the SDK is not started and the handler still has sources, the next source is
                // tried quietly. Otherwise the loader gets 60006 and the error is reported.
                if (!initialized && handler != null && !handler.isExhausted()) {
                    handler.loadAd("tt");
                    BLogger.e("UAD_LOG", "请求TT开屏广告未初始化,进行补余", true);
                } else {
                    loader.onError(60006, "请求TT开屏广告错误");
                    AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
                    BLogger.e("UAD_LOG", "请求TT开屏广告错误60006", true);
                }
            }
        } else {
            // trackStart runs before the size math so the request is counted even if a later step
            // throws.
            AdEventTracker.trackStart(slot, "tt");

            // cw and ch are the screen size in dp, for the express size. w and h are pixels, for
            // the image size.
            float cw = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int w = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
            int h = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float ch = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), h);
            // A configured height replaces the screen height. That height is used as ch in dp and
            // converted to pixels for h with UIUtils.dp2px.
            if (slot.getExpressViewHeight() > 0) {
                ch = slot.getExpressViewHeight();
                h = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), ch);
            }
            // prefetch picks PRELOAD over LOAD. The express size is in dp and the image size in
            // pixels.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.getUnitId())
                    .setAdLoadType(prefetch ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(cw, ch)
                    .setImageAcceptedSize(w, h).build();
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
            BLogger.d("UAD_LOG", "请求tt开屏广告 unitId=" + adSlot.getCodeId() + " timeout=" + timeout);
            // The timeout is cast to int before it reaches the SDK, so a long above
            // Integer.MAX_VALUE wraps around.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    // A null ad on render success is treated as an empty result: the waterfall
                    // moves on if it can, and 60008 is reported unless prefetching.
                    if (ad == null) {
                        if (handler != null && !handler.isExhausted()) {
                            handler.loadAd("tt");
                        } else {
                            if (loader != null) {
                                loader.onError(-1, "请求TT开屏广告无返回数据");
                            }
                        }
                        if (prefetch) {
                            slot.getSlotId();
                        } else {
                            AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                        }

                        BLogger.e("UAD_LOG", "请求TT开屏广告无返回数据", true);
                        return;
                    }

                    // This AdInfo.create call takes the splash ad with no extra int argument.
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ad);
                    adInfo.codeId = source;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    try {
                        // Same price rule as the other loaders; a failure here is logged.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.price = (int) ad.getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", ((int) ad.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_LOG", "tt splash cpm error:" + e.getMessage());
                    }
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.unitId = slot.getUnitId();
                    adInfo.validTime = slot.getValid_time();
                    // fetchDuration is recorded by recordLoad and then zeroed; this loader sends
                    // no reportLoad.
                    adInfo.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    // The splash wrapper exposes the SDK ad through getTTSplashAd, which the
                    // bidding notifications use.
                    UnionSplashAd splashAdWrapper = new SplashAdImpl(ad, adInfo);
                    AdEventTracker.recordLoad(adInfo);
                    adInfo.fetchDuration = 0;
                    // The loader is given the ad before the success log, so a log failure cannot
                    // stop delivery.
                    if (loader != null) {
                        loader.onLoad(splashAdWrapper);
                    }
                    BLogger.d("UAD_LOG", ("2".equals(adInfo.wfSwitch) ? "请求TT bidding开屏广告成功 cpm=" : "请求TT开屏广告成功 cpm=") + splashAdWrapper.getAdInfo().cpm + " unitId=" + splashAdWrapper.getAdInfo().unitId);
                }

                // A load failure reports 60007 unless prefetching, then falls back to the handler
                // while it has sources, or to the loader.
                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    if (prefetch) {
                        new StringBuilder().append(error.getCode()).append(":").append(error.getMsg());
                    } else {
                        AdEventTracker.reportError(slot, "tt", 60007, error.getCode() + ":" + error.getMsg());
                    }
                    BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + error.getCode() + " : " + error.getMsg(), true);
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(error.getCode(), error.getMsg());
                        }
                    }
                }

                // A render failure is handled exactly like a load failure.
                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    if (prefetch) {
                        new StringBuilder().append(error.getCode()).append(":").append(error.getMsg());
                    } else {
                        AdEventTracker.reportError(slot, "tt", 60007, error.getCode() + ":" + error.getMsg());
                    }
                    BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + error.getCode() + " : " + error.getMsg(), true);
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(error.getCode(), error.getMsg());
                        }
                    }

                }

                // Left empty: the ad is delivered only from onSplashRenderSuccess.
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {

                }
            }, (int) timeout);
        }
    }

    /**
     * 请求头条Draw视频播放广告
     */
    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdHandler handler, final UnionDrawVideoAd.UnionDrawVideoAdListener loader, final String source, boolean prefetch) {
        // A null slot or an SDK not yet started gives the loader 60006. It reports 60001 when the
        // SDK is up and 60006 when it is not, and no handler is tried.
        if (slot == null || !initialized) {
            if (loader != null) {
                loader.onError(60006, "请求TT视频流广告错误");
            }
            AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求TT视频流广告错误 60006", true);
        } else {
            BLogger.d("UAD_LOG", "请求TT视频流广告 adCount = " + slot.getAdCount());
            // Slot type 1 selects self-rendered draw ads. Any other type uses template draw ads.
            if (slot.getSlotType() == 1) {
                loadDrawFeedAd2(slot, handler, loader, source, prefetch);
            } else {
                loadExpressDrawAd(slot, handler, loader, source, prefetch);
            }
        }
    }

    /**
     * Loads one template feed ad to serve as a full-screen ad. Request handling mirrors
     * loadFullScreenVideoAd2, and the result is wrapped as UnionFullScreenAdImpl so it can sit in
     * the same full-screen cache and bidding path.
     */
    public static void loadFeedVideoAd(final UnionAdSlot slot, final AdRequest request) {
        if (request == null)
            return;
        // As in the full-screen loader, rewardListener hears 60006 first. Then either the driver
        // moves on or fullScreenListener hears the same error.
        if (slot == null || !initialized) {
            if (request.rewardListener != null)
                request.rewardListener.onError(60006, "请求TT全屏信息流广告错误");
            if (request.adInfo != null && !request.adInfo.isExhausted()) {
                request.adInfo.loadAd("tt");
            } else if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求TT全屏信息流广告错误");
            }
            if (request.rewardEnabled) {
                if (slot != null)
                    slot.getSlotId();
            } else {
                AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", (slot == null ? "" : slot.getUnitId()) + " 请求TT全屏信息流广告错误60006 isBuff:" + request.rewardEnabled, true);
        } else {
            float w;
            // A width of 0 falls back to the screen width in dp. The height is passed through from
            // the slot.
            if (slot.getExpressViewWidth() == 0) {
                w = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            } else {
                w = slot.getExpressViewWidth();
            }
            // The adCount written to the caller's slot is read back by the AdSlot builder below.
            slot.setAdCount(1);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.getUnitId())
                    .setSupportDeepLink(true)
                    .setAdCount(slot.getAdCount())
                    .setAdLoadType(request.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setExpressViewAcceptedSize(w, slot.getExpressViewHeight())
                    .build();
            AdEventTracker.trackRequest(slot, "tt", request.rewardEnabled);
            BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + w);

            // The response comes as a list of native express ads, though only one is requested.
            TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    // Any exception thrown while handling the error is swallowed, so the driver
                    // and listener may not be told in that case.
                    try {
                        BLogger.e("UAD_FEED_LOG", slot.getUnitId() + "请求TT模板信息流广告失败 msg" + message + " : " + code + " isBuff:" + request.rewardEnabled, !request.rewardEnabled);
                        if (!request.rewardEnabled) {
                            AdEventTracker.reportError(slot, "tt", 60007, code + ":" + message);
                        }
                        // When a driver is present, handleError decides whether to move on, and
                        // fullScreenListener is never called.
                        if (request.adInfo != null) {
                            if (!request.adInfo.handleError(code, message))
                                request.adInfo.loadAd("tt");
                            return;
                        }

                        if (request.fullScreenListener != null) {
                            request.fullScreenListener.onError(code, message);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功 " + " isBuff:" + request.rewardEnabled);
                    // Only a normal load with an empty list is reported, with 60008.
                    if (request.rewardEnabled) {
                        slot.getSlotId();
                    } else if (list == null || list.size() == 0) {
                        AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    }
                    // An empty list moves the waterfall on only while the driver has sources;
                    // otherwise the listener gets -1.
                    if (list == null || list.size() == 0) {
                        if (request.adInfo != null && !request.adInfo.isExhausted()) {
                            request.adInfo.loadAd("tt");
                            return;
                        }
                        if (request.fullScreenListener != null) {
                            request.fullScreenListener.onError(-1, "请求TT全屏信息流视频广告无返回数据 isBuff:" + request.rewardEnabled);
                        }
                        return;
                    }
                    // Only the first ad of the list is used, which matches the adCount of 1 set
                    // above.
                    AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 3, list.get(0));
                    info.codeId = request.codeId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    try {
                        // Same bidding price rule: a "price" of 500 gives price 500 and cpm
                        // "5.00".
                        if ("2".equals(slot.getWf_switch())) {
                            info.price = (int) list.get(0).getMediaExtraInfo().get("price");
                            info.cpm = String.format("%.2f", ((int) list.get(0).getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_FEED_LOG", "setCpm error:" + e.getMessage());
                    }
                    info.validTime = slot.getValid_time();
                    info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    info.bidFlag = "1";
                    info.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    info.reqCount = slot.getReq_count();
                    info.retryCount = slot.getRty_cn();
                    info.isForce = slot.isIs_force();
                    info.adOnlineStatus = slot.getAd_online_staus();
                    // Duplicates are checked against the same full-screen store as real
                    // full-screen videos, keyed by slot id.
                    boolean isDuplicate = AdSelector.isDuplicateFullScreenAd(slot.getSlotId(), list.get(0));
                    // A duplicate is dropped only in preload mode; a normal load still delivers
                    // it.
                    if (request.rewardEnabled && isDuplicate) {
                        BLogger.d("UAD_LOG", "请求TT全屏信息流广告成功、存在相同的物料，不做缓存");
                        AdEventTracker.recordDuplicate(info);
                        if (request.adInfo != null && !request.adInfo.handleError(60007, "请求TT信息流广告成功、存在相同的物料，不做缓存")) {
                            request.adInfo.loadAd("tt");
                        }
                        return;
                    }
                    // This constructor stores the express ad as ttExpressAd, the second field the
                    // bidding notifications look at.
                    UnionFullScreenAdImpl fullScreenVideoAdWrapper = new UnionFullScreenAdImpl(list.get(0), info);
                    AdEventTracker.recordLoad(info);
                    info.fetchDuration = 0;
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportLoad(info);
                    }
                    BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功:" + info.cpm);

                    // In preload mode with a driver, the ad is cached through onDataReady instead
                    // of going to the listener.
                    if (request.adInfo != null && request.rewardEnabled) {
                        request.adInfo.onDataReady(fullScreenVideoAdWrapper);
                        return;
                    }
                    if (request.fullScreenListener != null) {
                        request.fullScreenListener.onLoad(fullScreenVideoAdWrapper);
                    }
                }

            });
        }
    }

    /**
     * Registers the AdInfo to be told when the given package is installed.
     */
    public static void addInstallListener(String packageName, AdInfo info) {
        // Empty package names and null infos are ignored without a log.
        if (TextUtils.isEmpty(packageName) || info == null)
            return;
        // The map is created on first use; there is no locking around this check.
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进TT安装监听队列 " + packageName);
        // A second add for the same package replaces the earlier AdInfo.
        installListeners.put(packageName, info);
    }

    // 通知头条竞价失败
    public static void sendLossNotification(long slotId, Object winAd, Object lossAd) {
        // The loss price sent to the SDK is derived from the winner's cpm, with fallbacks, and
        // passed with a win bidder label. Any exception is logged and reported as a
        // third_bidding_loss error.
        try {
            // The reward path is taken when either ad is a reward ad. Every other type goes
            // through the first block.
            boolean isRewardAd = winAd instanceof UnionRewardVideoAd;
            // winBidder starts as "kuai" and keeps that value only when the winner's platform is
            // "ks". "gdt" becomes "ylh" and anything else becomes empty.
            String winBidder = "kuai";
            String rewardWinBidder = "";
            if (!isRewardAd && !(lossAd instanceof UnionRewardVideoAd)) {
                // The branch is chosen by the type of either ad, so lossAd must be the matching
                // wrapper type. A mismatched or null lossAd throws in the cast and ends in the
                // catch.
                if (winAd instanceof UnionSplashAd || lossAd instanceof UnionSplashAd) {
                    // The loss price is the winner's cpm times 100, e.g. "4.5" gives 450.0, or the
                    // slot average times 100 when there is no winner.
                    double reportPrice = winAd == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0 : Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().cpm) * 100.0;
                    // With no winner the bidder label is empty.
                    if (winAd == null) {
                        winBidder = "";
                    } else if ("gdt".equals(((UnionSplashAd) winAd).getAdInfo().platform)) {
                        winBidder = "ylh";
                    } else if (!"ks".equals(((UnionSplashAd) winAd).getAdInfo().platform)) {
                        winBidder = "";
                    }
                    BLogger.e("UAD_BIDDING_LOG", "开屏tt sendLossNotification reportPrice=" + reportPrice);
                    ((UnionSplashAd) lossAd).getTTSplashAd().loss(reportPrice, "102", winBidder);
                    // The report passes null for the winner's AdInfo when no winner exists.
                    AdEventTracker.reportBidding("tt", slotId, winAd == null ? null : ((UnionSplashAd) winAd).getAdInfo(), (UnionSplashAd) lossAd, "third_bidding_loss");
                    return;
                }
                // Interaction losses use the same price rule and reach the SDK through
                // getTTFullScreenVideoAd.
                if (winAd instanceof UnionInteractionAd || lossAd instanceof UnionInteractionAd) {
                    double reportPrice = winAd == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0 : Double.parseDouble(((UnionInteractionAd) winAd).getAdInfo().cpm) * 100.0;
                    if (winAd == null) {
                        winBidder = "";
                    } else if ("gdt".equals(((UnionInteractionAd) winAd).getAdInfo().platform)) {
                        winBidder = "ylh";
                    } else if (!"ks".equals(((UnionInteractionAd) winAd).getAdInfo().platform)) {
                        winBidder = "";
                    }
                    BLogger.e("UAD_BIDDING_LOG", "插屏tt sendLossNotification reportPrice=" + reportPrice);
                    ((UnionInteractionAd) lossAd).getTTFullScreenVideoAd().loss(reportPrice, "102", winBidder);
                    AdEventTracker.reportBidding("tt", slotId, winAd == null ? null : ((UnionInteractionAd) winAd).getAdInfo(), lossAd, "third_bidding_loss");
                    return;
                }
                // Banner losses call loss on the ttNativeExpressAd field of BannerAdImpl.
                if (winAd instanceof UnionBannerAd || lossAd instanceof UnionBannerAd) {
                    double reportPrice = winAd == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0 : Double.parseDouble(((UnionBannerAd) winAd).getAdInfo().cpm) * 100.0;
                    if (winAd == null) {
                        winBidder = "";
                    } else if ("gdt".equals(((UnionBannerAd) winAd).getAdInfo().platform)) {
                        winBidder = "ylh";
                    } else if (!"ks".equals(((UnionBannerAd) winAd).getAdInfo().platform)) {
                        winBidder = "";
                    }
                    BLogger.e("UAD_BANNER_LOG", "tt banner sendLossNotification reportPrice=" + reportPrice);
                    ((BannerAdImpl) lossAd).ttNativeExpressAd.loss(reportPrice, "102", winBidder);
                    AdEventTracker.reportBidding("tt", slotId, winAd == null ? null : ((UnionBannerAd) winAd).getAdInfo(), lossAd, "third_bidding_loss");
                    return;
                }
                // Feed losses call loss on getTtNativeExpressAd.
                if (winAd instanceof UnionFeedAd || lossAd instanceof UnionFeedAd) {
                    double reportPrice = winAd == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0 : Double.parseDouble(((UnionFeedAd) winAd).getAdInfo().cpm) * 100.0;
                    if (winAd == null) {
                        winBidder = "";
                    } else if ("gdt".equals(((UnionFeedAd) winAd).getAdInfo().platform)) {
                        winBidder = "ylh";
                    } else if (!"ks".equals(((UnionFeedAd) winAd).getAdInfo().platform)) {
                        winBidder = "";
                    }
                    BLogger.d("UAD_FEED_LOG", "tt feed sendLossNotification reportPrice=" + reportPrice);
                    ((UnionFeedAd) lossAd).getTtNativeExpressAd().loss(reportPrice, "102", winBidder);
                    AdEventTracker.reportBidding("tt", slotId, winAd == null ? null : ((UnionFeedAd) winAd).getAdInfo(), lossAd, "third_bidding_loss");
                    return;
                }
                // In the full-screen branch the price is the higher of the maximum cached cpm
                // across slots and the winner's cpm, both times 100.
                if (winAd instanceof UnionFullScreenVideoAd || lossAd instanceof UnionFullScreenVideoAd) {
                    double reportPrice = AdCacheHelper.getMaxCpmAcrossSlots() * 100.0;
                    AdInfo winInfo = null;
                    if (winAd != null && ((UnionFullScreenVideoAd) winAd).getAdInfo() != null) {
                        winInfo = ((UnionFullScreenVideoAd) winAd).getAdInfo();
                        // For example, a cached maximum of 6.0 gives 600.0. A winner cpm of "7.2"
                        // raises it to 720.0, while "5.0" leaves 600.0.
                        if (reportPrice < Double.parseDouble(winInfo.cpm) * 100.0) {
                            reportPrice = Double.parseDouble(winInfo.cpm) * 100.0;
                        }
                        // The bidder label follows the same rule as the other branches, and no
                        // winner leaves it empty.
                        if ("gdt".equals(winInfo.platform)) {
                            winBidder = "ylh";
                        } else if (!"ks".equals(winInfo.platform)) {
                            winBidder = "";
                        }
                    } else {
                        winBidder = "";
                    }
                    // With nothing cached and no winner, the slot's ADX average cpm times 100 is
                    // used.
                    if (reportPrice <= 0.0) {
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                    }
                    BLogger.d("UAD_FULL_LOG", "tt full sendLossNotification reportPrice=" + reportPrice);
                    // loss goes to the first non-null SDK object in the order ttFullScreenVideoAd,
                    // ttExpressAd, ttSplashAd.
                    if (((UnionFullScreenAdImpl) lossAd).ttFullScreenVideoAd != null) {
                        ((UnionFullScreenAdImpl) lossAd).ttFullScreenVideoAd.loss(reportPrice, "102", winBidder);
                    } else if (((UnionFullScreenAdImpl) lossAd).ttExpressAd != null) {
                        ((UnionFullScreenAdImpl) lossAd).ttExpressAd.loss(reportPrice, "102", winBidder);
                    } else if (((UnionFullScreenAdImpl) lossAd).ttSplashAd != null) {
                        ((UnionFullScreenAdImpl) lossAd).ttSplashAd.loss(reportPrice, "102", winBidder);
                    }
                    // Without a winner, an AdInfo is built only for the report, holding the price
                    // used: 720.0 gives cpm "7.2".
                    if (winInfo == null) {
                        winInfo = new AdInfo();
                        winInfo.cpm = "" + reportPrice / 100.0;
                    }
                    AdEventTracker.reportBidding("tt", slotId, winInfo, lossAd, "third_bidding_loss");
                }
            } else {
                // Reward losses with a known winner use the winner's cpm. A cpm of "1" is replaced
                // by the ADX lowest cpm of the winner's slot.
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAd).getAdInfo().slotId);
                    String winCpm;
                    if ("1".equals(((UnionRewardVideoAd) winAd).getAdInfo().cpm)) {
                        winCpm = String.valueOf(lowestCpm);
                    } else {
                        winCpm = ((UnionRewardVideoAd) winAd).getAdInfo().cpm;
                    }
                    double reportPrice = Double.parseDouble(winCpm) * 100.0;
                    // Here the label starts empty. "gdt" gives "ylh", "ks" gives "kuai", and any
                    // other platform leaves it empty.
                    if ("gdt".equals(((UnionRewardVideoAd) winAd).getAdInfo().platform)) {
                        rewardWinBidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) winAd).getAdInfo().platform)) {
                        rewardWinBidder = "kuai";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + rewardWinBidder, true);
                    // A report source from BiddingReportHelper overrides both the price and the
                    // label. The override price is also written back to the losing ad.
                    BiddingReportData data = BiddingReportHelper.getLossReportData("tt", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) lossAd);
                    if (!TextUtils.isEmpty(data.getSource())) {
                        reportPrice = data.getReportCpm() * 100.0;
                        // With a source, "gdt" gives "ylh", "ks" keeps the starting "kuai", and
                        // any other source is used as the label itself.
                        if ("gdt".equals(data.getSource())) {
                            winBidder = "ylh";
                        } else if (!"ks".equals(data.getSource())) {
                            winBidder = data.getSource();
                        }
                        ((UnionRewardVideoAd) lossAd).getAdInfo().reportCpm = "" + reportPrice / 100.0;
                        ((UnionRewardVideoAd) lossAd).getAdInfo().reportSource = data.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + winBidder, true);
                        // The overridden label replaces the one taken from the winner's platform.
                        rewardWinBidder = winBidder;
                    }
                    ((RewardVideoAdWrapper) lossAd).ttAd.loss(reportPrice, "102", rewardWinBidder);
                    AdEventTracker.reportBidding("tt", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(), (UnionRewardVideoAd) lossAd, "third_bidding_loss");
                    return;
                }
                // With no winner, the loss is sent with the slot's average cpm times 100, reason
                // "100" and an empty bidder. A winner that has no AdInfo matches neither case, and
                // nothing is sent.
                if (winAd == null && lossAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    ((RewardVideoAdWrapper) lossAd).ttAd.loss(avgCpm * 100.0, "100", "");
                    AdEventTracker.reportBidding("tt", slotId, null, lossAd, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            // The exception message is logged and also reported as a third_bidding_loss bidding
            // error.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventTracker.reportBiddingError("tt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads a TT full-screen video and hands it over as an interaction ad. Errors and empty
     * results follow the handler-first waterfall rule.
     */
    public static void loadInteractionVideoAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener loader, final AdHandler handler, final String source, boolean prefetch) {
        // The loader hears 60006 in every mode. The error report is skipped for prefetch requests.
        if (slot == null || !initialized) {
            if (loader != null) {
                loader.onError(60006, "请求TT插屏视频广告错误");
            }
            if (prefetch) {
                if (slot != null)
                    slot.getSlotId();
            } else {
                AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT插屏视频广告错误60006 isBuff:" + prefetch, true);
        } else {
            // adCount 1 is written to the caller's slot and read back by the builder.
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求TT插屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + prefetch);

            // Only the express size is fixed at 1080x1920, with the same orientation mapping as
            // the full-screen loader: 0 becomes 2 and any other value becomes 1.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.getUnitId())
                    .setSupportDeepLink(true)
                    .setAdLoadType(prefetch ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setAdCount(slot.getAdCount())
                    .setExpressViewAcceptedSize(1080, 1920)
                    .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                    .build();
            AdEventTracker.trackStart(slot, "tt");
            TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The handler is tried first, and the loader hears the error only when the
                    // handler is missing or exhausted.
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(code, message);
                        }
                    }

                    // A prefetch error is not reported to AdEventTracker; only the log line
                    // records it.
                    if (prefetch) {
                        new StringBuilder().append(code).append(":").append(message);
                    } else {
                        AdEventTracker.reportError(slot, "tt", 60007, code + ":" + message);
                    }
                    BLogger.e("UAD_LOG", "请求TT新插屏视频广告失败 " + code + " : " + message + " isBuff:" + prefetch);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                    // A null ad reports 60008 in every mode, after the waterfall or loader has
                    // been told.
                    if (fullScreenVideoAd == null) {
                        if (handler != null && !handler.isExhausted()) {
                            handler.loadAd("tt");
                        } else {
                            if (loader != null) {
                                loader.onError(-1, "请求TT模版新插屏广告无返回数据");
                            }
                        }

                        AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                        BLogger.e("UAD_LOG", "请求TT信模版新插屏广告无返回数据");
                        return;
                    }
                    // The single ad is wrapped in a one-element list, because the interaction
                    // listener takes a list.
                    List<UnionInteractionAd> arrayList = new ArrayList<>();

                    // This AdInfo.create call passes 0, while the full-screen loader passes 3 for
                    // the same SDK ad type.
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 0, fullScreenVideoAd);
                    adInfo.codeId = source;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // Same bidding price rule: a "price" of 300 gives cpm "3.00".
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.price = (int) fullScreenVideoAd.getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", ((int) fullScreenVideoAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.retryCount = slot.getRty_cn();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    // The wrapper holds the full-screen SDK ad, which the bidding notifications
                    // reach through getTTFullScreenVideoAd.
                    InteractionAdImpl interactionAd = new InteractionAdImpl(fullScreenVideoAd, adInfo, prefetch, slot);
                    if (loader != null) {
                        arrayList.add(interactionAd);
                    }
                    AdEventTracker.recordLoad(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!prefetch) {
                        AdEventTracker.reportLoad(adInfo);
                    }
                    BLogger.d("UAD_LOG", "请求TT新插屏模版广告成功 " + interactionAd.toString());
                    if (loader != null) {
                        loader.onLoad(arrayList);
                    }
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                }
            });
        }
    }

    /**
     * Loads self-rendered TT draw ads. Errors and empty results follow the handler-first waterfall
     * rule.
     */
    private static void loadDrawFeedAd2(final UnionAdSlot slot, final AdHandler handler, final UnionDrawVideoAd.UnionDrawVideoAdListener loader, final String source, boolean prefetch) {
        // A width or height of 0 falls back to 1080 or 1920, and both sizes are cast to int. For
        // example, width 720 and height 0 gives 720x1920 for both the image and the express size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(prefetch ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setImageAcceptedSize((int) (slot.getExpressViewWidth() == 0 ? 1080 : slot.getExpressViewWidth()), slot.getExpressViewHeight() == 0 ? 1920 : (int) slot.getExpressViewHeight())
                .setExpressViewAcceptedSize(slot.getExpressViewWidth() == 0 ? 1080 : (int) slot.getExpressViewWidth(), slot.getExpressViewHeight() == 0 ? 1920 : (int) slot.getExpressViewHeight())
                .setAdCount(slot.getAdCount())
                .build();
        AdEventTracker.trackStart(slot, "tt");
        // The draw listener returns a list of TTDrawFeedAd objects.
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("tt");
                } else {
                    if (loader != null) {
                        loader.onError(i, s);
                    }
                }

                if (!prefetch) {
                    AdEventTracker.reportError(slot, "tt", 60007, i + ":" + s);
                }
                BLogger.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + i + " : " + s);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // An empty result moves the waterfall on if it can, and reports 60008 only when
                // not prefetching.
                if (list == null || list.isEmpty()) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(-1, "请求TT视频流自渲染广告无返回数据");
                        }
                    }
                    if (!prefetch) {
                        AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                    return;
                }
                // Draw ads go into the list whether or not a loader exists, and onLoad is called
                // only when one does.
                List<UnionDrawVideoAd> arrayList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(index));
                    adInfo.codeId = source;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.screenType = slot.getScreenType();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.cpm = slot.getCpm();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    DrawVideoAdImpl ad = new DrawVideoAdImpl(list.get(index), adInfo, slot);
                    // The AdInfo is passed to the constructor and then set again through
                    // setAdInfo.
                    arrayList.add(ad);
                    ad.setAdInfo(adInfo);
                    AdEventTracker.recordLoad(adInfo);
                    adInfo.fetchDuration = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + ad.toString());
                }
                if (loader != null) {
                    loader.onLoad(arrayList);
                }
            }
        });
    }

    /**
     * 请求激励视频广告
     */
    public static void loadRewardVideoAd3(final UnionAdSlot slot, final AdRequest request) {
        // Without a request nothing is done.
        if (request == null)
            return;
        // Unlike the other request-based loaders, this failure path calls only rewardListener and
        // never moves a waterfall driver on.
        if (slot == null || !initialized) {
            if (request.rewardListener != null)
                request.rewardListener.onError(60006, "请求TT激励视频广告错误");
            if (request.rewardEnabled) {
                if (slot != null)
                    slot.getSlotId();
            } else {
                AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }

            BLogger.e("UAD_LOG", "请求TT激励视频广告错误60006", true);
            return;
        } else {
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求TT激励视频广告 unitId=" + slot.getUnitId(), !request.rewardEnabled);
            // A preload for a unit id that already has a cached ad sends no request. The driver
            // hears a 60007 error instead and moves on unless handleError takes it.
            if (request.rewardEnabled && AdCacheHelper.hasCachedForPosition(slot.getUnitId())) {
                if (request.adInfo != null && !request.adInfo.handleError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                    request.adInfo.loadAd("tt");
                }
                return;
            }
            // The ext string and the media extra built from the request and slot travel with the
            // AdSlot. The media extra is read back on success for transUuid.
            String ext = "unitId=" + slot.getUnitId();
            // The device id from AdTool is set as the user id; the image size is fixed at
            // 1080x1920.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.getUnitId())
                    .setSupportDeepLink(true)
                    .setAdLoadType(request.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setAdCount(slot.getAdCount())
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID(AdTool.getAdTool().getDeviceId())
                    .setMediaExtra(ExtraParamsUtils.getExtraParams(request, slot))
                    .setExt(ext)
                    .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                    .build();
            AdEventTracker.trackRequest(slot, "tt", request.rewardEnabled);
            // The reward listener reports errors, the loaded ad and two cache events that are
            // ignored.
            TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT激励视频广告失败 " + code + " : " + message);
                    // trackFailure runs in every mode; reportError with 60007 runs only for normal
                    // loads.
                    AdEventTracker.trackFailure(slot, "tt", code, message);
                    if (request.rewardEnabled) {
                        new StringBuilder().append(code).append(":").append(message);
                    } else {
                        AdEventTracker.reportError(slot, "tt", 60007, code + ":" + message);
                    }
                    // With a driver present, rewardListener never hears the error.
                    if (request.adInfo != null) {
                        if (!request.adInfo.handleError(code, message))
                            request.adInfo.loadAd("tt");
                        return;
                    }
                    if (request.rewardListener != null)
                        request.rewardListener.onError(code, message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    // A null ad moves the waterfall on if it can, and otherwise gives
                    // rewardListener -1. 60008 is reported only for normal loads.
                    if (rewardVideoAd == null) {
                        if (request.adInfo != null && !request.adInfo.isExhausted()) {
                            request.adInfo.loadAd("tt");
                        } else {
                            if (request.rewardListener != null)
                                request.rewardListener.onError(-1, "请求TT激励视频广告无返回数据");
                        }
                        if (request.rewardEnabled) {
                            slot.getSlotId();
                        } else {
                            AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                        return;
                    }
                    // The AdInfo takes slot ids and the request's codeId, like the other
                    // request-based loaders.
                    AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), rewardVideoAd);
                    info.codeId = request.codeId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    // The media extra is parsed as JSON and its transUuid copied; optString yields
                    // "" when the key is absent. A parse failure is printed and leaves transUuid
                    // unset.
                    try {
                        JSONObject obj = new JSONObject(adSlot.getMediaExtra());
                        info.transUuid = obj.optString("transUuid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Same bidding price rule: a "price" of 2500 gives price 2500 and cpm
                        // "25.00".
                        if ("2".equals(slot.getWf_switch())) {
                            info.price = (int) rewardVideoAd.getMediaExtraInfo().get("price");
                            info.cpm = String.format("%.2f", ((int) rewardVideoAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    info.validTime = slot.getValid_time();
                    info.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    info.reqCount = slot.getReq_count();
                    info.retryCount = slot.getRty_cn();
                    info.isForce = slot.isIs_force();
                    info.adOnlineStatus = slot.getAd_online_staus();
                    // Reward duplicates are checked with the reward-video form of AdSelector and,
                    // as elsewhere, only dropped in preload mode.
                    boolean isDuplicate = AdSelector.isDuplicateRewardVideoAd(slot.getSlotId(), rewardVideoAd);
                    if (request.rewardEnabled && isDuplicate) {
                        BLogger.d("UAD_LOG", "请求TT激励视频广告成功、存在相同的物料，不做缓存");
                        AdEventTracker.recordDuplicate(info);
                        if (request.adInfo != null && !request.adInfo.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            request.adInfo.loadAd("tt");
                        }
                        return;
                    }
                    // The wrapper keeps the SDK ad in ttAd, which sendWinNotification and
                    // sendLossNotification cast back to.
                    RewardVideoAdWrapper adData = new RewardVideoAdWrapper(rewardVideoAd, info);
                    AdEventTracker.recordLoad(info);

                    info.fetchDuration = 0;
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportLoad(info);
                    }

                    BLogger.d("UAD_LOG", "请求TT激励视频广告成功", !request.rewardEnabled);

                    // Preloads with a driver go to onDataReady for caching; everything else goes
                    // to rewardListener.
                    if (request.adInfo != null && request.rewardEnabled) {
                        request.adInfo.onDataReady(adData);
                        return;
                    }
                    if (request.rewardListener != null)
                        request.rewardListener.onLoad(adData);
                }

                // Both cache callbacks are left empty: the ad is passed on from
                // onRewardVideoAdLoad without waiting for caching.
                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                }
            });
        }
    }

    /**
     * Loads template TT draw ads, sized to the screen unless the slot gives a width or height.
     */
    private static void loadExpressDrawAd(final UnionAdSlot slot, final AdHandler handler, final UnionDrawVideoAd.UnionDrawVideoAdListener loader, final String source, boolean prefetch) {
        // By default the width is the screen width in dp and the height is the screen height
        // converted to dp.
        float w = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int h = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float ch = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), h);
        // Slot values replace the defaults but are cast to int first, so a width of 360.7 becomes
        // 360.0.
        if (slot.getExpressViewWidth() != 0) {
            w = (int) slot.getExpressViewWidth();
        }
        if (slot.getExpressViewHeight() != 0) {
            ch = (int) slot.getExpressViewHeight();
        }
        BLogger.d("UAD_LOG", "tt draw width:" + w + " height:" + ch);
        // prefetch picks PRELOAD; the slot's adCount lets one request return several draw ads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(prefetch ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(w, ch)
                .setAdCount(slot.getAdCount())
                .build();
        AdEventTracker.trackStart(slot, "tt");
        // Errors and empty results follow the handler-first waterfall rule, and reports are
        // skipped when prefetching.
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("tt");
                } else {
                    if (loader != null) {
                        loader.onError(i, s);
                    }
                }

                if (!prefetch) {
                    AdEventTracker.reportError(slot, "tt", 60007, i + ":" + s);
                }
                BLogger.e("UAD_LOG", "请求TT视频流模版广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list reports 60008 only for non-prefetch requests.
                if (list == null || list.isEmpty()) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("tt");
                    } else {
                        if (loader != null) {
                            loader.onError(-1, "请求TT视频流模版广告无返回数据");
                        }
                    }
                    if (!prefetch) {
                        AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                    return;
                }
                List<UnionDrawVideoAd> arrayList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    // Template draw ads pass 3 to AdInfo.create, while the self-rendered path uses
                    // the form without that argument.
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 3, list.get(index));
                    adInfo.codeId = source;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.screenType = slot.getScreenType();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.cpm = slot.getCpm();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    // Every ad is added to the list, and the list is handed over once after the
                    // loop.
                    DrawVideoAdImpl drawVideoAd = new DrawVideoAdImpl(list.get(index), adInfo, slot);
                    arrayList.add(drawVideoAd);
                    drawVideoAd.setAdInfo(adInfo);
                    AdEventTracker.recordLoad(adInfo);
                    adInfo.fetchDuration = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + drawVideoAd.toString());
                }
                if (loader != null) {
                    loader.onLoad(arrayList);
                }
            }
        });
    }

    /**
     * 开屏广告请求
     */
    public static void loadSplashAdWithConfig(final UnionAdSlot slot, final AdRequest request) {
        // Without a request nothing is done.
        if (request == null)
            return;
        // This failure path needs fullScreenListener. If the SDK is not started and the driver has
        // sources, the driver moves on without a report; otherwise the listener hears 60006 and
        // the error is reported.
        if (slot == null || !initialized) {
            if (request.fullScreenListener != null) {
                if (!initialized && request.adInfo != null && !request.adInfo.isExhausted()) {
                    request.adInfo.loadAd("tt");
                    BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告未初始化,进行补余", true);
                } else {
                    request.fullScreenListener.onError(60006, "请求TT开屏广告错误");
                    AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
                    BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告错误60006", true);
                }
            }
        } else {
            // The timeout comes from the ADX manager, not from the caller, and is cast to int when
            // the request is sent.
            long splashTimeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();
            // logTag joins the slot id and unit id so every splash log line can be traced to its
            // request.
            final String logTag = slot.getSlotId() + " unitId:" + slot.getUnitId();
            AdEventTracker.trackStart(slot, "tt");
            float cw = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int w = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
            int h = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float ch = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), h);
            if (slot.getExpressViewHeight() > 0) {
                ch = slot.getExpressViewHeight();
                h = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), ch);
            }
            // The sizes are worked out as in loadSplashAd. rewardEnabled picks PRELOAD, so the
            // request's preload flag controls the load type here.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.getUnitId())
                    .setAdLoadType(request.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(cw, ch)
                    .setImageAcceptedSize(w, h).build();
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
            BLogger.d("UAD_SPLASH_LOG", logTag + " 请求tt开屏广告 unitId=" + adSlot.getCodeId());
            // The ad is delivered only from onSplashRenderSuccess; the load-success callback just
            // logs.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    // A null rendered ad moves the driver on if it can, and otherwise gives
                    // fullScreenListener -1. 60008 is reported only for normal loads.
                    if (ad == null) {
                        if (request.adInfo != null && !request.adInfo.isExhausted()) {
                            request.adInfo.loadAd("tt");
                        } else {
                            if (request.fullScreenListener != null) {
                                request.fullScreenListener.onError(-1, "请求TT开屏广告无返回数据");
                            }
                        }
                        if (request.rewardEnabled) {
                            slot.getSlotId();
                        } else {
                            AdEventTracker.reportError(slot.getSlotId(), "tt", 60008, "");
                        }
                        BLogger.e("UAD_SPLASH_LOG", logTag + "请求TT开屏广告无返回数据", true);
                        return;
                    }

                    // The AdInfo gets the request's codeId, so this splash result is tied to the
                    // request, as in the other request-based loaders.
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ad);
                    adInfo.codeId = request.codeId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.price = (int) ad.getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", ((int) ad.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_SPLASH_LOG", logTag + "tt cpm error:" + e.getMessage());
                    }
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.unitId = slot.getUnitId();
                    // bidFlag "1" is set here as in the other full-screen loaders, so splash ads
                    // carry the same marker when they sit in the full-screen cache.
                    adInfo.bidFlag = "1";
                    adInfo.validTime = slot.getValid_time();
                    adInfo.fetchDuration = (System.currentTimeMillis() - slot.getStartFetchTime());
                    adInfo.isForce = slot.isIs_force();
                    adInfo.adOnlineStatus = slot.getAd_online_staus();
                    // Splash ads are checked for duplicates against the full-screen store, because
                    // they are cached as full-screen ads.
                    boolean isDuplicate = AdSelector.isDuplicateFullScreenAd(slot.getSlotId(), ad);
                    if (request.rewardEnabled && isDuplicate) {
                        BLogger.d("UAD_SPLASH_LOG", logTag + "请求TT全屏开屏广告成功、存在相同的物料，不做缓存");
                        AdEventTracker.recordDuplicate(adInfo);
                        if (request.adInfo != null && !request.adInfo.handleError(60007, "请求TT开屏广告成功、存在相同的物料，不做缓存")) {
                            request.adInfo.loadAd("tt");
                        }
                        return;
                    }
                    // The splash ad is stored in ttSplashAd, the third field the bidding
                    // notifications check after ttFullScreenVideoAd and ttExpressAd.
                    UnionFullScreenAdImpl unionFullScreenAdWrapper = new UnionFullScreenAdImpl(adInfo, "tt");
                    unionFullScreenAdWrapper.ttSplashAd = ad;
                    AdEventTracker.recordLoad(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportLoad(adInfo);
                    }
                    BLogger.d("UAD_SPLASH_LOG", logTag + ("2".equals(adInfo.wfSwitch) ? "请求TT bidding开屏广告成功 cpm=" : "请求TT开屏广告成功 cpm=") + unionFullScreenAdWrapper.getAdInfo().cpm + " unitId=" + unionFullScreenAdWrapper.getAdInfo().unitId);

                    // Preloads with a driver go to onDataReady; other results go to
                    // fullScreenListener.
                    if (request.adInfo != null && request.rewardEnabled) {
                        request.adInfo.onDataReady(unionFullScreenAdWrapper);
                        return;
                    }

                    if (request.fullScreenListener != null) {
                        request.fullScreenListener.onLoad(unionFullScreenAdWrapper);
                    }
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    // A load failure reports 60007 unless preloading, then moves the driver on
                    // while it has sources, or tells fullScreenListener.
                    if (request.rewardEnabled) {
                        new StringBuilder().append(error.getCode()).append(":").append(error.getMsg());
                    } else {
                        AdEventTracker.reportError(slot, "tt", 60007, error.getCode() + ":" + error.getMsg());
                    }
                    BLogger.e("UAD_SPLASH_LOG", logTag + "请求TT开屏广告失败 " + error.getCode() + " : " + error.getMsg(), true);
                    if (request.adInfo != null && !request.adInfo.isExhausted()) {
                        request.adInfo.loadAd("tt");
                    } else {
                        if (request.fullScreenListener != null) {
                            request.fullScreenListener.onError(error.getCode(), error.getMsg());
                        }
                    }

                }

                // A render failure is handled the same way as a load failure, with a different log
                // prefix.
                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    if (request.rewardEnabled) {
                        new StringBuilder().append(error.getCode()).append(":").append(error.getMsg());
                    } else {
                        AdEventTracker.reportError(slot, "tt", 60007, error.getCode() + ":" + error.getMsg());
                    }
                    BLogger.e("UAD_SPLASH_LOG", logTag + "onSplashRenderFail" + "请求TT开屏广告失败 " + error.getCode() + " : " + error.getMsg(), true);
                    if (request.adInfo != null && !request.adInfo.isExhausted()) {
                        request.adInfo.loadAd("tt");
                    } else {
                        if (request.fullScreenListener != null) {
                            request.fullScreenListener.onError(error.getCode(), error.getMsg());
                        }
                    }

                }

                // Only logs the media extra info; delivery waits for onSplashRenderSuccess.
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    BLogger.d("UAD_SPLASH_LOG", logTag + "请求TT开屏广告onSplashLoadSuccess " + ad.getMediaExtraInfo());
                }
            }, (int) splashTimeout);
        }
    }
}
