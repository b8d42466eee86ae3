/*
 * Loads, shows and reports GDT SDK ads for every ad format of the union layer: full-screen
 * interstitial, banner, native and express feed, interstitial, splash, draw video, reward video
 * and full-screen splash. Each load method checks the slot, reports a start or request event, and
 * builds a GDT loader whose anonymous listener turns SDK callbacks into an AdInfo (price,
 * waterfall fields, timings) attached to a union wrapper. The wrapper then goes to the caller's
 * listener or to a waterfall driver (AdHandler or AdRequest.adInfo), and on failure that driver
 * may move to the next source. The bidding methods send GDT win and loss notices with prices taken
 * from AdInfo.cpm or the ADX manager. Static state is shared by all calls: the SDK start flag and
 * app id, one show timestamp, the last native loader, and a package-name map linking clicks to
 * later installs.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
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
import com.lannevel.union.sdk.adimpl.RewardVideoCallback;
import com.lannevel.union.sdk.adimpl.SplashAdImpl;
import com.lannevel.union.sdk.adimpl.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.bidding.AdErrorReporter;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * All members are static, so the fields below hold one shared state for the whole process rather
 * than per-load state; every listener created by the load methods reads and writes the same
 * values.
 */
public final class GdtAdHelper {

    /**
     * App id of the last successful SDK start. It is written only in initSdk's start-success
     * callback and is later fed to ExtraParamsUtils as part of the reward video's server-side
     * verification custom data, so it stays null until a start has succeeded.
     */
    private static String currentAppId;

    /**
     * Becomes true once a GDT start succeeds and is never set back to false in this class.
     * Together with currentAppId it decides whether initSdk starts the SDK again.
     */
    private static boolean sdkStarted = false;

    /**
     * Epoch millis of the latest open or show, written by the full-screen interstitial,
     * interaction and reward video listeners and read on their close to compute the show duration.
     * Because it is one shared value, a close measures from whichever of these ads opened most
     * recently.
     */
    private static long lastShowTime = 0;

    /**
     * Bound to the main looper, so the delayed interstitial show posted through it runs on the UI
     * thread whatever thread called showInterstitialAdDelayed.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // package name -> ad info, waiting for the matching install event
    private static WeakHashMap<String, AdInfo> installListeners;

    /**
     * Holds the NativeUnifiedAD built by the latest info-flow feed or draw load. Each such load
     * replaces it, so only the most recent loader is referenced from here; the listener callbacks
     * themselves do not read this field.
     */
    private static NativeUnifiedAD nativeUnifiedAd;

    /**
     * Requests a full-screen unified interstitial and routes the result by request.rewardEnabled:
     * with the flag set and a request.adInfo driver, the loaded wrapper goes to onDataReady;
     * otherwise it goes to request.fullScreenListener.onLoad. A null request returns without any
     * callback or report. The wrapper exists before the SDK object, and gdtInterstitialAd is
     * assigned after construction but before loadFullScreenAD, so every callback that reads it
     * sees the SDK object.
     */
    public static void loadFullScreenInterstitial(
            final UnionAdSlot slot,
            final AdRequest request
    ) {
        if (request == null) {
            return;
        }
        // A null slot is reported to the full-screen listener with code 60001; the tracker report
        // is skipped when rewardEnabled is set, and the method returns without creating any SDK
        // object.
        if (slot == null) {
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if (request.rewardEnabled) {
            } else {
                // Inside this branch slot is null, so the ternary always yields slot id 0 for the
                // error report.
                AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏插屏广告错误 60001", true);
            return;
        }


        // The AdRequest-based loaders report a start with the rewardEnabled flag, while the
        // listener-based loaders (banner, feed, interaction, splash, draw) report a request
        // instead.
        AdEventTracker.reportStart(slot, "gdt", request.rewardEnabled);
        // The wrapper is created with a null first argument and source "gdt". Which GDT object it
        // carries is marked by which of gdtInterstitialAd, gdtFeedView or gdtSplashAd is non-null;
        // the bidding methods test them in that order.
        final UnionFullScreenAdImpl fullScreenAd = new UnionFullScreenAdImpl(null, "gdt");
        // The interstitial is built on the current non-ad activity from UnionActivityUtils. The
        // listener's clicked flag belongs to this one ad, so its click-once report and install
        // registration happen at most once per interstitial.
        UnifiedInterstitialAD ad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            private boolean clicked;

            // Runs when the SDK has an ad: fills AdInfo from the slot, prices it, checks for a
            // duplicate creative, reports the load and then delivers the wrapper to exactly one
            // receiver.
            @Override
            public void onADReceive() {
                AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), fullScreenAd.gdtInterstitialAd, true);
                info.codeId = request.codeId;
                info.appInfo = slot.getAppInfo();
                info.webInfo = slot.getWebInfo();
                try {
                    String cpm = "";
                    // With wf_switch "2" the price is the SDK's bid ECPM, kept raw in ecpm and as
                    // a two-decimal cpm string after dividing by 100; for example ECPM 1234 gives
                    // "12.34". Any other switch value copies the slot's configured cpm string
                    // unchanged.
                    if ("2".equals(slot.getWf_switch())) {
                        info.ecpm = fullScreenAd.gdtInterstitialAd.getECPM();
                        info.ecpmLevel = fullScreenAd.gdtInterstitialAd.getECPMLevel();
                        // The division uses 100f, so the ECPM is converted to float before
                        // dividing and the fractional part survives; an integer division would
                        // have dropped it.
                        cpm = String.format("%.2f", fullScreenAd.gdtInterstitialAd.getECPM() / 100f);
                        // String.format follows the default locale, which may write a decimal
                        // comma such as "12,34"; replacing it keeps cpm parseable by
                        // Double.parseDouble in the bidding methods.
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    info.cpm = cpm;
                } catch (Exception e) {
                }
                info.validTime = slot.getValid_time();
                info.wfSwitch = slot.getWf_switch();
                info.wfSort = slot.getWf_sort();
                info.bidFlag = "1";
                info.adOnlineStatus = slot.getAd_online_staus();
                // fetchDuration is the time since slot.getStartFetchTime(). It is read by
                // reportLoaded and then reset to 0, so later reports built from the same info
                // carry zero.
                info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                info.reqCount = slot.getReq_count();
                info.retryCount = slot.getRty_cn();
                info.isForce = slot.isIs_force();

                fullScreenAd.setAdInfo(info);
                // Duplicate creatives are dropped only when rewardEnabled is set; without the flag
                // a duplicate is still delivered to the listener as a normal load.
                boolean isDuplicate = AdSelector.isDuplicateFullScreenAd(slot.getSlotId(), fullScreenAd.gdtInterstitialAd);
                if (request.rewardEnabled && isDuplicate) {
                    BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventTracker.reportDuplicate(info);
                    if (request.adInfo != null) {
                        // When handleError returns true the chain stops here; otherwise
                        // loadAd("gdt") is called on the same driver. Either way the duplicate is
                        // never passed to onDataReady or the listener.
                        if (request.adInfo.handleError(60007, "请求GDT全屏视频广告成功、存在相同的物料，不做缓存")) {
                            return;
                        }
                        request.adInfo.loadAd("gdt");
                    }
                    return;
                }

                AdEventTracker.reportLoaded(info);
                info.fetchDuration = 0;
                // The cache report is skipped for rewardEnabled requests, which only get the
                // loaded report at this point.
                if (!request.rewardEnabled) {
                    AdEventTracker.reportCache(info);
                }
                BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功", !request.rewardEnabled);

                // Only one receiver is used: a rewardEnabled request with a driver gets
                // onDataReady and returns, so the listener is not called; in every other case the
                // listener, if present, gets onLoad.
                if (request.adInfo != null && request.rewardEnabled) {
                    request.adInfo.onDataReady(fullScreenAd);
                    return;
                }

                if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(fullScreenAd);
                }
            }

            @Override
            public void onADExposure() {
                // Exposure starts the soft-keyboard check that onADClosed stops. The ad's package
                // name is passed to Ak.c only when AdInfo has been set, which happens in
                // onADReceive.
                AdEventTracker.reportExpose(fullScreenAd.getAdInfo());

                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (fullScreenAd.getAdInfo() != null) {
                    Ak.c(fullScreenAd.getAdInfo().packageName);
                }
            }

