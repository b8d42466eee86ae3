/*
 * Wraps one loaded reward video ad from any of several ad SDKs behind the UnionRewardVideoAd
 * interface, so callers can check it, read its waterfall data and show it without knowing which
 * SDK loaded it. The adSource code set at construction picks which SDK field is read by isValid,
 * showRewardVideoAd and getId. showRewardVideoAd posts to the main thread, attaches an
 * SDK-specific listener that reports events through AdEventTracker or ReportHandler and forwards
 * them to the caller's listener, then shows the ad. After a close, each source that handles close
 * here offers the again-dialog and preloads the next ad with the same AdInfo.
 */
package com.lannevel.union.sdk.adimpl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardAds;
import com.lannevel.union.sdk.gdt.PddAdUtils;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.JsonUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance holds one ad. Only the SDK field matching adSource is expected to be set, and
 * loadTime, taken at construction, is the base for both expiry and the reported cache time.
 */
public final class RewardVideoAdWrapper implements UnionRewardVideoAd {
    /**
     * Caller's listener. It is read when the posted show task runs, so it has to be set before
     * that task runs for events to reach the caller.
     */
    private UnionRewardVideoAd.UnionRewardAdInteractionListener adInteractionListener;
    private LiquidRewardVideoAd adxAd;
    /**
     * Waterfall slot data. It is null after the String constructor until setAdInfo is called, and
     * every getter below falls back to a default in that case.
     */
    AdInfo adInfo;
    /**
     * The public SDK fields from here to sspAd are assigned by outside loader code when the String
     * constructor is used; the typed constructors set only their own field.
     */
    public RewardVideoAD gdtAd;
    public TTRewardVideoAd ttAd;
    public KsRewardVideoAd ksAd;
    public com.heytap.msp.mobad.api.ad.RewardVideoAd opAd;
    public com.xunmeng.amiibo.rewardvideo.RewardVideoAD pddAd;
    public RewardedVideoAd noahAd;
    public WindRewardVideoAd sigmobAd;
    public RewardAd hwAd;
    public RewardVideoAd sspAd;
    /**
     * Lower-case source code such as "tt", "ks", "gdt", "adx" or "smb"; showRewardVideoAd compares
     * it ignoring case, isValid compares it exactly.
     */
    private String adSource;
    /** The bidding's wait and base score of the slot that loaded the ad (pdd). */
    public long biddingWaitLength;
    private int biddingBaseScore;
    /**
     * Wall-clock time of the latest show callback (tt onAdShow or ks onVideoPlayStart); exposure
     * durations and reward events subtract it from the current time.
     */
    long showTime = 0;
    private long loadTime = 0;
    /**
     * Bound to the main looper so the show work always runs on the UI thread, whichever thread
     * calls showRewardVideoAd.
     */
    private Handler mainHandler;

