/*
 * Runs rewarded-video ads through the mob ad SDK under the source tag "op" and tells loaded ads
 * whether they won or lost a bid. init starts the SDK asynchronously, and its callbacks set the
 * static sdkInited flag that loadRewardVideo and exitSdk both check. Each load creates its own
 * listener, whose callbacks fill an AdInfo and hand the wrapper to the waterfall handle or the
 * caller's listener. Later callbacks report clicks, playback, reward and close through the
 * wrapper's interaction listener. The bidding methods work out a price from the other side's cpm
 * and pass it to the ad held in the wrapper. The static lastPlayStart and installListeners are
 * shared by every load.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.WeakHashMap;

public final class OppoRewardAds {

    /**
     * Written only from the SDK init callbacks. Until one of them runs, loads fail at once and
     * exitSdk does nothing.
     */
    private static boolean sdkInited;
    /**
     * Maps a package name to its AdInfo and is created on the first add. As a WeakHashMap, it
     * keeps an entry only while the key string is still reachable elsewhere.
     */
    private static WeakHashMap<String, AdInfo> installListeners;

    public static void init(Context context, String slotId, boolean isDebug) {
        // Only the flag set by a callback blocks a repeat call, so a second init made before the
        // first callback arrives still reaches the SDK.
        if (TextUtils.isEmpty(slotId) || sdkInited) {
            return;
        }

        try {
            boolean forbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();
            InitParams.Builder builder = new InitParams.Builder()
                    .setDebug(isDebug);

            // When the ADX manager forbids permissions, the builder gets advance model 2.
            // Otherwise the builder's default is kept.
            if (forbidPerm) {
                builder.setAdvanceModel(2);
            }

            InitParams params = builder.build();
            MobAdManager.getInstance().init(context, slotId, params, new IInitListener() {
                @Override
                public void onSuccess() {
                    sdkInited = true;
                    AdEventTracker.reportInitResult("op", 1, "");
                    BLogger.d("UAD_LOG", "Oppo SDK初始化成功", true);
                }

                @Override
                public void onFailed(String msg) {
                    // a failed init is also marked as done
                    sdkInited = true;
                    AdEventTracker.reportInitResult("op", 0, msg);
                    BLogger.d("UAD_LOG", "Oppo SDK初始化失败：" + msg, true);
                }
            });
        } catch (Exception e) {
            // A throw while building params or starting init leaves sdkInited false and, unlike
            // the callbacks, sends no init report.
            BLogger.e("UAD_LOG", "Oppo SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    public static void exitSdk() {
        try {
            if (sdkInited) {
                // Exit gets only a current non-ad activity. With none, or before init, nothing
                // happens, and any exception is dropped.
                Activity activity = null;
                if (UnionActivityUtils.getInstance().getCurrentNotAdActivity() != null) {
                    activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
                }
                if (activity != null) {
                    MobAdManager.getInstance().exit(activity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null ad is ignored.
     */
    public static void showAd(RewardVideoAd ad) {
        if (ad != null) {
            ad.showAd();
        }
    }

    public static void loadRewardVideo(final UnionAdSlot slot, AdRequest request) {
        // Without a request there is no handle or listener to tell, so the call returns silently.
        if (request == null) {
            return;
        }
        if (slot == null || !sdkInited) {
            // When the SDK is not ready, a waterfall handle with sources left moves on to the next
            // one, passing "op". Only an exhausted or absent handle makes the listener get 60006.
            if (request.adInfo != null && !request.adInfo.isExhausted()) {
                request.adInfo.loadAd("op");
            } else if (request.rewardListener != null) {
                request.rewardListener.onError(60006, "请求Oppo激励视频广告错误");
            }
            // Cache loads send no error report. The code is 60001 when init is done, so the slot
            // was null, and 60006 otherwise.
            if (!request.rewardEnabled) {
                AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(), "op", sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Oppo激励视频广告错误60006", true);
            return;
        }
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求Oppo激励视频广告 unitId=" + slot.getUnitId(), !request.rewardEnabled);
        // A cache load whose unit id already has a cached ad releases the handle and stops.
        // Nothing is requested or reported, and the listener is not called.
        if (request.rewardEnabled && AdCacheHelper.hasCachedForPosition(slot.getUnitId())) {
            if (request.adInfo != null) {
                request.adInfo.release();
            }
            return;
        }
        AdEventTracker.reportRequest(slot, "op", request.rewardEnabled);

        // The callbacks share this wrapper. Its opAd is assigned before loadAd runs, so
        // onAdSuccess can read it.
        final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("op");
        IRewardVideoAdListener listener = new IRewardVideoAdListener() {

            @Override
            public void onAdFailed(String s) {
                BLogger.e("UAD_LOG", "请求Oppo激励视频广告失败 " + s, !request.rewardEnabled);
                if (!request.rewardEnabled) {
                    // Every load failure carries the fixed code 60007 with the SDK's message.
                    AdEventTracker.reportError(slot, "op", 60007, s);
                }
                if (request.adInfo != null) {
                    if (!request.adInfo.handleError(60007, s)) {
                        request.adInfo.loadAd("op");
                    }
                } else {
                    if (request.rewardListener != null) {
                        request.rewardListener.onError(60007, s);
                    }
                }
            }

            @Override
            public void onAdSuccess() {
                AdInfo adInfo = AdInfo.create(
                        slot.getSlotId(),
                        slot.getUnitId(),
                        wrapper.opAd);
                adInfo.sourceName = "op";
                adInfo.codeId = request.codeId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    // When wf_switch is "2", the price comes from the ad itself: getECPM 1234
                    // gives ecpm 1234 and cpm "12.34", and the replace keeps a dot in locales that
                    // write decimals with a comma. Otherwise the slot's configured cpm is used. An
                    // exception is only logged and leaves cpm unset.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = wrapper.opAd.getECPM();
                        adInfo.cpm = String.format("%.2f", wrapper.opAd.getECPM() * 1f / 100).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                // For example, a start at 5000 ms and a load at 5600 ms gives 600. It is zeroed
                // after the loaded report, so only that report carries the measured time.
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                wrapper.setAdInfo(adInfo);
                AdEventTracker.reportLoaded(adInfo);
                adInfo.fetchDuration = 0;
                // The load notification goes out only for loads made outside the cache.
                if (!request.rewardEnabled) {
                    AdEventTracker.reportLoadNotify(adInfo);
                }
                BLogger.d("UAD_LOG", "请求oppo激励视频广告成功", !request.rewardEnabled);
                // Only a cache load with a handle goes to the waterfall. Every other case,
                // including a handle with rewardEnabled false, goes to the listener.
                if (request.adInfo != null && request.rewardEnabled) {
                    request.adInfo.onDataReady(wrapper);
                } else if (request.rewardListener != null) {
                    request.rewardListener.onLoad(wrapper);
                }
            }

            @Override
            public void onAdFailed(int i, String s) {

            }

            @Override
            public void onAdClick(long p0) {
                // A click reaches the interaction listener and the click report, whatever the
                // bidding state.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventTracker.reportClick(wrapper.getAdInfo());
                // For an ad that needs a win notice, the first click sends the click-bidding
                // report and registers the package for install tracking. The flag then blocks both
                // for later clicks on this load.
                if (wrapper.getAdInfo() != null && wrapper.getAdInfo().needWinNotify && !rewarded) {
                    AdEventTracker.reportClickBidding(wrapper.getAdInfo());
                    addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    rewarded = true;
                }
            }

            // This belongs to the per-load listener, so each load tracks its own first click.
            private boolean rewarded;

            @Override
            public void onVideoPlayStart() {
                // This writes the static field, so a close measures the duration from the most
                // recent start of any ad.
                lastPlayStart = System.currentTimeMillis();
                AdEventTracker.reportVideoStart(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                AdEventTracker.reportVideoComplete(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(String p0) {
                // Play errors are reported with 60009 whether or not this was a cache load.
                AdEventTracker.reportError(slot.getSlotId(), "op", 60009, p0);
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onVideoPlayClose(long p0) {
                try {
                    // Video close and landing-page close run the same steps: offer the again
                    // dialog, report the close, report the play duration, then preload the next
                    // union video. A start at 10000 ms and a close at 25000 ms gives 15000. Any
                    // exception is dropped.
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    AdEventTracker.reportLandingClose(wrapper.getAdInfo());
                    AdEventTracker.reportPlayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - lastPlayStart);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    AdSlotLoader.preloadUnionVideoAd(wrapper.getAdInfo());
                } catch (Exception e) {

                }
            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {
                try {
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    AdEventTracker.reportLandingClose(wrapper.getAdInfo());
                    AdEventTracker.reportPlayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - lastPlayStart);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    AdSlotLoader.preloadUnionVideoAd(wrapper.getAdInfo());
                } catch (Exception e) {

                }
            }

            @Override
            public void onReward(Object... objects) {
                AdEventTracker.reportReward(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    // The reward is always verified as true. The second argument is 2 when the
                    // feed dialog was preloaded, else 1.
                    wrapper.getAdInteractionListener().onRewardVerify(true, WaterfallAdManager.feedDialogPreloaded ? 2 : 1, 3000, "");
                }
            }
        };
        // The ad is bound to the current non-ad activity and this load's listener. The fetch is
        // given a 2000 ms timeout.
        wrapper.opAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), listener);
        RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(2000).build();
        wrapper.opAd.loadAd(params);
    }

    public static void addInstallListener(String packageName, AdInfo adInfo) {
        // An empty package name or a null AdInfo is ignored. Adding the same package again
        // replaces the earlier AdInfo.
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进OPPO安装监听队列 " + packageName);
        installListeners.put(packageName, adInfo);
    }

    /**
     * Shared by all loads. It is set on each video start and read when a video or landing page
     * closes.
     */
    private static long lastPlayStart;

    /**
     * Acts only when the winner is a UnionRewardVideoAd with an AdInfo. The winner is then cast to
     * RewardVideoAdWrapper to reach opAd, and any exception, including from that cast, is reported
     * as a bidding error.
     */
    public static void sendWinNotification(long slotId, Object winner, Object loser) {
        try {
            if (winner instanceof UnionRewardVideoAd) {
                if (winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {

                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification ecpm=" + ((UnionRewardVideoAd) winner).getAdInfo().ecpm, true);
                    double reportPrice = 0;
                    if (loser != null && loser instanceof UnionRewardVideoAd) {
                        int lowCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loser).getAdInfo().adxSlotId);
                        // The price is in hundredths: a loser cpm of "3.5" gives 350. A cpm of
                        // exactly "1" is replaced by the lowest cpm for the loser's adx slot, so 4
                        // gives 400.
                        reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) loser).getAdInfo().cpm) ? String.valueOf(lowCpm) : ((UnionRewardVideoAd) loser).getAdInfo().cpm) * 100;
                        BiddingReportData biddingReportData = BiddingReportHelper.getWinReportData("op", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                        // When the helper names a source, its report cpm replaces the price and is
                        // written back to the loser: 2.8 gives 280 and bidPrice "2.8".
                        if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                            reportPrice = biddingReportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) loser).getAdInfo().bidPrice = reportPrice / 100 + "";
                            ((UnionRewardVideoAd) loser).getAdInfo().bidSource = biddingReportData.getSource();
                        }
                    } else {
                        // With no rewarded loser, the price is the slot's average cpm times 100.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "oppo 竞价成功，第二高" + " reportPrice=" + reportPrice, true);
                    // The notify call that follows takes the price cast to int, which drops any
                    // fraction, so 350.9 is sent as 350.
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification setPrice=" + ((UnionRewardVideoAd) winner).getAdInfo().ecpm, true);
                    ((RewardVideoAdWrapper) winner).opAd.notifyRankWin((int) reportPrice);
                    AdEventTracker.reportBiddingResult("op", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            AdEventTracker.reportBiddingError("op", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    public static void sendLossNotification(long slotId, Object winner, Object loser) {
        try {
            // Acts when either side is a UnionRewardVideoAd. The loser must be a
            // RewardVideoAdWrapper to be notified.
            if (winner instanceof UnionRewardVideoAd || loser instanceof UnionRewardVideoAd) {
                if (winner instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
                    double reportPrice;
                    int lowCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winner).getAdInfo().adxSlotId);
                    // The winner's price follows the same rule as the win path: cpm times 100,
                    // with a cpm of exactly "1" replaced by the lowest cpm.
                    reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) winner).getAdInfo().cpm) ? String.valueOf(lowCpm) : ((UnionRewardVideoAd) winner).getAdInfo().cpm) * 100;
                    // A winner source of "gdt" is reported as "ylh", "ks" as "kuai", and any other
                    // source as "other". A source named by the helper can override both the bidder
                    // and the price.
                    String win_bidder = "other";
                    if ("gdt".equals(((UnionRewardVideoAd) winner).getAdInfo().sourceName)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) winner).getAdInfo().sourceName)) {
                        win_bidder = "kuai";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + win_bidder, true);
                    BiddingReportData biddingReportData = BiddingReportHelper.getLossReportData("op", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        reportPrice = biddingReportData.getReportCpm() * 100;
                        if ("gdt".equals(biddingReportData.getSource())) {
                            win_bidder = "ylh";
                        } else if ("ks".equals(biddingReportData.getSource())) {
                            win_bidder = "kuai";
                        }
                        ((UnionRewardVideoAd) loser).getAdInfo().bidPrice = reportPrice / 100 + "";
                        ((UnionRewardVideoAd) loser).getAdInfo().bidSource = biddingReportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + win_bidder, true);
                    }

                    ((RewardVideoAdWrapper) loser).opAd.notifyRankLoss(1, win_bidder, (int) reportPrice);
                    // This report follows notifyRankLoss, which is passed rank 1, the bidder and
                    // the int-truncated price.
                    AdEventTracker.reportBiddingResult("op", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "third_bidding_loss");
                } else if (loser != null) {
                    // Without a usable winner, the loser is told it lost to "other" at the slot's
                    // average cpm times 100, so 2.5 gives 250.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + avgCpm + " win_bidder=" + "onLine", true);
                    ((RewardVideoAdWrapper) loser).opAd.notifyRankLoss(1, "other", (int) (avgCpm * 100));
                    AdEventTracker.reportBiddingResult("op", slotId, null, loser, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            // A failed cast, a null AdInfo or an unparsable cpm all end here, where they are
            // logged and reported as a bidding error.
            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification error=" + e.getMessage());
            AdEventTracker.reportBiddingError("op", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