            @Override
            public void onADClicked() {
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventTracker.reportClick(fullScreenAd.getAdInfo());
                // For ads with rewardOnClick, the first click sends a click-once report and
                // registers the ad under its package name, so a later fireInstallEvent for that
                // package reports the install.
                if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().rewardOnClick && !clicked) {
                    AdEventTracker.reportClickOnce(fullScreenAd.getAdInfo());
                    addInstallListener(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADOpened() {
                // Stores the open time in the shared lastShowTime; onADClosed subtracts it from
                // the close time to get the show duration.
                lastShowTime = System.currentTimeMillis();
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // Reports finish, show duration and close, then asks AdSelector whether the
                // duration earns the reward. When a listener is set it gets onVideoComplete,
                // onRewardVerify with that result and onAdClose, in that order. Exceptions in this
                // block are caught and dropped.
                try {
                    long duration = System.currentTimeMillis() - lastShowTime;
                    AdEventTracker.reportFinish(fullScreenAd.getAdInfo());
                    AdEventTracker.reportShowDuration(fullScreenAd.getAdInfo(), duration);
                    AdEventTracker.reportClose(fullScreenAd.getAdInfo());
                    // The reward decision rests only on the measured duration; e.g. an open at
                    // 10,000 ms and close at 25,000 ms passes 15,000 ms to isFullAdRewardTimeMet.
                    boolean isReward = AdSelector.isFullAdRewardTimeMet(fullScreenAd.getAdInfo(), duration);
                    if (isReward) {
                        AdEventTracker.reportReward(fullScreenAd.getAdInfo());
                    }
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "isReward=" + isReward);
                        fullScreenAd.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        fullScreenAd.getAdInteractionListener().onAdClose();

                    }
                    // After close the video waterfall is preloaded from this ad's info and the
                    // keyboard check started on exposure is stopped.
                    AdSlotLoader.preloadUnionVideoAd(fullScreenAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("UAD_LOG",
                            "请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg()
                                    + " isBuff:" + request.rewardEnabled, !request.rewardEnabled
                    );

                    // With rewardEnabled the slot error report is skipped; only the log line is
                    // written.
                    if (request.rewardEnabled) {
                    } else {
                        AdEventTracker.reportSlotError(slot, "gdt", 60007,
                                adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                    // Failure routing follows success routing: a driver gets handleError and, if
                    // that returns false, loadAd("gdt"). The listener receives onError only when
                    // there is no driver.
                    if (request.adInfo != null) {
                        if (!request.adInfo.handleError(adError.getErrorCode(), adError.getErrorMsg())) {
                            request.adInfo.loadAd("gdt");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onVideoCached() {
            }

        });
        fullScreenAd.gdtInterstitialAd = ad;
        // Video for this format starts unmuted; the plain express feed loader instead uses muted
        // autoplay.
        ad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build());
        ad.loadFullScreenAD();
    }

    /**
     * Tells GDT that etAd, a GDT ad, won the bidding against otherAd, then logs a
     * third_bidding_win event. The branch is chosen by etAd's type; every branch except reward
     * video also needs otherAd to have the same type, or nothing is sent. All branches send etAd's
     * own ecpm as the win price, while reward video also sends a highestLossPrice taken from
     * otherAd. Any exception, including a failed cast or price parse, is caught and reported
     * through reportBiddingError.
     */
    public static void sendWinNotification3(long slotId, Object etAd, Object otherAd) {
        try {
            if (etAd instanceof UnionRewardVideoAd) {
                if (etAd != null && ((UnionRewardVideoAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) etAd).getAdInfo().ecpm, true);
                    double reportPrice;
                    // highestLossPrice is otherAd's cpm string times 100, with a cpm of exactly
                    // "1" replaced by the ADX lowest cpm for otherAd's adxSlotId. E.g. cpm "3.50"
                    // gives 350.0; cpm "1" with lowest cpm 4 gives 400.0.
                    if (otherAd != null && (otherAd instanceof UnionRewardVideoAd)) {
                        int idcpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) otherAd).getAdInfo().adxSlotId);
                        String cpm = ((UnionRewardVideoAd) otherAd).getAdInfo().cpm;
                        if ("1".equals(((UnionRewardVideoAd) otherAd).getAdInfo().cpm)) {
                            cpm = String.valueOf(idcpm);
                        }
                        reportPrice = Double.parseDouble(cpm) * 100;
                        BiddingReportData data = BiddingReportHelper.getWinReportData("gdt", (UnionRewardVideoAd) etAd, (UnionRewardVideoAd) otherAd);
                        BLogger.d("UAD_BIDDING_LOG", "GDT sendWinNotification win price=" + reportPrice, true);

                        // If BiddingReportHelper returns a source, its report cpm replaces the
                        // price, and that price in cpm units plus the source are written onto
                        // otherAd's AdInfo as bidPrice and bidSource; e.g. report cpm 3.0 gives
                        // 300.0 and bidPrice "3.0".
                        if (!TextUtils.isEmpty(data.getSource())) {
                            reportPrice = data.getReportCpm() * 100;
                            ((UnionRewardVideoAd) otherAd).getAdInfo().bidPrice = (reportPrice / 100) + "";
                            ((UnionRewardVideoAd) otherAd).getAdInfo().bidSource = data.getSource();
                            BLogger.e("UAD_BIDDING_LOG", "GDT sendWinNotification win price2=" + reportPrice, true);
                        }
                    } else {
                        // With no reward-video rival (otherAd null or of another type), the slot's
                        // average cpm times 100 is used instead; e.g. average 2.5 gives 250.0.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }


                    // The reward video SDK takes a map: expectCostPrice is etAd's raw ecpm and
                    // highestLossPrice the derived price. The cast requires etAd to be a
                    // RewardVideoAdWrapper; any other implementation throws and is reported by the
                    // catch.
                    Map<String, Object> map = new HashMap<>();
                    map.put("expectCostPrice", ((UnionRewardVideoAd) etAd).getAdInfo().ecpm);
                    map.put("highestLossPrice", reportPrice);
                    ((RewardVideoAdWrapper) etAd).gdtAd.sendWinNotification(map);
                    AdEventTracker.reportBidding("gdt", slotId, ((UnionRewardVideoAd) etAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (etAd instanceof UnionInteractionAd && otherAd instanceof UnionInteractionAd) {
                if (etAd != null && ((UnionInteractionAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification2 ecpm=" + ((UnionInteractionAd) etAd).getAdInfo().ecpm, true);
                    ((InteractionAdImpl) etAd).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) etAd).getAdInfo().ecpm);

                    AdEventTracker.reportBidding("gdt", slotId, ((UnionInteractionAd) etAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (etAd instanceof UnionSplashAd && otherAd instanceof UnionSplashAd) {
                if (etAd != null && ((UnionSplashAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏gdt sendWinNotification ecpm=" + ((UnionSplashAd) etAd).getAdInfo().ecpm, true);
                    ((UnionSplashAd) etAd).getSplashAD().sendWinNotification(((UnionSplashAd) etAd).getAdInfo().ecpm);

                    AdEventTracker.reportBidding("gdt", slotId, ((UnionSplashAd) etAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (etAd instanceof UnionBannerAd && otherAd instanceof UnionBannerAd) {
                if (etAd != null && ((UnionBannerAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendWinNotification ecpm=" + ((UnionBannerAd) etAd).getAdInfo().ecpm, true);
                    ((BannerAdImpl) etAd).gdtBanner.sendWinNotification(((UnionBannerAd) etAd).getAdInfo().ecpm);

                    AdEventTracker.reportBidding("gdt", slotId, ((UnionBannerAd) etAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (etAd instanceof UnionFeedAd && otherAd instanceof UnionFeedAd) {
                if (etAd != null && ((UnionFeedAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendWinNotification ecpm=" + ((UnionFeedAd) etAd).getAdInfo().ecpm, true);
                    ((UnionFeedAd) etAd).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) etAd).getAdInfo().ecpm);
                    AdEventTracker.reportBidding("gdt", slotId, ((UnionFeedAd) etAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (etAd instanceof UnionFullScreenVideoAd && otherAd instanceof UnionFullScreenVideoAd) {
                if (etAd != null && ((UnionFullScreenVideoAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_FULL_LOG", "gdt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) etAd).getAdInfo().ecpm, true);
                    // A full-screen wrapper carries one of three GDT objects: the interstitial
                    // takes the ecpm directly, while the express feed view and the splash take a
                    // map keyed winPrice. If none is set nothing is sent, but the bidding event is
                    // still logged.
                    if (((UnionFullScreenAdImpl) etAd).gdtInterstitialAd != null) {
                        ((UnionFullScreenAdImpl) etAd).gdtInterstitialAd.sendWinNotification(((UnionFullScreenVideoAd) etAd).getAdInfo().ecpm);
                    } else if (((UnionFullScreenAdImpl) etAd).gdtFeedView != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("winPrice", ((UnionFullScreenVideoAd) etAd).getAdInfo().ecpm);
                        ((UnionFullScreenAdImpl) etAd).gdtFeedView.sendWinNotification(map);
                    } else if (((UnionFullScreenAdImpl) etAd).gdtSplashAd != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("winPrice", ((UnionFullScreenVideoAd) etAd).getAdInfo().ecpm);
                        ((UnionFullScreenAdImpl) etAd).gdtSplashAd.sendWinNotification(map);
                    }
                    AdEventTracker.reportBidding("gdt", slotId, ((UnionFullScreenVideoAd) etAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            }

        } catch (Exception e) {
            AdEventTracker.reportBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Applies privacy switches on every call, then starts the SDK only when needed. isForbidPerm
     * from the ADX manager disables install-status collection and sets all four authority keys to
     * false; otherwise all are true. The same map is passed to both setAgreeReadPrivacyInfo and
     * setConvOptimizeInfo. Any exception is reported as an init failure with its message, or an
     * empty string when the message is null.
     */
    public static void initSdk(Context context, String appid) {
        try {
            boolean isForbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
            GlobalSetting.setEnableCollectAppInstallStatus(!isForbid);

            Map<String, Boolean> authorities = new HashMap<>();
            authorities.put("mac_address", !isForbid);
            authorities.put("android_id", !isForbid);
            authorities.put("device_id", !isForbid);
            authorities.put("hieib", !isForbid);
            GlobalSetting.setAgreeReadPrivacyInfo(authorities);
            GlobalSetting.setConvOptimizeInfo(authorities);

            // The start runs when an app id is given and no start has succeeded yet, or when a
            // started app id exists and differs from appid. E.g. after a success with "A", a call
            // with "A" skips the start and a call with "B" starts again.
            if ((!TextUtils.isEmpty(appid) && !sdkStarted) || (!TextUtils.isEmpty(currentAppId) && !currentAppId.equals(appid))) {
                GDTAdSdk.initWithoutStart(context, appid);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        // State changes only on success, so after a failed start sdkStarted stays
                        // false and the next call with an id tries again.
                        sdkStarted = true;
                        currentAppId = appid;
                        BLogger.d("UAD_LOG", "广点通SDK初始化成功 isForbid:" + isForbid, true);
                        AdEventTracker.reportInit("gdt", 1, "");
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        AdEventTracker.reportInit("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
                        BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
                    }
                });
            }
        } catch (Exception e) {
            AdEventTracker.reportInit("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            e.printStackTrace();
        }

    }

    /**
     * Shows the splash full-screen only when the SDK still reports it valid; a null or invalid ad
     * is reported as a show failure without AdInfo.
     */
    public static void showSplashAd(ViewGroup container, SplashAD splashAD) {
        if (splashAD != null && splashAD.isValid()) {
            splashAD.showFullScreenAd(container);
        } else {
            AdEventTracker.reportShowFail((AdInfo) null, "gdt");
        }
    }

    /**
     * Unlike showSplashAd, this does not check isValid and calls showAd instead of
     * showFullScreenAd; only a null ad is a failure, reported with the given AdInfo.
     */
    public static void showSplashAdWithFallback(ViewGroup container, SplashAD splashAD, AdInfo adInfo) {
        if (splashAD != null) {
            splashAD.showAd(container);
        } else {
            AdEventTracker.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * Loads one unified banner and delivers it as a one-item list. On no fill a non-exhausted
     * AdHandler is asked to load the next source, and the listener gets onError only when there is
     * no handler or it is exhausted. isAbsorbReport suppresses only the cache report on load.
     * Auto-refresh is set to 0 before loading.
     */
    public static void loadBannerAd(final UnionAdSlot slot,
                                    final UnionBannerAd.UnionBannerAdListener listener,
                                    final AdHandler adHandler,
                                    final String codeId,
                                    final boolean isAbsorbReport
    ) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            // Inside this branch slot is null, so the reported slot id is always 0.
            AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_BANNER_LOG", "请求GDT banner广告错误 60001", true);
            return;
        }

        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告 adCount = " + slot.getAdCount() + " unitId=" + slot.getUnitId());

        AdEventTracker.reportRequest(slot, "gdt");
        final BannerAdImpl bannerAd = new BannerAdImpl(slot);
        UnifiedBannerView banner = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedBannerADListener() {

            // Set in onADReceive and read by the exposure, close and click callbacks; before a
            // receive it is null and those reports are given null.
            private AdInfo adInfo;

            @Override
            public void onADReceive() {
                adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), bannerAd.gdtBanner);
                adInfo.codeId = codeId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.adSource = "gdt";
                try {
                    // Same pricing rule as the other loaders: SDK ECPM when wf_switch is "2", the
                    // slot's cpm otherwise. A pricing exception is logged and loading goes on with
                    // cpm unset.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = bannerAd.gdtBanner.getECPM();
                        adInfo.ecpmLevel = bannerAd.gdtBanner.getECPMLevel();
                        String cpm = String.format("%.2f", bannerAd.gdtBanner.getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",", ".");

                        BLogger.e("UAD_BANNER_LOG", "gdt bd cpm=" + cpm + " unitId=" + slot.getUnitId());
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_BANNER_LOG", "gdt setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();

                AdEventTracker.reportLoaded(adInfo);
                adInfo.fetchDuration = 0;
                if (!isAbsorbReport) {
                    AdEventTracker.reportCache(adInfo);
                }
                // The wrapper receives its AdInfo only when a listener exists; without one the
                // banner is still loaded and reported but keeps no info.
                if (listener != null) {
                    bannerAd.setAdInfo(adInfo);
                    List<UnionBannerAd> items = new ArrayList<>();
                    items.add(bannerAd);
                    listener.onLoad(items);
                    BLogger.d("UAD_BANNER_LOG", "请求GDT banner广告成功 cpm=" + bannerAd.getAdInfo().cpm + " unitId=" + bannerAd.getAdInfo().unitId
                            + " wf_switch=" + bannerAd.getAdInfo().wfSwitch);
                }
            }

            @Override
            public void onADExposure() {
                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdShow();
                }

                AdEventTracker.reportExpose(adInfo);
                // Each exposure asks WaterfallAdManager to preload the banner waterfall for this
                // slot, after the listener's onAdShow and the expose report.
                WaterfallAdManager.getInstance().preloadBannerWf(slot);

            }

            @Override
            public void onADClosed() {
                AdEventTracker.reportClose(adInfo);

                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onADClicked() {
                AdEventTracker.reportClick(adInfo);

                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode() + " hashCode:" + hashCode());
                // Failure goes down the waterfall first; the 60007 slot error is reported after
                // routing in every case, whichever branch ran.
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd("gdt");
                } else if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                AdEventTracker.reportSlotError(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());

                BLogger.e("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

        });

        bannerAd.gdtBanner = banner;

        // Refresh is set before loadAD so the banner loads once without automatic rotation.
        banner.setRefresh(0);
        banner.loadAD();
    }

    /**
     * Loads slot.getAdCount() native self-render ads and wraps each in a FeedAdWrapper with its
     * own AdInfo. Unlike the express feed, no price or waterfall fields are copied, and an empty
     * result goes straight to listener.onError(-1, ...) without asking the handler. The loader is
     * stored in the static nativeUnifiedAd before loadData is called.
     */
    public static void loadFeedInfoFlowAd(
            final UnionAdSlot slot,
            final UnionFeedAd.UnionFeedAdListener listener,
            final AdHandler handler,
            final String codeId
    ) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT信息流广告 adCount = " + slot.getAdCount());
        if (slot.getExpressViewWidth() != 0) {
            slot.getExpressViewWidth();
        }
        AdEventTracker.reportRequest(slot, "gdt");

        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                slot.getUnitId(),
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        if (list == null || list.size() == 0) {
                            if (listener != null) {
                                listener.onError(-1, "请求GDT信息流广告无返回数据");
                            }
                            AdEventTracker.reportErrorCode(slot.getSlotId(), "gdt", 60008, "");
                            BLogger.e("UAD_LOG", "请求GDT信息流广告无返回数据");
                            return;
                        }

                        // Items are collected only when a listener exists, but reportLoaded runs
                        // for each ad either way, so loads are counted even with no receiver.
                        BLogger.d("GDTHelper", "list.size()" + list.size());
                        List<UnionFeedAd> items = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                            adInfo.codeId = codeId;
                            adInfo.appInfo = slot.getAppInfo();
                            adInfo.webInfo = slot.getWebInfo();
                            adInfo.template = slot.getTemplate();
                            adInfo.expressViewWidth = slot.getExpressViewWidth();
                            adInfo.expressViewHeight = slot.getExpressViewHeight();
                            adInfo.retryCount = slot.getRty_cn();
                            FeedAdWrapper adItem = new FeedAdWrapper(list.get(i), adInfo);
                            if (listener != null) {
                                items.add(adItem);
                            }
                            AdEventTracker.reportLoaded(adInfo);
                            BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + adItem.toString());
                        }
                        if (listener != null) {
                            listener.onLoad(items);
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        BLogger.d("UAD_FEED_LOG_DWF", slot.getSlotId() + " gdt onNoAD:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
                        // A failure is first given to AdErrorReporter, then routed to the handler
                        // or listener, then reported as a 60007 slot error.
                        AdErrorReporter.reportError(slot, error.getErrorCode(), error.getErrorMsg(), "gdt");
                        if (handler != null && !handler.isExhausted()) {
                            handler.loadAd("gdt");
                        } else if (listener != null) {
                            listener.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                        AdEventTracker.reportSlotError(slot, "gdt", 60007,
                                error.getErrorCode() + ":" + error.getErrorMsg());
                        BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
                    }
                });

        nativeUnifiedAd.loadData(slot.getAdCount());
    }

    /**
     * Loads a single express (template) feed ad. The listener's fields are shared by all its
     * callbacks, so loading, rendering, exposure and clicks all act on one AdInfo and one wrapper.
     * isAbsorb suppresses the cache report on exposure and the slot error on failure.
     */
    public static void loadExpressFeedAd(
            final UnionAdSlot slot,
            final UnionFeedAd.UnionFeedAdListener listener,
            final AdHandler handler,
            final String codeId,
            final boolean isAbsorb
    ) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_FEED_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告 adCount = " + slot.getAdCount());
        // A zero slot width becomes 300. With AdConstant.isAdFullWidth the width passed is -1, and
        // with isAdAutoHeight the height is -2; otherwise the values are cast to int. E.g. width
        // 0, height 250.5, both flags off gives ADSize(300, 250).
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? 300 : slot.getExpressViewWidth();
        AdEventTracker.reportRequest(slot, "gdt");
        boolean isFullWidth = AdConstant.isAdFullWidth;
        boolean isAutoHeight = AdConstant.isAdAutoHeight;
        ADSize adSize = new ADSize(isFullWidth ? -1 : (int) expressViewWidth, isAutoHeight ? -2 : (int) slot.getExpressViewHeight());
        NativeExpressAD nativeExpressAD = new NativeExpressAD(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSize,
                slot.getUnitId(),
                new NativeExpressAD.NativeExpressADListener() {

                    // Written in onADLoaded for each list entry, so with several views they end up
                    // holding the last one, and the render, exposure and click callbacks use that
                    // entry.
                    private AdInfo adInfo;
                    private FeedAdWrapper feedAd;
                    private boolean clicked;

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // An empty list goes to the handler first here, unlike the info-flow
                        // loader, and the 60008 error is reported in both cases.
                        if (list == null || list.size() == 0) {
                            if (handler != null && !handler.isExhausted()) {
                                handler.loadAd("gdt");
                            } else if (listener != null) {
                                listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                            }
                            AdEventTracker.reportErrorCode(slot.getSlotId(), "gdt", 60008, "");
                            BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                            return;
                        }
                        BLogger.d("UAD_FEED_LOG", "gdt fetchExpressFeedAd onADLoaded list.size:" + list.size());
                        List<UnionFeedAd> items = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            feedAd = new FeedAdWrapper(list.get(i));
                            adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i), false);
                            adInfo.codeId = codeId;
                            adInfo.appInfo = slot.getAppInfo();
                            adInfo.webInfo = slot.getWebInfo();
                            adInfo.template = slot.getTemplate();
                            adInfo.expressViewWidth = slot.getExpressViewWidth();
                            adInfo.expressViewHeight = slot.getExpressViewHeight();

                            // Same pricing rule as the other loaders, read from the wrapper's
                            // express view; a pricing exception is logged and cpm stays unset.
                            try {
                                String cpm = "";
                                if ("2".equals(slot.getWf_switch())) {
                                    adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                                    adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                                    cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                                    cpm = cpm.replace(",", ".");
                                } else {
                                    cpm = slot.getCpm();
                                }
                                adInfo.cpm = cpm;
                            } catch (Exception e) {
                                BLogger.e("UAD_FEED_LOG", "feedAd gdt cpm error:" + e.getMessage());
                            }

                            adInfo.wfSwitch = slot.getWf_switch();
                            adInfo.wfSort = slot.getWf_sort();
                            adInfo.validTime = slot.getValid_time();
                            adInfo.retryCount = slot.getRty_cn();

                            // Only with a listener does the wrapper get its AdInfo and join the
                            // delivered list; reportLoaded runs regardless.
                            if (listener != null) {
                                feedAd.setAdInfo(adInfo);
                                items.add(feedAd);
                            }
                            AdEventTracker.reportLoaded(adInfo);
                            BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告成功 " + feedAd.toString());

                        }
                        if (listener != null) {
                            listener.onLoad(items);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");

                        // On render, AdInfo.attachView returns the info used from here on, and the
                        // slot fields and price are copied onto it again so the exposure and click
                        // reports carry them.
                        adInfo = AdInfo.attachView(adInfo, nativeExpressADView);
                        adInfo.codeId = codeId;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.template = slot.getTemplate();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();

                        try {
                            String cpm = "";
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                                adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                                cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                                cpm = cpm.replace(",", ".");
                            } else {
                                cpm = slot.getCpm();
                            }
                            adInfo.cpm = cpm;
                        } catch (Exception e) {
                            BLogger.e("UAD_FEED_LOG", "feedAd gdt的cpm error:" + e.getMessage());
                        }

                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                        if (feedAd != null && feedAd.getInteractionListener() != null) {
                            feedAd.getInteractionListener().onAdExposed(nativeExpressADView);
                        }
                        if (adInfo != null) {
                            adInfo.adSource = "gdt";
                        }

                        // For this format the cache report is sent on exposure, not on load, and
                        // is skipped when isAbsorb; the expose report and the feed waterfall
                        // preload follow.
                        if (!isAbsorb) {
                            AdEventTracker.reportCache(adInfo);
                        }
                        AdEventTracker.reportExpose(adInfo);
                        WaterfallAdManager.getInstance().preloadFeedWf(slot);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                        if (feedAd != null && feedAd.getInteractionListener() != null) {
                            feedAd.getInteractionListener().onAdClick(nativeExpressADView);
                        }
                        AdEventTracker.reportClick(adInfo);
                        // The first click of a rewardOnClick ad sends a click-once report and
                        // registers the package for install reporting; later clicks only send the
                        // plain click report.
                        if (adInfo != null && adInfo.rewardOnClick && !clicked) {
                            AdEventTracker.reportClickOnce(adInfo);
                            addInstallListener(adInfo.packageName, adInfo);
                            clicked = true;
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                        // Closing dismisses the feed dialog and reports a dislike selection with
                        // index 1 and an empty message to the wrapper's dislike callback, if one
                        // is set.
                        FeedDialogUtils.dismissFeedDialog();
                        if (feedAd != null && feedAd.getDislikeCallback() != null) {
                            feedAd.getDislikeCallback().onSelected(1, "");
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg = " + error.getErrorMsg() + "  code =" + error.getErrorCode());
                        AdErrorReporter.reportError(slot, error.getErrorCode(), error.getErrorMsg(), "gdt");
                        if (handler != null && !handler.isExhausted()) {
                            handler.loadAd("gdt");
                        } else if (listener != null) {
                            listener.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                        // The 60007 slot error is skipped when isAbsorb, while AdErrorReporter and
                        // the routing above run in both cases.
                        if (!isAbsorb) {
                            AdEventTracker.reportSlotError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                        }
                        BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
                    }
                });

        // Autoplay policy 0 with muted playback is used for this format, and loadAD(1) asks the
        // SDK for one ad.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads a unified interstitial and treats onRenderSuccess, not onADReceive, as the load point:
     * AdInfo is built and the one-item list delivered only after rendering. On failure the handler
     * gets the first chance, and the listener's onError follows only without a handler or once it
     * is exhausted. isAbsorb suppresses the 60001 and 60007 error reports and the cache report.
     */
    public static void loadInteractionAd(
            final UnionAdSlot slot,
            final UnionInteractionAd.UnionInteractionAdListener listener,
            final AdHandler handler,
            final String codeId,
            final boolean isAbsorb
    ) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            if (isAbsorb) {

            } else {
                AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT插屏1.0广告错误 60001");
            return;
        }
        AdEventTracker.reportRequest(slot, "gdt");

        final InteractionAdImpl etAd = new InteractionAdImpl("gdt");
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            private boolean clicked;

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                AdEventTracker.reportExpose(etAd.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (etAd.getInteractionListener() != null) {
                    etAd.getInteractionListener().onAdClick(null);
                }
                AdEventTracker.reportClick(etAd.getAdInfo());
                if (etAd.getAdInfo() != null && etAd.getAdInfo().rewardOnClick && !clicked) {
                    AdEventTracker.reportClickOnce(etAd.getAdInfo());
                    addInstallListener(etAd.getAdInfo().packageName, etAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADOpened() {
                // Stores the open time in the shared lastShowTime used by onADClosed for the show
                // duration.
                lastShowTime = System.currentTimeMillis();
                if (etAd.getInteractionListener() != null) {
                    etAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                try {
                    // Here the listener's onAdClose runs before the duration and close reports,
                    // the reverse of the full-screen interstitial; afterwards the interaction
                    // waterfall for this slot is preloaded. Exceptions are caught and dropped.
                    if (etAd.getInteractionListener() != null) {
                        etAd.getInteractionListener().onAdClose();
                    }
                    long duration = System.currentTimeMillis() - lastShowTime;
                    AdEventTracker.reportShowDuration(etAd.getAdInfo(), duration);
                    AdEventTracker.reportClose(etAd.getAdInfo());
                    WaterfallAdManager.getInstance().preloadInteractionAdWf(slot);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("UAD_LOG",
                            "请求GDT插屏1.0广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + isAbsorb + " unitId=" + slot.getUnitId());

                    if (isAbsorb) {

                    } else {
                        AdEventTracker.reportSlotError(slot, "gdt", 60007,
                                adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("gdt");
                    } else if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderSuccess() {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
                // getUnifiedInterstitialAD() returns the object set right after construction,
                // which is in place by the time rendering completes, so pricing reads from it.
                AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), etAd.getUnifiedInterstitialAD(), false);
                info.codeId = codeId;
                info.appInfo = slot.getAppInfo();
                info.webInfo = slot.getWebInfo();
                info.screenType = slot.getScreenType();
                info.template = slot.getTemplate();
                info.expressViewWidth = slot.getExpressViewWidth();
                info.expressViewHeight = slot.getExpressViewHeight();
                try {
                    String cpm = "";
                    if ("2".equals(slot.getWf_switch())) {
                        info.ecpm = etAd.getUnifiedInterstitialAD().getECPM();
                        info.ecpmLevel = etAd.getUnifiedInterstitialAD().getECPMLevel();
                        cpm = String.format("%.2f", etAd.getUnifiedInterstitialAD().getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    info.cpm = cpm;
                } catch (Exception e) {
                }
                info.wfSwitch = slot.getWf_switch();
                info.wfSort = slot.getWf_sort();
                info.validTime = slot.getValid_time();
                info.retryCount = slot.getRty_cn();
                // fetchDuration is measured at render time, so it includes rendering; it is zeroed
                // after reportLoaded.
                info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();

                etAd.setAdInfo(info);

                AdEventTracker.reportLoaded(info);
                info.fetchDuration = 0;
                if (!isAbsorb) {
                    AdEventTracker.reportCache(info);
                }

                if (listener != null) {
                    List<UnionInteractionAd> items = new ArrayList<>();
                    items.add(etAd);
                    listener.onLoad(items);
                }
                BLogger.d("UAD_LOG", "请求GDT插屏1.0广告成功");

            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onRenderFail() {
                // A render failure is only passed to the interaction listener with null, an empty
                // message and 0; no error is reported and the waterfall is not advanced.
                if (etAd.getInteractionListener() != null) {
                    etAd.getInteractionListener().onRenderFail(null, "", 0);
                }
            }
        });
        // The SDK object is attached to the wrapper before loadAD so the render callback can read
        // it back.
        etAd.setUnifiedInterstitialAD(unifiedInterstitialAD);
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build());
        unifiedInterstitialAD.loadAD();
    }

    /**
     * Fetches a splash ad without showing it; showing needs a separate call such as showSplashAd
     * with the SplashAD held by the wrapper. fetchDelay is cast to int and passed to the SDK as
     * its fetch timeout. The listener's zoom-out support answer is forwarded to the SDK and
     * onZoomOut is relayed back to it.
     */
    public static void loadSplashAd(
            final UnionAdSlot slot,
            final UnionSplashAd.UnionSplashAdListener listener,
            final AdHandler handler,
            final String codeId,
            long fetchDelay,
            final boolean isAbsorb
    ) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT开屏广告错误");
            }
            AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT开屏广告错误 60001", true);
            return;
        }
        AdEventTracker.reportRequest(slot, "gdt");

        BLogger.d("UAD_LOG", "请求GDT开屏广告 unitId=" + slot.getUnitId() + " timeout=" + fetchDelay);
        final UnionSplashAd splashAd = new SplashAdImpl("gdt");
        SplashAD gdtSplashAd = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new SplashADZoomOutListener() {

            private long loadTime = System.currentTimeMillis();
            private boolean isClick;

            @Override
            public void onADExposure() {
                AdEventTracker.reportExpose(splashAd.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                AdEventTracker.reportClick(splashAd.getAdInfo());
                // The first click of a rewardOnClick splash sends the click-once report and
                // registers its package; isClick keeps later clicks to the plain report.
                if (splashAd.getAdInfo() != null && splashAd.getAdInfo().rewardOnClick && !isClick) {
                    AdEventTracker.reportClickOnce(splashAd.getAdInfo());
                    addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    isClick = true;
                }
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADDismissed() {
                // Dismissal is reported first and then passed to the listener as onAdSkip, the
                // only close signal this splash gives.
                AdEventTracker.reportDismiss(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // With isAbsorb the 60007 slot error is skipped; the log line and routing below
                // still run.
                if (isAbsorb) {

                } else {
                    AdEventTracker.reportSlotError(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT开屏广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("gdt");
                } else if (listener != null) {
                    // The listener's error message is the SDK message with a fixed prefix, while
                    // the code is passed unchanged.
                    listener.onError(adError.getErrorCode(), "请求GDT开屏广告失败 " + adError.getErrorMsg());
                }
            }

            @Override
            public void onZoomOut() {
                BLogger.d("UAD_LOG", "onZoomOut");
                if (listener != null) {
                    listener.onZoomOut();
                }
            }

            @Override
            public void onADPresent() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onZoomOutPlayFinish() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // getSplashAD() returns the SplashAD set by setSplashAd right after construction,
                // so it is available when the load callback fires.
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), splashAd.getSplashAD());
                adInfo.codeId = codeId;
                try {
                    String cpm = "";
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = splashAd.getSplashAD().getECPM();
                        adInfo.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                        cpm = String.format("%.2f", splashAd.getSplashAD().getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                splashAd.setAdInfo(adInfo);

                AdEventTracker.reportLoaded(adInfo);
                adInfo.fetchDuration = 0;

                // This splash path has no duplicate check and no cache report: the load is
                // reported and the wrapper goes straight to the listener.
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
                BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ? "请求GDT bidding开屏广告成功 cpm=" + adInfo.cpm : "请求GDT开屏广告成功 cpm=" + adInfo.cpm);
            }

            // Defaults to false when no listener is supplied, so zoom-out is off unless the
            // listener asks for it.
            @Override
            public boolean isSupportZoomOut() {
                boolean isSupportZoomOut = false;
                if (listener != null) {
                    isSupportZoomOut = listener.isSupportZoomOut();
                }
                return isSupportZoomOut;
            }
        }, (int) fetchDelay);
        splashAd.setSplashAd(gdtSplashAd);

        gdtSplashAd.fetchAdOnly();
    }

    /**
     * Loads slot.getAdCount() native ads for draw video, each wrapped in DrawVideoAdImpl with the
     * slot's scene and the slot itself. Here cpm is always the slot's configured value and no SDK
     * ECPM is read. Failures go to the handler first, and isAbsorb suppresses the error reports.
     * The parameter order puts handler before listener, unlike the other listener-based loaders.
     */
    public static void loadDrawVideoAd(
            final UnionAdSlot slot,
            final AdHandler handler,
            final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
            final String codeId,
            final boolean isAbsorb) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT draw广告错误");
            }
            AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT draw广告错误 60001", true);
            return;
        }

        BLogger.d("UAD_LOG", "请求GDT draw广告 adCount = " + slot.getAdCount());
        AdEventTracker.reportRequest(slot, "gdt");

        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.size() == 0) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("gdt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求GDT draw广告无返回数据");
                    }
                    if (isAbsorb) {

                    } else {
                        AdEventTracker.reportErrorCode(slot.getSlotId(), "gdt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求GDT draw广告无返回数据");
                    return;
                }

                BLogger.d("GDTHelper", "list.size()" + list.size());
                List<UnionDrawVideoAd> items = new ArrayList<>();
                // Each ad gets its own AdInfo with its own fetchDuration, reported then zeroed;
                // items are added even when there is no listener to receive them.
                for (int i = 0; i < list.size(); i++) {
                    AdInfo adInfo = AdInfo.createDraw(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.codeId = codeId;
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

                    adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    DrawVideoAdImpl ttItem = new DrawVideoAdImpl(list.get(i), adInfo, slot.getScene(), slot);

                    items.add(ttItem);
                    AdEventTracker.reportLoaded(adInfo);
                    adInfo.fetchDuration = 0;
                    BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + ttItem.toString());
                }
                if (listener != null) {
                    listener.onLoad(items);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("gdt");
                } else if (listener != null) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
                if (isAbsorb) {

                } else {
                    AdEventTracker.reportSlotError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
            }
        });
        nativeUnifiedAd.loadData(slot.getAdCount());
    }

    /**
     * Loads one express feed view for full-screen use through an AdRequest, with the same routing
     * as loadFullScreenInterstitial: duplicate check only with rewardEnabled, onDataReady for a
     * rewardEnabled driver, fullScreenListener otherwise. A zero slot width falls back to the
     * screen width in dp from UIUtils. Render results go to fullScreenAd.renderListener when one
     * is set.
     */
    public static void loadExpressFeedWithCache(final UnionAdSlot slot, final AdRequest adParam) {
        if (adParam == null) {
            return;
        }
        if (slot == null) {
            if (adParam.fullScreenListener != null) {
                adParam.fullScreenListener.onError(60001, "请求GDT全屏信息流广告错误");
            }
            if (adParam.rewardEnabled) {

            } else {
                AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏信息流广告错误 60001", true);
            return;
        }
        AdEventTracker.reportStart(slot, "gdt", adParam.rewardEnabled);

        final UnionFullScreenAdImpl fullScreenAd = new UnionFullScreenAdImpl(null, "gdt");

        // The width fallback is the screen width in dp, not the 300 used by loadExpressFeedAd;
        // e.g. on a 360 dp screen a slot width of 0 becomes 360.
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();

        boolean isFullWidth = AdConstant.isAdFullWidth;
        boolean isAutoHeight = AdConstant.isAdAutoHeight;
        int adWidth = isFullWidth ? -1 : (int) expressViewWidth;
        int adHeight = isAutoHeight ? -2 : (int) slot.getExpressViewHeight();
        BLogger.d("UAD_FEED_LOG", "请求gdt信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + expressViewWidth);
        ADSize adSize = new ADSize(adWidth, adHeight);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSize,
                slot.getUnitId(),
                new NativeExpressAD.NativeExpressADListener() {

                    private boolean clicked;

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (adParam == null) {
                            return;
                        }
                        if (list == null || list.size() == 0) {
                            if (adParam.adInfo != null) {
                                if (!adParam.adInfo.handleError(-1, "请求GDT模板信息流广告无返回数据")) {
                                    adParam.adInfo.loadAd("gdt");
                                }
                            } else if (adParam.fullScreenListener != null) {
                                adParam.fullScreenListener.onError(-1, "请求GDT模板信息流广告无返回数据");
                            }
                            AdEventTracker.reportErrorCode(slot.getSlotId(), "gdt", 60008, "");
                            BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                            return;
                        }

                        // Only the first returned view is used, and loadAD(1) asks for a single
                        // ad.
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(0), true);
                        adInfo.codeId = adParam.codeId;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        try {
                            String cpm = "";
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = list.get(0).getECPM();
                                adInfo.ecpmLevel = list.get(0).getECPMLevel();
                                cpm = String.format("%.2f", list.get(0).getECPM() / 100f);
                                cpm = cpm.replace(",", ".");
                            } else {
                                cpm = slot.getCpm();
                            }
                            adInfo.cpm = cpm;
                        } catch (Exception e) {
                        }
                        adInfo.validTime = slot.getValid_time();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.bidFlag = "1";
                        adInfo.adOnlineStatus = slot.getAd_online_staus();
                        adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        adInfo.reqCount = slot.getReq_count();
                        adInfo.retryCount = slot.getRty_cn();
                        adInfo.isForce = slot.isIs_force();

                        fullScreenAd.setAdInfo(adInfo);
                        // gdtFeedView is set before the duplicate check because
                        // isDuplicateFullScreenAd inspects it, and the bidding methods find this
                        // wrapper's GDT object through it.
                        fullScreenAd.gdtFeedView = list.get(0);
                        boolean isDuplicate = AdSelector.isDuplicateFullScreenAd(slot.getSlotId(), fullScreenAd.gdtFeedView);
                        if (adParam.rewardEnabled && isDuplicate) {
                            BLogger.d("UAD_FEED_LOG", "请求GDT信息流视频广告成功、存在相同的物料，不做缓存");
                            AdEventTracker.reportDuplicate(adInfo);
                            if (adParam.adInfo != null) {
                                if (adParam.adInfo.handleError(60007, "请求GDT信息流视频广告成功、存在相同的物料，不做缓存")) {
                                    return;
                                }
                                adParam.adInfo.loadAd("gdt");
                            }
                            return;
                        }
                        AdEventTracker.reportLoaded(adInfo);
                        adInfo.fetchDuration = 0;
                        if (!adParam.rewardEnabled) {
                            AdEventTracker.reportCache(adInfo);
                        }
                        BLogger.d("UAD_FEED_LOG", "请求gdt信息流视频广告成功:" + adInfo.cpm);

                        if (adParam.adInfo != null && adParam.rewardEnabled) {
                            adParam.adInfo.onDataReady(fullScreenAd);
                            return;
                        }

                        if (adParam.fullScreenListener != null) {
                            adParam.fullScreenListener.onLoad(fullScreenAd);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderFail");
                        if (fullScreenAd.renderListener != null) {
                            fullScreenAd.renderListener.onRenderFail("gdt onRenderFail");
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                        if (fullScreenAd.renderListener != null) {
                            fullScreenAd.renderListener.onRenderSuccess();
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                        // showTime is set on exposure; when rewardEnabled is off the cache report
                        // is sent here as well as on load.
                        fullScreenAd.showTime = System.currentTimeMillis();
                        if (fullScreenAd.getAdInfo() != null) {
                            fullScreenAd.getAdInfo().adSource = "gdt";
                        }
                        if (!adParam.rewardEnabled) {
                            AdEventTracker.reportCache(fullScreenAd.getAdInfo());
                        }
                        AdEventTracker.reportExpose(fullScreenAd.getAdInfo());


                        if (fullScreenAd.getAdInfo() != null) {
                            // The package name reaches Ak.c only when AdInfo exists, as in the
                            // other full-screen formats.
                            Ak.c(fullScreenAd.getAdInfo().packageName);
                        }

                        if (fullScreenAd != null && fullScreenAd.getAdInteractionListener() != null) {
                            fullScreenAd.getAdInteractionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                        if (fullScreenAd.getAdInteractionListener() != null) {
                            fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventTracker.reportClick(fullScreenAd.getAdInfo());
                        if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().rewardOnClick && !clicked) {
                            AdEventTracker.reportClickOnce(fullScreenAd.getAdInfo());
                            addInstallListener(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                            clicked = true;
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                        // Closing only dismisses the feed dialog; no close report or listener
                        // onAdClose is sent for this format.
                        FeedDialogUtils.dismissFeedDialog();
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADLeftApplication");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        try {
                            BLogger.e("UAD_FEED_LOG",
                                    "请求GDT模板信息流广告失败 msg" + error.getErrorCode() + " : " + error.getErrorMsg() + " isBuff:" + adParam.rewardEnabled, !adParam.rewardEnabled);

                            // With rewardEnabled the slot error is skipped; a driver then gets
                            // handleError and possibly loadAd("gdt"), and without a driver the
                            // listener gets onError.
                            if (adParam.rewardEnabled) {

                            } else {
                                AdEventTracker.reportSlotError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                            }
                            if (adParam.adInfo != null) {
                                if (!adParam.adInfo.handleError(error.getErrorCode(), error.getErrorMsg())) {
                                    adParam.adInfo.loadAd("gdt");
                                }
                            } else if (adParam.fullScreenListener != null) {
                                adParam.fullScreenListener.onError(error.getErrorCode(), error.getErrorMsg());
                            }
                        } catch (Exception e) {
                        }
                    }
                });

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * Shows full-screen without checking validity; a null ad is a show failure reported without
     * AdInfo.
     */
    public static void showInterstitialAd(UnifiedInterstitialAD unifiedInterstitialAD, Activity activity) {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.showFullScreenAD(activity);
        } else {
            AdEventTracker.reportShowFail((AdInfo) null, "gdt");
        }
    }

    /**
     * Shows at once when the SDK reports the ad valid; otherwise the same show call is posted on
     * the main looper. The delayed attempt does not check isValid again and drops any exception
     * thrown by show.
     */
    public static void showInterstitialAdDelayed(final UnifiedInterstitialAD unifiedInterstitialAD, AdInfo adInfo, final Activity activity) {
        if (unifiedInterstitialAD != null) {
            if (unifiedInterstitialAD.isValid()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                unifiedInterstitialAD.show(activity);
            } else {
                // not ready yet: retry once after a short delay
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BLogger.e("UAD_LOG", "unifiedInterstitialAD.is not Valid()", true);
                            unifiedInterstitialAD.show(activity);
                        } catch (Exception e) {
                        }
                    }
                }, 1000L);
            }
        } else {
            AdEventTracker.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * Calls showAD first and then, if the ad reports itself invalid, sends an ad_no_show event
     * with source, validity, ecpm and network name. A null ad is logged and reported as a show
     * failure with the given AdInfo.
     */
    public static void showRewardVideoAd(RewardVideoAD rewardVideoAD, AdInfo adInfo) {
        if (rewardVideoAD != null) {
            BLogger.d("UAD_LOG", "rewardVideoAD.showAD()");
            rewardVideoAD.showAD();
            if (rewardVideoAD == null || !rewardVideoAD.isValid()) {
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put("source", "gdt");
                valueMap.put("isValid", rewardVideoAD.isValid() + "");
                valueMap.put("ecpm", rewardVideoAD.getECPM() + "");
                valueMap.put("adNetWorkName", rewardVideoAD.getAdNetWorkName() + "");

                ReportHandler.onEvent("ad_no_show", valueMap);
            }
        } else {
            BLogger.e("UAD_LOG", "noShowRewardVideoAd2");
            AdEventTracker.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * Registers an ad to be reported when its package installs; a second add for the same package
     * replaces the earlier ad. Empty names or null info are ignored, and the map is created on
     * first use. WeakHashMap holds keys weakly, so an entry can be dropped once its key string is
     * not referenced elsewhere.
     */
    public static void addInstallListener(String pkgName, AdInfo adInfo) {
        if (TextUtils.isEmpty(pkgName) || adInfo == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进GDT安装监听队列 " + pkgName);
        installListeners.put(pkgName, adInfo);
    }

    /**
     * Removes and reports the ad waiting under appName, so each registration yields at most one
     * install report. Returns true only when an entry was found; an empty or never-created map
     * returns false at once.
     */
    public static boolean fireInstallEvent(String appName) {
        if (installListeners == null || installListeners.size() == 0) {
            return false;
        }

        AdInfo adInfo = installListeners.remove(appName);
        if (adInfo != null) {
            BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + appName);
            AdEventTracker.reportInstall(adInfo);
            return true;
        }
        return false;

    }

    /**
     * Tells GDT that otherAd, a GDT ad, lost to etAd, which may come from any source or be null. A
     * branch is chosen when either argument has its format's type. The price is mostly etAd's cpm
     * times 100, with "1" replaced by the ADX lowest cpm, or the slot's average cpm when etAd is
     * null. The winner id sent is 1 for a gdt adSource and 2 otherwise, with branch-specific
     * exceptions noted below. Each branch logs a third_bidding_loss event; exceptions are logged
     * and reported as bidding errors.
     */
    public static void sendLossNotification3(long slotId, Object etAd, Object otherAd) {
        try {
            if (etAd instanceof UnionRewardVideoAd || otherAd instanceof UnionRewardVideoAd) {
                if (etAd != null && ((UnionRewardVideoAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + Double.parseDouble(((UnionRewardVideoAd) etAd).getAdInfo().cpm) * 100, true);
                    int idcpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) etAd).getAdInfo().adxSlotId);
                    String etCpm = ((UnionRewardVideoAd) etAd).getAdInfo().cpm;
                    if ("1".equals(etCpm)) {
                        etCpm = String.valueOf(idcpm);
                    }
                    // E.g. etAd cpm "6.25" gives 625.0; cpm "1" with lowest cpm 3 gives 300.0.
                    double reportPrice = Double.parseDouble(etCpm) * 100;

                    BiddingReportData data = BiddingReportHelper.getLossReportData("gdt", (UnionRewardVideoAd) etAd, (UnionRewardVideoAd) otherAd);
                    // If BiddingReportHelper returns a source, its report cpm replaces the price
                    // and is written with the source onto otherAd's AdInfo as bidPrice and
                    // bidSource.
                    if (!TextUtils.isEmpty(data.getSource())) {
                        reportPrice = data.getReportCpm() * 100;
                        ((UnionRewardVideoAd) otherAd).getAdInfo().bidPrice = (reportPrice / 100) + "";
                        ((UnionRewardVideoAd) otherAd).getAdInfo().bidSource = data.getSource();
                    }


                    // The reward video SDK takes a map: winPrice as a double, lossReason 1 and
                    // adnId as an int. E.g. a winner from another source at "6.25" sends winPrice
                    // 625.0 and adnId 2.
                    Map<String, Object> map = new HashMap<>();
                    map.put("winPrice", reportPrice);
                    map.put("lossReason", 1);
                    map.put("adnId", "gdt".equals(((UnionRewardVideoAd) etAd).getAdInfo().adSource) ? 1 : 2);
                    ((RewardVideoAdWrapper) otherAd).gdtAd.sendLossNotification(map);
                    AdEventTracker.reportBidding("gdt", slotId, ((UnionRewardVideoAd) etAd).getAdInfo(), (UnionRewardVideoAd) otherAd, "third_bidding_loss");
                } else if (etAd == null && otherAd != null) {
                    // With no winner the average cpm for slotId is used and truncated after
                    // scaling; e.g. average 2.345 gives (int) 234.5 = 234, sent with an empty
                    // winner id.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + avgCpm, true);
                    ((RewardVideoAdWrapper) otherAd).gdtAd.sendLossNotification((int) (avgCpm * 100), 1, "");
                    AdEventTracker.reportBidding("gdt", slotId, null, otherAd, "third_bidding_loss");
                }
            } else if (etAd instanceof UnionInteractionAd || otherAd instanceof UnionInteractionAd) {
                if (etAd != null && ((UnionInteractionAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification ecpm=" + Double.parseDouble(((UnionInteractionAd) etAd).getAdInfo().cpm) * 100, true);
                    int idcpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) etAd).getAdInfo().adxSlotId);
                    String etCpm = ((UnionInteractionAd) etAd).getAdInfo().cpm;
                    if ("1".equals(etCpm)) {
                        etCpm = String.valueOf(idcpm);
                    }
                    // The interstitial takes an int price, so the scaled value is truncated, and
                    // the winner id is the string "1" or "2".
                    double reportPrice = Double.parseDouble(etCpm) * 100;
                    ((UnionInteractionAd) otherAd).getUnifiedInterstitialAD().sendLossNotification((int) (reportPrice), 1,
                            "gdt".equals(((UnionInteractionAd) etAd).getAdInfo().adSource) ? "1" : "2");

                    AdEventTracker.reportBidding("gdt", slotId, ((UnionInteractionAd) etAd).getAdInfo(), otherAd, "third_bidding_loss");
                } else if (etAd == null && otherAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);

                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification avgCpm=" + avgCpm, true);

                    ((UnionInteractionAd) otherAd).getUnifiedInterstitialAD().sendLossNotification((int) (avgCpm * 100), 1, "");

                    AdEventTracker.reportBidding("gdt", slotId, null, otherAd, "third_bidding_loss");
                }
            } else if (etAd instanceof UnionSplashAd || otherAd instanceof UnionSplashAd) {

                Map<String, Object> map = new HashMap<>();
                // The splash branch does not substitute the lowest cpm for "1". adnId is 1 only
                // when etAd is from gdt and its cpm is strictly above otherAd's; e.g. gdt 5.0
                // against 4.0 gives 1, while 4.0 against 4.0 or any other source gives 2.
                double reportPrice = Double.parseDouble(((UnionSplashAd) etAd).getAdInfo().cpm) * 100;
                map.put("lossReason", 1);
                map.put("adnId", "gdt".equals(((UnionSplashAd) etAd).getAdInfo().adSource) && (Double.parseDouble(((UnionSplashAd) etAd).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) otherAd).getAdInfo().cpm)) ? 1 : 2);
                map.put("winPrice", reportPrice);
                BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + reportPrice, true);
                ((UnionSplashAd) otherAd).getSplashAD().sendLossNotification(map);
                AdEventTracker.reportBidding("gdt", slotId, ((UnionSplashAd) etAd).getAdInfo(), (UnionSplashAd) otherAd, "third_bidding_loss");
            } else if (etAd instanceof UnionBannerAd || otherAd instanceof UnionBannerAd) {
                if (etAd != null && ((UnionBannerAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendLossNotification ecpm=" + Double.parseDouble(((UnionBannerAd) etAd).getAdInfo().cpm) * 100);
                    int idcpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionBannerAd) etAd).getAdInfo().adxSlotId);
                    String etCpm = ((UnionBannerAd) etAd).getAdInfo().cpm;
                    if ("1".equals(etCpm)) {
                        etCpm = String.valueOf(idcpm);
                    }
                    double reportPrice = Double.parseDouble(etCpm) * 100;
                    ((BannerAdImpl) otherAd).gdtBanner.sendLossNotification((int) (reportPrice), 1,
                            "gdt".equals(((UnionBannerAd) etAd).getAdInfo().adSource) ? "1" : "2");

                    AdEventTracker.reportBidding("gdt", slotId, ((UnionBannerAd) etAd).getAdInfo(), otherAd, "third_bidding_loss");
                } else if (etAd == null && otherAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt banner sendLossNotification avgCpm=" + avgCpm, true);
                    ((BannerAdImpl) otherAd).gdtBanner.sendLossNotification((int) (avgCpm * 100), 1, "");

                    AdEventTracker.reportBidding("gdt", slotId, null, otherAd, "third_bidding_loss");
                }
            } else if (etAd instanceof UnionFeedAd || otherAd instanceof UnionFeedAd) {
                if (etAd != null && ((UnionFeedAd) etAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) etAd).getAdInfo().cpm) * 100);
                    int idcpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) etAd).getAdInfo().adxSlotId);
                    String etCpm = ((UnionFeedAd) etAd).getAdInfo().cpm;
                    if ("1".equals(etCpm)) {
                        etCpm = String.valueOf(idcpm);
                    }
                    // Feed prices are truncated to int before sending; e.g. cpm "2.999" gives 299.
                    int reportPrice = (int) (Double.parseDouble(etCpm) * 100);
                    ((UnionFeedAd) otherAd).getGdtExpressFeedAd().sendLossNotification(
                            reportPrice,
                            1,
                            "gdt".equals(((UnionFeedAd) etAd).getAdInfo().adSource) ? "1" : "2"
                    );
                    AdEventTracker.reportBidding("gdt", slotId, ((UnionFeedAd) etAd).getAdInfo(), otherAd, "third_bidding_loss");
                } else if (etAd == null && otherAd != null) {
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + reportPrice, true);
                    ((UnionFeedAd) otherAd).getGdtExpressFeedAd().sendLossNotification((int) (reportPrice * 100), 1, "");
                    AdEventTracker.reportBidding("gdt", slotId, null, otherAd, "third_bidding_loss");
                }
            } else if (etAd instanceof UnionFullScreenVideoAd || otherAd instanceof UnionFullScreenVideoAd) {
                // Starts from the highest cpm across cached slots times 100, replaced by etAd's
                // price when etAd has info. A result of 0 or below falls back to the slot's
                // average cpm. winnerNetId stays "1" only when etAd has info with adSource gdt.
                double reportPrice = AdCacheHelper.getMaxCpmAcrossSlots() * 100;
                AdInfo adInfo = null;
                String winnerNetId = "1";
                if (etAd != null && ((UnionFullScreenVideoAd) etAd).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) etAd).getAdInfo();
                    int idcpm = AdTool.getAdTool().getAdxManager().getLowestCpm(adInfo.adxSlotId);
                    String etCpm = adInfo.cpm;
                    if ("1".equals(etCpm)) {
                        etCpm = String.valueOf(idcpm);
                    }
                    reportPrice = Double.parseDouble(etCpm) * 100;
                    if (!"gdt".equals(adInfo.adSource)) {
                        winnerNetId = "2";
                    }
                } else {
                    winnerNetId = "2";
                }
                // E.g. no etAd and a cached maximum of 0 leads to an average of 3.0, so winPrice
                // is 300.0 with adnId "2".
                if (reportPrice <= 0) {
                    double reportPrice2 = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    reportPrice = reportPrice2 * 100;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("winPrice", reportPrice);
                map.put("lossReason", 1);
                map.put("adnId", winnerNetId);

                // The loss goes to whichever GDT object the wrapper carries, checked as
                // interstitial, then feed view, then splash; if none is set nothing is sent.
                if (((UnionFullScreenAdImpl) otherAd).gdtInterstitialAd != null) {
                    ((UnionFullScreenAdImpl) otherAd).gdtInterstitialAd.sendLossNotification(map);
                } else if (((UnionFullScreenAdImpl) otherAd).gdtFeedView != null) {
                    ((UnionFullScreenAdImpl) otherAd).gdtFeedView.sendLossNotification(map);
                } else if (((UnionFullScreenAdImpl) otherAd).gdtSplashAd != null) {
                    ((UnionFullScreenAdImpl) otherAd).gdtSplashAd.sendLossNotification(map);
                }
                // Without winner info a new AdInfo carrying only the reported price in cpm units
                // is logged; e.g. 300.0 becomes cpm "3.0".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = (reportPrice / 100) + "";
                }
                BLogger.d("UAD_FULL_LOG", "gdt full sendLossNotification ecpm=" + reportPrice);
                AdEventTracker.reportBidding("gdt", slotId, adInfo, otherAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "gdt sendLossNotification error=" + e.getMessage());
            AdEventTracker.reportBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads a GDT reward video through an AdRequest. With rewardEnabled a duplicate creative is
     * dropped and the ready wrapper goes to adParam.adInfo.onDataReady; otherwise it goes to
     * rewardListener.onLoad and a cache event is reported. The wrapper lives in callback.rewardAd,
     * and its gdtAd is set after construction but before loadAD so onADLoad can read the price.
     * Server-side verification uses the device id and ExtraParamsUtils output; a failure to set it
     * is ignored and the load goes on.
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdRequest adParam) {
        if (adParam == null) {
            return;
        }

        // A null slot is reported to the reward listener with 60001; the tracker report is skipped
        // when rewardEnabled is set.
        if (slot == null) {
            if (adParam.rewardListener != null) {
                adParam.rewardListener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (adParam.rewardEnabled) {

            } else {
                AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT激励视频广告错误 60001", true);
            return;
        }
        // With rewardEnabled, a unit already held in AdCacheHelper's caches is not requested again.
        // handleError then decides whether to stop or move on to the next source.
        if (adParam.rewardEnabled) {
            if (AdCacheHelper.hasCachedForPosition(slot.getUnitId())) {
                if (adParam.adInfo != null) {
                    if (adParam.adInfo.handleError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                        return;
                    }
                    adParam.adInfo.loadAd("gdt");
                }
                return;
            }
        }

        AdEventTracker.reportStart(slot, "gdt", adParam.rewardEnabled);


        BLogger.d("UAD_LOG", "请求GDT激励视频广告 unitId=" + slot.getUnitId(), !adParam.rewardEnabled);
        final RewardVideoCallback callback = new RewardVideoCallback() {

            @Override
            public void onError(AdError adError) {
                BLogger.e("UAD_LOG", slot.getUnitId() + " 请求GDT激励视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " unitId:" + slot.getUnitId());
                if (adParam.rewardEnabled) {

                } else {
                    AdEventTracker.reportSlotError(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                // reportRequestFail is sent on every error, even when rewardEnabled suppresses the
                // slot error above.
                AdEventTracker.reportRequestFail(slot, "gdt", adError.getErrorCode(), adError.getErrorMsg());

                if (adParam.adInfo != null) {
                    if (!adParam.adInfo.handleError(adError.getErrorCode(), adError.getErrorMsg())) {
                        adParam.adInfo.loadAd("gdt");
                    }
                } else if (adParam.rewardListener != null) {
                    adParam.rewardListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADLoad() {
                // rewardAd is the callback's own wrapper, whose gdtAd was assigned before loadAD,
                // so pricing here reads the SDK object that produced this load.
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), rewardAd.gdtAd);
                adInfo.codeId = adParam.codeId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    String cpm = "";
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = rewardAd.gdtAd.getECPM();
                        adInfo.ecpmLevel = rewardAd.gdtAd.getECPMLevel();
                        cpm = String.format("%.2f", rewardAd.gdtAd.getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                }
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();

                rewardAd.setAdInfo(adInfo);
                // As with the full-screen formats, a duplicate is dropped only when rewardEnabled
                // is set; handleError then stops the chain or loadAd("gdt") continues it.
                boolean isDuplicate = AdSelector.isDuplicateRewardVideoAd(slot.getSlotId(), rewardAd.gdtAd);
                if (adParam.rewardEnabled && isDuplicate) {
                    BLogger.d("UAD_LOG", "请求GDT激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventTracker.reportDuplicate(adInfo);
                    if (adParam.adInfo != null) {
                        if (adParam.adInfo.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            return;
                        }
                        adParam.adInfo.loadAd("gdt");
                    }
                    return;
                }


                AdEventTracker.reportLoaded(adInfo);
                adInfo.fetchDuration = 0;
                if (!adParam.rewardEnabled) {
                    AdEventTracker.reportCache(adInfo);
                }
                BLogger.d("UAD_LOG", "请求GDT激励视频广告成功", !adParam.rewardEnabled);

                // A rewardEnabled request with a driver goes to onDataReady and returns; any other
                // request reaches rewardListener.onLoad when one is set.
                if (adParam.adInfo != null && adParam.rewardEnabled) {
                    adParam.adInfo.onDataReady(rewardAd);
                    return;
                }

                if (adParam.rewardListener != null) {
                    adParam.rewardListener.onLoad(rewardAd);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // Stores the show time in the shared lastShowTime used by onADClose for the
                // duration.
                lastShowTime = System.currentTimeMillis();
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onVideoComplete();
                }
                AdEventTracker.reportFinish(rewardAd.getAdInfo());
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (rewardAd.getAdInteractionListener() != null) {
                    // The reward is granted on the SDK's onReward with no extra check; the second
                    // argument is 2 when WaterfallAdManager.feedDialogPreloaded is set, else 1.
                    // transId is read from the SDK map and becomes the string "null" if absent,
                    // then goes into the ad_reward event as trans_id. rewardPreloadRunning is set
                    // to true here.
                    rewardAd.getAdInteractionListener().onRewardVerify(true, WaterfallAdManager.feedDialogPreloaded ? 2 : 1, 0, "");
                }
                AdInfo adInfo = rewardAd.getAdInfo();
                String transId = "" + map.get("transId");
                WaterfallAdManager.rewardPreloadRunning = true;
                Map<String, String> params = AdEventTracker.getEventParams(adInfo);
                params.put("trans_id", transId);
                ReportHandler.onEvent("ad_reward", params);
                // For adType "3" the click tips and full countdown tips added by ViewUtils are
                // removed once the reward arrives.
                if (adInfo != null && "3".equals(adInfo.adType)) {
                    ViewUtils.removeClickViewTips();
                    ViewUtils.removeFullCountdownViewTips();
                }
            }

            @Override
            public void onADClose() {
                try {
                    // On close the show-again dialog is offered first, then close and duration are
                    // reported, the video waterfall is preloaded and the keyboard check is
                    // stopped; exceptions are dropped.
                    FeedDialogUtils.showAgainDialog(rewardAd.getAdInteractionListener(), rewardAd.getAdInfo());
                    AdEventTracker.reportClose(rewardAd.getAdInfo());
                    long duration = System.currentTimeMillis() - lastShowTime;
                    AdEventTracker.reportShowDuration(rewardAd.getAdInfo(), duration);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    AdSlotLoader.preloadUnionVideoAd(rewardAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }

            @Override
            public void onADExpose() {
                // cacheTime is copied from the wrapper onto its info before reportExpose is
                // called.
                if (rewardAd.getAdInfo() != null) {
                    rewardAd.getAdInfo().cacheTime = rewardAd.getCacheTime();
                }
                AdEventTracker.reportExpose(rewardAd.getAdInfo());

                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (rewardAd.getAdInfo() != null) {
                    Ak.c(rewardAd.getAdInfo().packageName);
                }
            }

            @Override
            public void onADClick() {
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventTracker.reportClick(rewardAd.getAdInfo());
                // clicked is not declared in this anonymous body, so it comes from
                // RewardVideoCallback and limits the click-once report and install registration to
                // the first click.
                if (rewardAd.getAdInfo() != null && rewardAd.getAdInfo().rewardOnClick && !clicked) {
                    AdEventTracker.reportClickOnce(rewardAd.getAdInfo());
                    addInstallListener(rewardAd.getAdInfo().packageName, rewardAd.getAdInfo());
                    clicked = true;
                }
            }

        };

        RewardVideoAD rewardVideoAD = new RewardVideoAD(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                slot.getUnitId(),
                callback
        );

        try {
            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()))
                    .setCustomData(ExtraParamsUtils.getExtraParams(currentAppId, slot))
                    .build());
        } catch (Exception e) {

        }
        callback.rewardAd.gdtAd = rewardVideoAD;
        rewardVideoAD.loadAD();
    }

    /**
     * Fetches a full-screen splash for the full-screen pipeline, using the ADX manager's splash
     * timeout cast to int. It is built on getCurrentActivity, unlike the other loaders, which use
     * getCurrentNotAdActivity. Routing matches the other AdRequest loaders, except that onNoAD
     * checks adInfo.isExhausted() instead of handleError.
     */
    public static void loadFullScreenSplashAd(
            final UnionAdSlot slot, final AdRequest adParam) {
        if (adParam == null) {
            return;
        }
        if (slot == null) {
            if (adParam.fullScreenListener != null) {
                adParam.fullScreenListener.onError(60001, "请求GDT全屏开屏广告错误");
            }
            if (adParam.rewardEnabled) {

            } else {
                AdEventTracker.reportErrorCode(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_SPLASH_LOG", "请求GDT全屏开屏广告错误 60001", true);
            return;
        }
        long fetchDelay = AdTool.getAdTool().getAdxManager().getSplashTimeout();
        // TAG prefixes every log line of this load with slot id and unit id, so interleaved loads
        // can be told apart.
        final String TAG = slot.getSlotId() + " unitId:" + slot.getUnitId();

        AdEventTracker.reportStart(slot, "gdt", adParam.rewardEnabled);

        BLogger.d("UAD_SPLASH_LOG", TAG + "请求GDT全屏开屏广告");
        final UnionFullScreenAdImpl fullScreenAd = new UnionFullScreenAdImpl(null, "gdt");
        fullScreenAd.gdtSplashAd = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), slot.getUnitId(), new SplashADListener() {

            // presentTime is set in onADPresent and used on dismissal for the show duration;
            // clicked limits the click-once report to the first click.
            private long presentTime = 0;
            private boolean clicked;

            @Override
            public void onADExposure() {
                BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADExposure");
                AdEventTracker.reportExpose(fullScreenAd.getAdInfo());
            }

            @Override
            public void onADClicked() {
                BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADClicked");
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventTracker.reportClick(fullScreenAd.getAdInfo());
                if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().rewardOnClick && !clicked) {
                    AdEventTracker.reportClickOnce(fullScreenAd.getAdInfo());
                    addInstallListener(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADTick(long l) {
                BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADTick:" + l);
            }

            @Override
            public void onADDismissed() {
                BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADDismissed");

                // Dismissal reports close and duration, then gives the listener onAdClose followed
                // by onRewardVerify(true). The render listener is also told onRenderFail with "gdt
                // onADDismissed", and the video waterfall is preloaded.
                AdEventTracker.reportClose(fullScreenAd.getAdInfo());
                AdEventTracker.reportShowDuration(fullScreenAd.getAdInfo(), System.currentTimeMillis() - presentTime);
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdClose();
                    fullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }

                if (fullScreenAd.renderListener != null) {
                    fullScreenAd.renderListener.onRenderFail("gdt onADDismissed");
                }
                BLogger.d("UAD_SPLASH_LOG", TAG + "gdt preLoadWfVideoAd");
                AdSlotLoader.preloadUnionVideoAd(fullScreenAd.getAdInfo());
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adParam.rewardEnabled) {

                } else {
                    AdEventTracker.reportSlotError(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                BLogger.e("UAD_SPLASH_LOG", TAG + "gdt onNoAD fail: " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);
                // Failure routing uses isExhausted instead of handleError: a non-exhausted driver
                // gets loadAd("gdt"), and fullScreenListener sees the error only without a driver
                // or once it is exhausted.
                if (adParam.adInfo != null && !adParam.adInfo.isExhausted()) {
                    adParam.adInfo.loadAd("gdt");
                } else if (adParam.fullScreenListener != null) {
                    adParam.fullScreenListener.onError(adError.getErrorCode(), "请求GDT全屏开屏广告失败 " + adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                presentTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADPresent");
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADLoaded:" + expireTimestamp);
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), fullScreenAd.gdtSplashAd);
                adInfo.codeId = adParam.codeId;
                try {
                    String cpm = "";
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = fullScreenAd.gdtSplashAd.getECPM();
                        adInfo.ecpmLevel = fullScreenAd.gdtSplashAd.getECPMLevel();
                        cpm = String.format("%.2f", fullScreenAd.gdtSplashAd.getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", TAG + "gdt setCpm error:" + e.getMessage());
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.appInfo = slot.getAppInfo();
                adInfo.bidFlag = "1";
                adInfo.webInfo = slot.getWebInfo();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();

                fullScreenAd.setAdInfo(adInfo);

                // The duplicate check reads gdtSplashAd, which was assigned when the SplashAD was
                // constructed, and drops the ad only when rewardEnabled is set.
                boolean isDuplicate = AdSelector.isDuplicateFullScreenAd(slot.getSlotId(), fullScreenAd.gdtSplashAd);
                if (adParam.rewardEnabled && isDuplicate) {
                    BLogger.d("UAD_SPLASH_LOG", TAG + "请求GDT开屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventTracker.reportDuplicate(adInfo);
                    if (adParam.adInfo != null) {
                        if (adParam.adInfo.handleError(60007, "请求GDT开屏视频广告成功、存在相同的物料，不做缓存")) {
                            return;
                        }
                        adParam.adInfo.loadAd("gdt");
                    }
                    return;
                }

                AdEventTracker.reportLoaded(adInfo);
                adInfo.fetchDuration = 0;
                if (!adParam.rewardEnabled) {
                    AdEventTracker.reportCache(adInfo);
                }
                BLogger.d("UAD_SPLASH_LOG", TAG + ("2".equals(adInfo.wfSwitch) ? "请求GDT bidding全屏开屏广告成功 cpm=" + adInfo.cpm : "请求GDT全屏开屏广告成功 cpm=" + adInfo.cpm));

                // A rewardEnabled request with a driver goes to onDataReady and returns; any other
                // request reaches fullScreenListener.onLoad when one is set.
                if (adParam.adInfo != null && adParam.rewardEnabled) {
                    adParam.adInfo.onDataReady(fullScreenAd);
                    return;
                }
                if (adParam.fullScreenListener != null) {
                    adParam.fullScreenListener.onLoad(fullScreenAd);
                }
            }
        }, (int) fetchDelay);

        // fetchFullScreenAdOnly loads without showing; the SDK object sits in gdtSplashAd for a
        // later show and for the bidding notices.
        fullScreenAd.gdtSplashAd.fetchFullScreenAdOnly();
    }

}