    /**
     * Each typed constructor records the load time, fixes the source code and keeps the SDK object
     * together with its slot data.
     */
    public RewardVideoAdWrapper(TTRewardVideoAd ad, AdInfo adInfo) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttAd = ad;
        this.adInfo = adInfo;
    }

    public RewardVideoAdWrapper(KsRewardVideoAd ad, AdInfo adInfo) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadTime = System.currentTimeMillis();
        adSource = "ks";
        ksAd = ad;
        this.adInfo = adInfo;
    }

    public RewardVideoAdWrapper(LiquidRewardVideoAd ad, AdInfo adInfo) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadTime = System.currentTimeMillis();
        adSource = "adx";
        adxAd = ad;
        this.adInfo = adInfo;
    }

    /**
     * Used for sources without a typed constructor. The caller must assign the matching public SDK
     * field and usually call setAdInfo; otherwise isValid still returns true until expiry and
     * showRewardVideoAd reports the ad as not shown.
     */
    public RewardVideoAdWrapper(String source) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadTime = System.currentTimeMillis();
        adSource = source;
        adInfo = null;
    }

    public final void setAdInfo(AdInfo info) {
        adInfo = info;
    }

    /**
     * Stored only; nothing else shown here reads the score.
     */
    public final void setBiddingBaseScore(int score) {
        biddingBaseScore = score;
    }

    public final void setUnionRewardAdInteractionListener(UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    /**
     * Returns false once the ad is older than its valid time, then asks the matching SDK whether
     * the ad can still be shown.
     */
    @Override
    public final boolean isValid() {
        long validDuration;
        if (this.adInfo != null && this.adInfo.validTime > 0) {
            validDuration = this.adInfo.validTime;
        } else {
            // Cached ads expire after 10 minutes by default
            validDuration = 10 * 60 * 1000;
        }
        // Expiry is checked before any SDK readiness check, so an expired ad is invalid even if
        // its SDK still reports it ready. Example: with validTime 0 the limit is 600000 ms,
        // so an ad loaded at 1000 is invalid from 601000 on.
        if (System.currentTimeMillis() - this.loadTime >= validDuration) {
            return false;
        }
        // Each source below falls back to true when its SDK object is null. Sources with no branch
        // here, such as "tt", "adx", "hw" and "pdd", are judged only by the expiry check above.
        if ("op".equals(this.adSource)) {
            if (this.opAd != null) {
                return this.opAd.isReady();
            }
            return true;
        }

        if ("gdt".equals(this.adSource)) {
            if (this.gdtAd != null) {
                return this.gdtAd.isValid();
            }
            return true;
        }

        if ("noah".equals(this.adSource)) {
            if (this.noahAd != null) {
                return this.noahAd.isValid();
            }
            return true;
        }

        if ("smb".equals(this.adSource)) {
            if (this.sigmobAd != null) {
                return this.sigmobAd.isReady();
            }
            return true;
        }
        if ("ks".equals(this.adSource)) {
            if (this.ksAd != null) {
                return this.ksAd.isAdEnable();
            }
            return true;
        }

        if ("ssp".equals(this.adSource)) {
            if (this.sspAd != null) {
                return this.sspAd.isReady();
            }
            return true;
        }

        return true;
    }

    @Override
    public final AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public final boolean isApp() {
        return this.adInfo != null?this.adInfo.isApp:true;
    }

    /**
     * Index passed along with rewards: 2 when the feed dialog has been preloaded, otherwise 1.
     */
    @Override
    public final int getAdIndex() {
        return WaterfallAdManager.feedDialogPreloaded?2:1;
    }

    /**
     * Returns -1 when there is no slot data.
     */
    @Override
    public final int getProType() {
        return this.adInfo != null?this.adInfo.proType:-1;
    }

    @Override
    public final UnionRewardVideoAd.UnionRewardAdInteractionListener getAdInteractionListener() {
        return this.adInteractionListener;
    }

    /**
     * True only when closeFlag is exactly "1". A null AdInfo or a null flag gives false.
     */
    @Override
    public final boolean isClose() {
        return this.adInfo != null ?(this.adInfo.closeFlag != null ?"1".equals(this.adInfo.closeFlag):false):false;
    }

    /**
     * Empty string without slot data; otherwise the stored value, which may itself be null.
     */
    @Override
    public final String getWfSort() {
        return this.adInfo == null ? "" :this.adInfo.wfSort;
    }

    /**
     * Picks the price field by source. For example, source "adx" or "ctest" returns adxCpm, any
     * other source returns cpm, and no AdInfo returns "0".
     */
    @Override
    public final String getCpm() {
        String cpm = this.adInfo != null ?this.adInfo.cpm:"0";
        return this.adInfo == null || !"adx".equals(this.adInfo.source) && !"ctest".equals(this.adInfo.source) ?cpm:this.adInfo.adxCpm;
    }

    /**
     * Reads the source from AdInfo, not adSource, so it is null before setAdInfo even when
     * adSource is set.
     */
    @Override
    public final String source() {
        return this.adInfo != null ?this.adInfo.source:null;
    }

    /**
     * Work is split by adSource. Each branch needs both the source match and a non-null SDK object
     * (ssp needs only the match); anything that fails both ends in the final branch, which reports
     * the ad as not shown.
     */
    @Override
    public final void showRewardVideoAd(Activity activity) {
        BLogger.d("UAD_LOG", "showRewardVideoAd this.adSource " + adSource);
        // The activity is recorded before posting, so it is stored even if the show later fails.
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(activity);
        // Everything below runs later on the main thread, so callers must not expect the ad or its
        // listeners to be set up when this method returns.
        mainHandler.post(new Runnable() {
            public final void run() {
                boolean showFlag = false;
                if (RewardVideoAdWrapper.this.adInfo != null) {
                    // Cache age is taken when the task runs, not when show was called, and is kept
                    // on AdInfo for later reports.
                    RewardVideoAdWrapper.this.adInfo.cacheTime = RewardVideoAdWrapper.this.getCacheTime();
                    showFlag = RewardVideoAdWrapper.this.adInfo.adxShowFlag;
                }
                // Counted before any branch is chosen, so a failed or skipped show still adds to
                // the reward ad count.
                UnionRewardAdCountUtils.addRewardAdCount();
                if(("adx".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) || "ctest".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource)) && RewardVideoAdWrapper.this.adxAd != null) {
                    // A local copy of the listener is used, so replacing the listener after this
                    // point does not affect this show.
                    UnionRewardVideoAd.UnionRewardAdInteractionListener listener = RewardVideoAdWrapper.this.adInteractionListener;
                    RewardVideoAdWrapper.this.adxAd.setInteractionListener(new LiquidRewardVideoAd.InteractionListener() {
                        public final void onAdShow() {
                            if(listener != null) {
                                listener.onAdShow();
                            }

                        }

                        public final void onAdClick(int clickType) {
                            if(listener != null) {
                                listener.onAdVideoBarClick();
                            }

                        }

                        // For adx, close does not send a close or duration report from this
                        // wrapper; it only offers the again-dialog and preloads the next ad.
                        public final void onAdClose() {
                            FeedDialogUtils.showAgainDialog(listener, RewardVideoAdWrapper.this.adInfo);
                            AdSlotLoader.preloadUnionVideoAd(RewardVideoAdWrapper.this.adInfo);
                        }

                        public final void onVideoComplete() {
                            if(listener != null) {
                                listener.onVideoComplete();
                            }

                        }

                        public final void onRewardVerify() {
                            if(listener != null) {
                                // The adx reward always reports success with amount 0 and no
                                // message.
                                listener.onRewardVerify(true, WaterfallAdManager.feedDialogPreloaded?2:1, 0, "");
                            }

                        }
                    });
                    // showFlag comes from AdInfo.adxShowFlag and stays false when there is no
                    // AdInfo.
                    RewardVideoAdWrapper.this.adxAd.showRewardVideoAd(activity, showFlag);
                } else if("tt".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.ttAd != null) {
                    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener = RewardVideoAdWrapper.this.adInteractionListener;
                    RewardVideoAdWrapper.this.ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        public final void onAdShow() {
                            AdEventTracker.reportShow(RewardVideoAdWrapper.this.adInfo);
                            // Recorded here and not at show time, so exposure durations below
                            // measure from when the SDK actually reports the ad on screen.
                            RewardVideoAdWrapper.this.showTime = System.currentTimeMillis();
                            if(listener != null) {
                                listener.onAdShow();
                            }

                            // Keyboard checking started here is stopped in onAdClose, so the two
                            // callbacks must stay paired.
                            SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                            if(RewardVideoAdWrapper.this.adInfo != null) {
                                Ak.c(RewardVideoAdWrapper.this.adInfo.packageName);
                            }

                        }

                        public final void onAdVideoBarClick() {
                            AdEventTracker.reportClick(RewardVideoAdWrapper.this.adInfo);
                            if(listener != null) {
                                listener.onAdVideoBarClick();
                            }

                        }

                        public final void onAdClose() {
                            AdEventTracker.reportClose(RewardVideoAdWrapper.this.adInfo);
                            // Duration is close time minus showTime. If onAdShow never fired,
                            // showTime is still 0 and the value equals the current epoch
                            // milliseconds.
                            AdEventTracker.reportExposureDuration(RewardVideoAdWrapper.this.adInfo, System.currentTimeMillis() - RewardVideoAdWrapper.this.showTime);
                            FeedDialogUtils.showAgainDialog(listener, RewardVideoAdWrapper.this.adInfo);
                            AdSlotLoader.preloadUnionVideoAd(RewardVideoAdWrapper.this.adInfo);
                            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                        }

                        public final void onVideoComplete() {
                            AdEventTracker.reportVideoComplete(RewardVideoAdWrapper.this.adInfo);
                            if(listener != null) {
                                listener.onVideoComplete();
                            }

                        }

                        public final void onVideoError() {
                            if(listener != null) {
                                listener.onVideoError();
                            }

                        }

                        // The older reward callback only reports an "ad_old_reward" event; the
                        // caller's listener hears about rewards through onRewardArrived instead.
                        public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            AdInfo info = RewardVideoAdWrapper.this.adInfo;
                            long exposureTime = System.currentTimeMillis() - RewardVideoAdWrapper.this.showTime;
                            Map params = AdEventTracker.buildParams(info);
                            params.put("exposureTime", String.valueOf(exposureTime));
                            params.put("rewardAmount", String.valueOf(rewardAmount));
                            params.put("rewardVerify", String.valueOf(rewardVerify));
                            params.put("rewardName", String.valueOf(rewardName));
                            params.put("errorCode", String.valueOf(errorCode));
                            params.put("errorMsg", errorMsg);
                            ReportHandler.onEvent("ad_old_reward", params);
                        }

                        public final void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo) {
                            AdInfo info = RewardVideoAdWrapper.this.adInfo;
                            long exposureTime = System.currentTimeMillis() - RewardVideoAdWrapper.this.showTime;
                            // Only rewardType 0 counts as the main reward. Any other type is
                            // reported as "ad_reward_advanced" and is not forwarded to the
                            // listener.
                            if(rewardType == 0) {
                                // Set on every main reward. Nothing in this file resets it.
                                WaterfallAdManager.rewardPreloadRunning = true;
                                Map params = AdEventTracker.buildParams(info);
                                params.put("exposureTime", String.valueOf(exposureTime));
                                params.put("rewardType", String.valueOf(rewardType));
                                params.put("rewardVerify", String.valueOf(rewardVerify));
                                params.put("extraInfo", JsonUtils.getJson(extraInfo));
                                ReportHandler.onEvent("ad_reward", params);
                                // Click-tip views are removed only for clickTipsType 3.
                                if(info != null && info.clickTipsType == 3) {
                                    ViewUtils.removeClickViewTips();
                                }

                                if(listener != null) {
                                    // Unlike the other sources, which pass 0, this call passes
                                    // 3000 as the third argument and forwards the SDK's own verify
                                    // result.
                                    listener.onRewardVerify(rewardVerify, WaterfallAdManager.feedDialogPreloaded?2:1, 3000, "");
                                }
                            } else {
                                Map advancedParams = AdEventTracker.buildParams(info);
                                advancedParams.put("exposureTime", String.valueOf(exposureTime));
                                advancedParams.put("rewardType", String.valueOf(rewardType));
                                advancedParams.put("rewardVerify", String.valueOf(rewardVerify));
                                advancedParams.put("extraInfo", JsonUtils.getJson(extraInfo));
                                ReportHandler.onEvent("ad_reward_advanced", advancedParams);
                            }

                        }

                        public final void onSkippedVideo() {
                            AdEventTracker.reportSkip(RewardVideoAdWrapper.this.adInfo);
                            if(listener != null) {
                                listener.onSkippedVideo();
                            }

                        }
                    });
                    // The download listener is attached only when the interaction type is 4; other
                    // tt ads get no download start or finish reports.
                    if(RewardVideoAdWrapper.this.ttAd.getInteractionType() == 4) {
                        RewardVideoAdWrapper.this.ttAd.setDownloadListener(new TTAppDownloadListener() {
                            // Per-listener flags so the SDK's repeated progress and finish
                            // callbacks produce one start report and one finish report each.
                            private boolean downloadFinished = false;
                            private boolean downloadStarted = false;

                            public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if(!this.downloadStarted) {
                                    BLogger.d("UAD_LOG", "头条激励视频广告下载开始");
                                    AdEventTracker.reportDownloadStart(RewardVideoAdWrapper.this.adInfo);
                                    this.downloadStarted = true;
                                }

                            }

                            public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                BLogger.d("UAD_LOG", "头条激励视频广告下载出错");
                            }

                            public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if(!this.downloadFinished) {
                                    BLogger.d("UAD_LOG", "头条激励视频广告下载完成");
                                    AdEventTracker.reportDownloadFinish(RewardVideoAdWrapper.this.adInfo);
                                    if(RewardVideoAdWrapper.this.adInfo != null) {
                                        String packageName = RewardVideoAdWrapper.this.adInfo.packageName;
                                        BLogger.d("UAD_LOG", "准备安装头条激励视频广告 " + packageName);
                                        // Install tracking is registered only when AdInfo exists;
                                        // the finish report above is sent either way.
                                        TtAdLoader.addInstallListener(packageName, RewardVideoAdWrapper.this.adInfo);
                                    }

                                    this.downloadFinished = true;
                                }

                            }

                            public final void onInstalled(String fileName, String appName) {
                            }

                            public final void onIdle() {
                            }
                        });
                    }

                    RewardVideoAdWrapper.this.ttAd.showRewardVideoAd(activity);
                    // Cleared right after showing, so a second call to showRewardVideoAd fails the
                    // tt branch and is reported as not shown instead of showing the same ad again.
                    RewardVideoAdWrapper.this.ttAd = null;
                } else if("gdt".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.gdtAd != null) {
                    BLogger.d("UAD_LOG", "GDTHelper.showRewardVideoAd");
                    // gdt, ssp, op and pdd hand the ad and slot data to helper classes; those
                    // branches set no listener here, so reporting and callbacks for them happen
                    // outside this file.
                    GdtAdHelper.showRewardVideoAd(RewardVideoAdWrapper.this.gdtAd, RewardVideoAdWrapper.this.adInfo);
                } else if("ssp".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource)) {
                    BaiduSspAdHelper.showRewardVideo(RewardVideoAdWrapper.this.sspAd, RewardVideoAdWrapper.this.adInfo);
                } else if("ks".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.ksAd != null) {
                    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener = RewardVideoAdWrapper.this.adInteractionListener;
                    // Readiness is checked again at show time, because the ad can become unusable
                    // between loading and this task running.
                    if (RewardVideoAdWrapper.this.ksAd != null && RewardVideoAdWrapper.this.ksAd.isAdEnable()) {
                        RewardVideoAdWrapper.this.ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            // Set on the first click of an app ad, so download start is reported
                            // and install tracking is registered only once per show.
                            private boolean rewardGranted = false;

                            public final void onVideoPlayStart() {
                                AdEventTracker.reportShow(RewardVideoAdWrapper.this.adInfo);
                                RewardVideoAdWrapper.this.showTime = System.currentTimeMillis();
                                if(listener != null) {
                                    listener.onAdShow();
                                }

                                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                                if(RewardVideoAdWrapper.this.adInfo != null) {
                                    Ak.c(RewardVideoAdWrapper.this.adInfo.packageName);
                                }

                            }

                            public final void onVideoPlayError(int code, int extra) {
                                // The play error goes out with fixed code 60009 and a detail
                                // string joining the SDK's two values, for example code 2 and
                                // extra 5 give "2:5".
                                AdEventTracker.reportError(RewardVideoAdWrapper.this.adInfo.slotId, "ks", 60009, code + ":" + extra);
                                if(listener != null) {
                                    listener.onVideoError();
                                }

                            }

                            public final void onVideoPlayEnd() {
                                AdEventTracker.reportVideoComplete(RewardVideoAdWrapper.this.adInfo);
                                if(listener != null) {
                                    listener.onVideoComplete();
                                }

                            }

                            public final void onVideoSkipToEnd(long playDuration) {
                                BLogger.d("UAD", "onVideoSkipToEnd:" + playDuration);
                            }

                            public final void onAdClicked() {
                                AdEventTracker.reportClick(RewardVideoAdWrapper.this.adInfo);
                                if(listener != null) {
                                    listener.onAdVideoBarClick();
                                }

                                if(RewardVideoAdWrapper.this.adInfo.isApp && !this.rewardGranted) {
                                    AdEventTracker.reportDownloadStart(RewardVideoAdWrapper.this.adInfo);
                                    KsAdHelper.addInstallListener(RewardVideoAdWrapper.this.adInfo.packageName, RewardVideoAdWrapper.this.adInfo);
                                    this.rewardGranted = true;
                                }

                            }

                            // Dismiss plays the role of close for ks: close and duration reports,
                            // the again-dialog, a preload, then keyboard checking stops.
                            public final void onPageDismiss() {
                                AdEventTracker.reportClose(RewardVideoAdWrapper.this.adInfo);
                                AdEventTracker.reportExposureDuration(RewardVideoAdWrapper.this.adInfo, System.currentTimeMillis() - RewardVideoAdWrapper.this.showTime);
                                FeedDialogUtils.showAgainDialog(listener, RewardVideoAdWrapper.this.adInfo);
                                AdSlotLoader.preloadUnionVideoAd(RewardVideoAdWrapper.this.adInfo);
                                SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                            }

                            public final void onRewardVerify() {
                                AdEventTracker.reportReward(RewardVideoAdWrapper.this.adInfo);
                                if(listener != null) {
                                    listener.onRewardVerify(true, WaterfallAdManager.feedDialogPreloaded?2:1, 0, "");
                                }

                            }

                            // The extra, step and map-based reward callbacks are left empty; only
                            // the plain onRewardVerify grants the reward to the listener.
                            public final void onExtraRewardVerify(int extraRewardType) {
                            }

                            public final void onRewardStepVerify(int taskType, int currentTaskStatus) {
                            }

                            public final void onRewardVerify(Map<String, Object> extra) {
                            }
                        });
                        // The second argument is null, so the SDK shows with its default settings.
                        RewardVideoAdWrapper.this.ksAd.showRewardVideoAd(activity, null);
                    } else {
                        // An unready ks ad is not shown; it is logged and reported as not shown
                        // with source "ks".
                        BLogger.e("UAD_LOG", "暂⽆可⽤激励视频⼴告，请等待缓存加载或者重新刷新");
                        AdEventTracker.reportNotShown(RewardVideoAdWrapper.this.adInfo, "ks");
                    }
                } else if("op".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.opAd != null) {
                    OppoRewardAds.showAd(RewardVideoAdWrapper.this.opAd);
                } else if("hw".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.hwAd != null) {
                    // The hw path records no showTime and sends no exposure duration; it only
                    // reports show, reward and close.
                    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener = RewardVideoAdWrapper.this.adInteractionListener;
                    RewardVideoAdWrapper.this.hwAd.setRewardAdListener(new RewardAdListener() {
                        public final void onRewardAdOpened() {
                            AdEventTracker.reportShow(RewardVideoAdWrapper.this.adInfo);
                            if(listener != null) {
                                listener.onAdShow();
                            }
                        }

                        public final void onRewarded() {
                            AdEventTracker.reportReward(RewardVideoAdWrapper.this.adInfo);
                            if(listener != null) {
                                listener.onRewardVerify(true, WaterfallAdManager.feedDialogPreloaded?2:1, 0, "");
                            }
                        }

                        // Close here is followed by the same again-dialog and preload as the other
                        // sources that handle close.
                        public final void onRewardAdClosed() {
                            AdEventTracker.reportClose(RewardVideoAdWrapper.this.adInfo);
                            FeedDialogUtils.showAgainDialog(listener, RewardVideoAdWrapper.this.adInfo);
                            AdSlotLoader.preloadUnionVideoAd(RewardVideoAdWrapper.this.adInfo);
                        }
                    });
                    RewardVideoAdWrapper.this.hwAd.show(activity);
                } else if("pdd".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.pddAd != null) {
                    PddAdUtils.showRewardVideo(RewardVideoAdWrapper.this.pddAd);
                } else if("noah".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.noahAd != null) {
                    RewardedVideoAd noahVideoAd = RewardVideoAdWrapper.this.noahAd;
                    // Validity is checked again before showing; an invalid ad is reported as not
                    // shown under "noah".
                    if(noahVideoAd != null && noahVideoAd.isValid()) {
                        BLogger.d("UAD_LOG", "noah 展示广告");
                        noahVideoAd.show();
                    } else {
                        BLogger.d("UAD_LOG", "noah noShowRewardVideoAd");
                        AdEventTracker.reportNotShown(RewardVideoAdWrapper.this.adInfo, "noah");
                    }
                } else if("smb".equalsIgnoreCase(RewardVideoAdWrapper.this.adSource) && RewardVideoAdWrapper.this.adInfo != null && RewardVideoAdWrapper.this.sigmobAd != null) {
                    // This branch also needs AdInfo, because the scene id comes from its slotId
                    // and the not-shown reports pass it on.
                    WindRewardVideoAd windAd = RewardVideoAdWrapper.this.sigmobAd;
                    AdInfo info = RewardVideoAdWrapper.this.adInfo;

                    try {
                        if(windAd != null && windAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob reward show...");
                            HashMap options = new HashMap();
                            // Scene options are passed as string values; the slot id is converted
                            // with String.valueOf.
                            options.put("scene_id", String.valueOf(info.slotId));
                            options.put("scene_desc", "看视频奖励");
                            windAd.show(options);
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob noShowRewardVideoAd:" + info.adId);
                            AdEventTracker.reportNotShown(info, "smb");
                        }
                    } catch (Exception e) {
                        // Any exception from the readiness check or show is caught and reported as
                        // not shown, so it does not escape the main-thread task.
                        AdEventTracker.reportNotShown(info, "smb");
                        BLogger.d("UAD_LOG", "Sigmob reward error:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // Reached for unknown sources and for known sources whose SDK object is null;
                    // the report carries adSource, which may differ from AdInfo's source.
                    BLogger.e("UAD_LOG", "noShowRewardVideoAd");
                    AdEventTracker.reportNotShown(RewardVideoAdWrapper.this.adInfo, RewardVideoAdWrapper.this.adSource);
                }
            }
        });
    }

    /**
     * For adx the id comes from the adx ad when it exists; otherwise AdInfo's adId is used, or an
     * empty string when there is no AdInfo.
     */
    public final String getId() {
        if("adx".equalsIgnoreCase(adSource)) {
            if(adxAd != null) {
                return adxAd.getId();
            }
        }

        return adInfo != null?adInfo.adId:"";
    }

    /**
     * Age since load in whole seconds, rounded down by integer division and returned as text. For
     * example, 125400 ms after loading this gives "125".
     */
    public final String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000;
    }
}
