/*
 * Connects the Sigmob WindAds SDK to the union ad layer. It starts the SDK once from an
 * "appId&appKey" code id, loads splash, reward video, interstitial full-screen and full-screen
 * splash ads, and sends bidding win and loss prices back to the SDK. Each loader builds a union
 * wrapper and registers an SDK listener that fills an AdInfo from the slot config on load success;
 * it stores the SDK ad object in the wrapper and only then calls loadAd. The win and loss senders
 * later read that stored SDK object from the wrapper and deliver prices scaled by 100. The static
 * initialized flag, set only by initSdk, gates the reward and interstitial loaders.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adimpl.SplashAdImpl;
import com.lannevel.union.sdk.adimpl.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public final class SigmobAdapter {

    /**
     * Becomes true once startWithOptions returns without throwing and is never reset, so later
     * initSdk calls do nothing. While it is false, loadRewardVideoAd and loadFullScreenVideoAd
     * fail at once.
     */
    private static boolean initialized;

    /**
     * Tells the winning Sigmob ad it won, passing its own ecpm as AUCTION_PRICE and a second price
     * as HIGHEST_LOSS_PRICE, then records the result with the tracker. The winner's union type
     * picks the branch, and a winner of none of the three types does nothing. Any exception is
     * caught, logged and reported as a third_bidding_win error, for example a cpm string that is
     * not a number or a winner that is not the concrete wrapper the cast expects.
     */
    public static void sendWinNotification(long slotId, Object winner, Object loser) {
        try {
            // Reward ads price from the loser's cpm or the slot average, while the other two types
            // start from the cached maximum across slots.
            if (winner instanceof UnionRewardVideoAd) {
                if (winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification ecpm:" + ((UnionRewardVideoAd) winner).getAdInfo().ecpm);
                    double reportPrice;
                    // The loser's price counts only if the loser is also a reward ad with an
                    // AdInfo; otherwise the slot average is used in the else branch.
                    if (loser != null && loser instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) loser).getAdInfo() != null) {
                        int lowestCpms = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loser).getAdInfo().adxPosition);
                        // A loser cpm of exactly "1" is replaced by the lowest cpm configured for
                        // the loser's adx position, and the result is scaled by 100. Example: cpm
                        // "3.5" gives 350.0, and cpm "1" with a lowest cpm of 5 gives 500.0.
                        reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) loser).getAdInfo().cpm) ? String.valueOf(lowestCpms) : ((UnionRewardVideoAd) loser).getAdInfo().cpm) * 100.0;
                        BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification reportPrice:" + reportPrice);
                        BiddingReportData data = BiddingReportHelper.getWinReportData("smb", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                        // When the helper returns a non-empty source, its report cpm overrides the
                        // computed price. The loser's AdInfo keeps the unscaled value and the
                        // source: a report cpm of 4.2 sends 420.0 and stores "4.2".
                        if (!TextUtils.isEmpty(data.getSource())) {
                            reportPrice = 100.0 * data.getReportCpm();
                            ((UnionRewardVideoAd) loser).getAdInfo().reportPrice = "" + reportPrice / 100.0;
                            ((UnionRewardVideoAd) loser).getAdInfo().reportSource = data.getSource();
                            BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification price:" + reportPrice, true);
                        }
                    } else {
                        // With no usable loser, the slot's average cpm times 100 is sent as the
                        // second price.
                        reportPrice = 100.0 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    }
                    Map<String, Object> param = new HashMap<>();
                    param.put("AUCTION_PRICE", ((UnionRewardVideoAd) winner).getAdInfo().ecpm);
                    param.put("HIGHEST_LOSS_PRICE", reportPrice);
                    // The cast needs the winner to be a RewardVideoAdWrapper. If sigmobAd is null,
                    // the SDK is not notified but the result is still tracked below.
                    if (((RewardVideoAdWrapper) winner).sigmobAd != null) {
                        ((RewardVideoAdWrapper) winner).sigmobAd.sendWinNotificationWithInfo(param);
                    }
                    AdEventTracker.reportBiddingResult("smb", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "third_bidding_win");
                }
            } else if (winner instanceof UnionFullScreenVideoAd) {
                if (winner != null && ((UnionFullScreenVideoAd) winner).getAdInfo() != null) {
                    // Starts from the highest cached cpm across slots, but a loser with an AdInfo
                    // replaces it outright rather than by taking the larger value. Example: cached
                    // 6.0 and loser "2.5" sends 250.0.
                    double price = 100.0 * AdCacheHelper.getMaxCpmAcrossSlots();
                    if (loser != null && loser instanceof UnionFullScreenVideoAd && ((UnionFullScreenVideoAd) loser).getAdInfo() != null) {
                        price = 100.0 * Double.parseDouble(((UnionFullScreenVideoAd) loser).getAdInfo().cpm);
                        BLogger.d("UAD_LOG", "Sigmob full sendWinNotification price:" + price);
                    }
                    // A zero or negative price, from an empty cache or a loser cpm of 0, falls
                    // back to the slot's average cpm times 100.
                    if (price <= 0.0) {
                        price = 100.0 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification price2:" + price);
                    }
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification ecpm:" + ((UnionFullScreenVideoAd) winner).getAdInfo().ecpm, true);
                    Map<String, Object> param = new HashMap<>();
                    param.put("AUCTION_PRICE", ((UnionFullScreenVideoAd) winner).getAdInfo().ecpm);
                    param.put("HIGHEST_LOSS_PRICE", price);
                    // In this adapter each full-screen loader sets only one of these two SDK
                    // fields: the interstitial loader sets one and the full-screen splash loader
                    // the other. The interstitial is checked first, so only one object is
                    // notified.
                    if (((UnionFullScreenAdImpl) winner).sigmobInterstitialAd != null) {
                        ((UnionFullScreenAdImpl) winner).sigmobInterstitialAd.sendWinNotificationWithInfo(param);
                    } else if (((UnionFullScreenAdImpl) winner).sigmobSplashAd != null) {
                        ((UnionFullScreenAdImpl) winner).sigmobSplashAd.sendWinNotificationWithInfo(param);
                    }
                    AdEventTracker.reportBiddingResult("smb", slotId, ((UnionFullScreenVideoAd) winner).getAdInfo(), loser, "third_bidding_win");
                }
            } else if (winner instanceof UnionSplashAd) {
                if (winner != null && ((UnionSplashAd) winner).getAdInfo() != null) {
                    // Same pricing as the full-screen branch: the loser's cpm, when present,
                    // overrides the cached maximum, and a non-positive result falls back to the
                    // slot average.
                    double price = 100.0 * AdCacheHelper.getMaxCpmAcrossSlots();
                    if (loser != null && loser instanceof UnionSplashAd && ((UnionSplashAd) loser).getAdInfo() != null) {
                        price = 100.0 * Double.parseDouble(((UnionSplashAd) loser).getAdInfo().cpm);
                        BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price:" + price);
                    }
                    if (price <= 0.0) {
                        price = 100.0 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price2:" + price);
                    }
                    BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification ecpm:" + ((UnionSplashAd) winner).getAdInfo().ecpm, true);
                    Map<String, Object> param = new HashMap<>();
                    param.put("AUCTION_PRICE", ((UnionSplashAd) winner).getAdInfo().ecpm);
                    param.put("HIGHEST_LOSS_PRICE", price);
                    // The cast needs the winner to be a SplashAdImpl; loadSplashAd sets
                    // smbSplashAd before the SDK load begins.
                    if (((SplashAdImpl) winner).smbSplashAd != null) {
                        ((SplashAdImpl) winner).smbSplashAd.sendWinNotificationWithInfo(param);
                    }
                    AdEventTracker.reportBiddingResult("smb", slotId, ((UnionSplashAd) winner).getAdInfo(), loser, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Every failure in the three branches ends here, including number parsing and casts,
            // so a bad bid does not propagate to the caller.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendWinNotification error:" + e.getMessage());
            AdEventTracker.reportBiddingError("smb", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Starts the Sigmob SDK from a code id of the form appId&appKey. Nothing happens in four
     * cases: the code id is empty, the SDK is already started, the split does not give exactly two
     * parts, or either part is empty. None of these four cases reports an init result. Success
     * reports result 1.
     */
    public static void initSdk(Context context, String codeId) {
        try {
            String appId, appKey;
            if (!TextUtils.isEmpty(codeId) && !initialized) {
                // String.split drops trailing empty parts, so "id&" yields one part and returns.
                // "&key" yields two parts with an empty appId, which the check below rejects, and
                // "a&b&c" yields three parts and returns.
                String[] split = codeId.split("&");
                if (split == null || split.length != 2) {
                    return;
                }
                //Sigmob生成并分配的唯一标识appId
                appId = split[0];
                //Sigmob生成并分配的验证密钥
                appKey = split[1];
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                    WindAds.sharedAds()
                            .startWithOptions(context, new WindAdOptions(appId, appKey));
                    // Set only after startWithOptions returns, so a throwing start leaves the
                    // adapter uninitialized and a later call can try again.
                    initialized = true;
                    AdEventTracker.reportInitResult("smb", 1, "");
                    BLogger.e("UAD_LOG", "Sigmob初始化成功");
                }
            }
        } catch (Exception e) {
            // A throw from the SDK start or the options constructor is reported as result 0, with
            // an empty message when the exception carries none.
            AdEventTracker.reportInitResult("smb", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "Sigmob初始化失败:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loads a standard splash ad and hands it to splashListener on success. Only a null slot is
     * rejected; the initialized flag is not consulted here. On load failure, the optional
     * adHandler is asked to try its next source before the listener sees an error. rewardEnabled
     * suppresses tracker error reports, and timeout becomes the SDK fetch delay.
     */
    public static void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener splashListener, AdHandler adHandler,
                                    String adxPosition, long timeout, boolean rewardEnabled) {
        // With no slot, the listener gets error 60001. Unless rewardEnabled is set, the tracker
        // records the error against slot id 0, since there is no slot to read.
        if (adSlot == null) {
            if (splashListener != null) {
                splashListener.onError(60001, "请求Sigmob开屏广告错误");
            }
            if (!rewardEnabled) {
                AdEventTracker.reportAdError(adSlot != null ? adSlot.getSlotId() : 0L, "smb", 60001, "");
            } else if (adSlot != null) {
                adSlot.getSlotId();
            }
            BLogger.e("UAD_LOG", "请求Sigmob开屏广告错误 60001", true);
            return;
        }
        String logId = adSlot.getSlotId() + " unitId:" + adSlot.getUnitId();
        AdEventTracker.reportRequest(adSlot, "smb");
        BLogger.d("UAD_LOG", logId + " Sigmob请求开屏广告");
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(adSlot.getUnitId(), null, null);
        // Auto-hide is disabled, and the timeout, narrowed to int, becomes the fetch delay handed
        // to the SDK.
        splashAdRequest.setDisableAutoHideAd(true);
        splashAdRequest.setFetchDelay((int) timeout);
        // The wrapper is created first so the anonymous listener can capture it; its smbSplashAd
        // field is filled just before loadAd.
        final SplashAdImpl splashAd = new SplashAdImpl("smb");
        final WindSplashAD windSplashAD = new WindSplashAD(splashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", logId + " Sigmob onSplashAdLoadSuccess:" + placementId);
                // Runs after loadAd, so reading splashAd.smbSplashAd here depends on the
                // assignment made before loadAd.
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), splashAd.smbSplashAd);
                adInfo.codeId = adxPosition;
                try {
                    // Only when wf_switch is "2" does the SDK's own ecpm set the price: ecpm
                    // "1234" gives ecpm 1234 and cpm "12.34". The comma replace keeps a dot in
                    // locales whose default decimal mark is a comma. Otherwise the slot's
                    // configured cpm is used. A non-integer ecpm string makes parseInt throw,
                    // which is only logged and leaves both fields unset.
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(splashAd.smbSplashAd.getEcpm());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(splashAd.smbSplashAd.getEcpm()) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.unitId = adSlot.getUnitId();
                adInfo.validTime = adSlot.getValid_time();
                // Fetch duration is measured from the slot's start-fetch time and reported with
                // the loaded event. It is then zeroed so the same AdInfo does not carry it into
                // later reports.
                adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                splashAd.setAdInfo(adInfo);
                AdEventTracker.reportAdLoaded(adInfo);
                adInfo.fetchDuration = 0;
                // The listener receives the wrapper only after its AdInfo is set, so onLoad can
                // read the price and slot config.
                if (splashListener != null) {
                    splashListener.onLoad(splashAd);
                }
                BLogger.d("UAD_SPLASH_LOG", ("2".equals(adInfo.wfSwitch) ? logId + "Sigmob请求bidding全屏开屏广告成功 cpm=" : logId + "Sigmob请求全屏开屏广告成功 cpm=") + adInfo.cpm);
            }

            @Override
            public void onSplashAdShow(String placementId) {
                BLogger.d("UAD_LOG", logId + " Sigmob onSplashAdShow:" + placementId);
                // Show tracking uses the AdInfo set at load success; the interaction listener gets
                // onAdShow with a null argument.
                AdEventTracker.reportShow(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                //广告加载失败
                int errCode = error.getErrorCode();
                String erroMsg = error.getMessage();
                BLogger.d("UAD_LOG", logId + " Sigmob onSplashAdLoadFail:" + placementId + " error:" + errCode + " msg:" + erroMsg);
                // Load errors go to the tracker only when rewardEnabled is false.
                if (!rewardEnabled) {
                    AdEventTracker.reportAdError(adSlot, "smb", 60007, errCode + ":" + erroMsg);
                } else {
                    new StringBuilder().append(errCode).append(":").append(erroMsg);
                }

                // A handler that is not exhausted takes over by trying its next source, and the
                // splash listener is not told of this failure. onError fires only when there is no
                // handler or the handler is exhausted.
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd("smb");
                    return;
                }

                if (splashListener != null) {
                    splashListener.onError(error.getErrorCode(), "请求Sigmob开屏广告失败 " + error.getMessage());
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError error, String placementId) {
                //广告展示失败
                int errCode = error.getErrorCode();
                String erroMsg = error.getMessage();
                BLogger.d("UAD_LOG", logId + " Sigmob onSplashAdShowError:" + placementId + " error:" + errCode + " msg:" + erroMsg);

                if (!rewardEnabled) {
                    AdEventTracker.reportAdError(adSlot, "smb", 60009, errCode + ":" + erroMsg);
                } else {
                    new StringBuilder().append(errCode).append(":").append(erroMsg);
                }
                // Show errors go to the same splash listener used for load errors, not to the
                // interaction listener.
                if (splashListener != null) {
                    splashListener.onError(error.getErrorCode(), "Sigmob开屏广告展示失败 " + error.getMessage());
                }
            }

            @Override
            public void onSplashAdClick(String placementId) {
                BLogger.d("UAD_LOG", logId + " Sigmob onSplashAdClick:" + placementId);
                AdEventTracker.reportClick(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                // Download-start tracking and the install listener are registered at most once per
                // loaded ad. The clicked field on this listener instance flips after the first
                // click on an app ad, and a null AdInfo skips the block.
                if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !this.clicked) {
                    AdEventTracker.reportDownloadStart(splashAd.getAdInfo());
                    GdtAdHelper.addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    this.clicked = true;
                }
            }

            @Override
            public void onSplashAdClose(String placementId) {
                // Closing maps to onAdTimeOver, while a skip in the next callback maps to
                // onAdSkip.
                BLogger.d("UAD_LOG", logId + " Sigmob onSplashAdClose:" + placementId);
                AdEventTracker.reportClose(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdTimeOver();
                }
            }

            @Override
            public void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_LOG", logId + " Sigmob onSplashAdSkip:" + placementId);
                AdEventTracker.reportSkip(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }
            }

            // Click guard for this listener; each load creates a new listener, so the guard starts
            // false for every ad.
            private boolean clicked;

        });
        // Must come before loadAd: the load-success callback reads this field for the ecpm and
        // AdInfo, and the bidding notifications use it later.
        splashAd.smbSplashAd = windSplashAD;
        windSplashAD.loadAd();
    }

    /**
     * Loads a reward video. The ad goes to the waterfall's adInfo when rewardEnabled is set and
     * one is present; otherwise it goes to rewardListener. A null request returns silently, and a
     * null slot or an uninitialized SDK fails at once. With rewardEnabled, a unit that already has
     * a cached ad is not requested again.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (adSlot == null || !initialized) {
            if (adRequest.rewardListener != null) {
                adRequest.rewardListener.onError(60006, "请求Sigmob激励视频广告错误");
            }
            if (!adRequest.rewardEnabled) {
                // The tracked code depends on the cause: 60006 when the SDK is not initialized,
                // and 60001 when it is initialized but the slot is null. The listener above always
                // gets 60006.
                AdEventTracker.reportAdError(adSlot != null ? adSlot.getSlotId() : 0L, "smb", initialized ? 60001 : 60006, "");
            } else if (adSlot != null) {
                adSlot.getSlotId();
            }
            BLogger.e("UAD_LOG", "请求Sigmob激励视频广告错误60006", true);
            return;
        }
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求激励视频广告unitId:" + adSlot.getUnitId(), !adRequest.rewardEnabled);
        // A cached ad for this unit short-circuits the request. The waterfall's handleError is
        // given 60007, and if it returns false the waterfall moves on via loadAd; either way no
        // Sigmob request is made.
        if (adRequest.rewardEnabled && AdCacheHelper.hasCachedForPosition(adSlot.getUnitId())) {
            if (adRequest.adInfo != null && !adRequest.adInfo.handleError(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                adRequest.adInfo.loadAd("smb");
            }
            return;
        }
        AdEventTracker.reportRequest(adSlot, "smb", adRequest.rewardEnabled);
        final RewardVideoAdWrapper rewardAd = new RewardVideoAdWrapper("smb");
        WindRewardAdRequest request = new WindRewardAdRequest(adSlot.getUnitId(), null, null);
        WindRewardVideoAd windRewardVideoAd = new WindRewardVideoAd(request);
        windRewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {

            @Override
            public void onRewardAdPreLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess:" + placementId);
            }

            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadFail:" + placementId);
            }

            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdLoadSuccess:" + placementId);
                long slotId = adSlot.getSlotId();
                // AdInfo is built from scratch here, unlike the splash path that uses
                // AdInfo.create; source fields are fixed to smb and adType to "3".
                AdInfo adInfo = new AdInfo(slotId, adSlot.getUnitId());
                adInfo.adSource = "smb";
                adInfo.source = "smb";
                adInfo.adType = "3";
                adInfo.codeId = adRequest.codeId;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        // Same ecpm-to-cpm rule as the splash loader, reading the SDK object that
                        // was attached to rewardAd before loadAd.
                        adInfo.ecpm = Integer.parseInt(rewardAd.sigmobAd.getEcpm());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(rewardAd.sigmobAd.getEcpm()) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess cpm:" + e.getMessage());
                }
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfo.reqCount = adSlot.getReq_count();
                adInfo.retryCount = adSlot.getRty_cn();
                adInfo.isForce = adSlot.isIs_force();
                rewardAd.setAdInfo(adInfo);
                AdEventTracker.reportAdLoaded(adInfo);
                adInfo.fetchDuration = 0L;
                // A preloaded event is reported only for requests where rewardEnabled is false.
                if (!adRequest.rewardEnabled) {
                    AdEventTracker.reportPreloaded(adInfo);
                }
                BLogger.d("UAD_LOG", "Sigmob请求激励视频广告成功", !adRequest.rewardEnabled);
                // Waterfall delivery takes precedence: with rewardEnabled set and an adInfo
                // present, onDataReady receives the wrapper and rewardListener is not called.
                if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                    adRequest.adInfo.onDataReady(rewardAd);
                } else if (adRequest.rewardListener != null) {
                    adRequest.rewardListener.onLoad(rewardAd);
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String placementId) {
                try {
                    int errCode = error.getErrorCode();
                    String erroMsg = error.getMessage();
                    if (!adRequest.rewardEnabled) {
                        AdEventTracker.reportAdError(adSlot, "smb", 60007, errCode + ":" + erroMsg);
                    } else {
                        new StringBuilder().append(errCode).append(":").append(erroMsg);
                    }
                    // When a waterfall adInfo exists, its handleError decides, and false means
                    // advance via loadAd. The listener gets the raw SDK code and message only when
                    // there is no adInfo. Exceptions in this callback are swallowed.
                    if (adRequest.adInfo != null) {
                        if (!adRequest.adInfo.handleError(errCode, erroMsg)) {
                            adRequest.adInfo.loadAd("smb");
                        }
                    } else if (adRequest.rewardListener != null) {
                        adRequest.rewardListener.onError(errCode, erroMsg);
                    }
                    BLogger.e("UAD_LOG", "Sigmob请求激励视频广告失败placementId:" + placementId + " error:" + errCode + " :" + erroMsg);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayStart:" + placementId);
                AdEventTracker.reportShow(rewardAd.getAdInfo());
                // Start time for the play-duration report made when the ad closes.
                showStartTime = System.currentTimeMillis();
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError error, String placementId) {
                try {
                    int errCode = error.getErrorCode();
                    String erroMsg = error.getMessage();
                    // Unlike load errors, play errors are reported whether or not rewardEnabled is
                    // set.
                    AdEventTracker.reportAdError(adSlot.getSlotId(), "smb", 60009, errCode + ":" + erroMsg);
                    if (rewardAd.getAdInteractionListener() != null) {
                        rewardAd.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob播放激励视频广告失败placementId:" + placementId + " error:" + errCode + " :" + erroMsg);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayEnd:" + placementId);
                AdEventTracker.reportPlayEnd(rewardAd.getAdInfo());
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo rewardinfo, String placementId) {
                try {
                    // Reward tracking and verification happen only when the SDK reports isReward.
                    // onRewardVerify gets 2 when the feed dialog has been preloaded, otherwise 1.
                    if (rewardinfo.isReward()) {
                        AdEventTracker.reportRewarded(rewardAd.getAdInfo());
                        if (rewardAd.getAdInteractionListener() != null) {
                            rewardAd.getAdInteractionListener().onRewardVerify(true, WaterfallAdManager.feedDialogPreloaded ? 2 : 1, 0, "");
                        }
                    }
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdRewarded:" + placementId + " reward:" + rewardinfo.isReward());
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                try {
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdClosed:" + placementId);
                    AdEventTracker.reportClose(rewardAd.getAdInfo());
                    // Play duration is the close time minus the start time recorded in
                    // onRewardAdPlayStart.
                    AdEventTracker.reportPlayDuration(rewardAd.getAdInfo(), System.currentTimeMillis() - showStartTime);
                    // After close, the again-dialog is offered with the interaction listener and
                    // this ad's info. The next union video is then preloaded from the same info,
                    // and keyboard status checking is stopped last.
                    FeedDialogUtils.showAgainDialog(rewardAd.getAdInteractionListener(), rewardAd.getAdInfo());
                    BLogger.d("UAD_LOG", "Sigmob preloadUnionVideoAd slotId:" + adSlot.getSlotId());
                    AdSlotLoader.preloadUnionVideoAd(rewardAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdClicked:" + placementId);
                AdEventTracker.reportClick(rewardAd.getAdInfo());
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdVideoBarClick();
                }
                // The public rewarded field serves as the once-per-ad guard for download tracking
                // here, flipped on the first click of an app ad.
                if (rewardAd.getAdInfo() != null && rewardAd.getAdInfo().isApp && !this.rewarded) {
                    AdEventTracker.reportDownloadStart(rewardAd.getAdInfo());
                    GdtAdHelper.addInstallListener(rewardAd.getAdInfo().packageName, rewardAd.getAdInfo());
                    this.rewarded = true;
                }
            }

            public boolean rewarded;
            private long showStartTime = 0L;
        });
        // Attached before loadAd so onRewardAdLoadSuccess can read the ecpm, and so
        // sendWinNotification and sendLossNotification can reach the SDK object.
        rewardAd.sigmobAd = windRewardVideoAd;
        windRewardVideoAd.loadAd();
    }


    /**
     * Shows a loaded splash in the container only when the SDK reports it ready. A null or unready
     * ad is reported as a show error with no AdInfo.
     */
    public static void showSplashAd(WindSplashAD windSplashAD, ViewGroup adContainer) {
        if (windSplashAD != null && windSplashAD.isReady()) {
            windSplashAD.show(adContainer);
        } else {
            AdEventTracker.reportShowError((AdInfo) null, "smb");
        }
    }

    /**
     * Tells a losing Sigmob ad it lost on price. It sends the winning price as AUCTION_PRICE,
     * LOW_PRICE as the reason and an ADN_ID derived from the winner's source. A branch is taken
     * when either side has its union type. The casts assume both sides share that type and that
     * the loser is the concrete wrapper; a mismatch throws and is reported by the final catch.
     */
    public static void sendLossNotification(long slotId, Object winner, Object loser) {
        try {
            if (winner instanceof UnionRewardVideoAd || loser instanceof UnionRewardVideoAd) {
                if (winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification ecpm:" + ((UnionRewardVideoAd) winner).getAdInfo().ecpm, true);
                    // As in the win path, a winner cpm of "1" is swapped for the lowest cpm of its
                    // adx position before scaling by 100. Example: cpm "8" sends 800.0.
                    int lowestCpms = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winner).getAdInfo().adxPosition);
                    double reportPrice = 100.0 * Double.parseDouble("1".equals(((UnionRewardVideoAd) winner).getAdInfo().cpm) ? String.valueOf(lowestCpms) : ((UnionRewardVideoAd) winner).getAdInfo().cpm);
                    // If the helper gives a non-empty source, its report cpm replaces the price
                    // and is written unscaled, with the source, to the loser's AdInfo.
                    BiddingReportData data = BiddingReportHelper.getLossReportData("smb", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                    if (!TextUtils.isEmpty(data.getSource())) {
                        reportPrice = 100.0 * data.getReportCpm();
                        ((UnionRewardVideoAd) loser).getAdInfo().reportPrice = "" + reportPrice / 100.0;
                        ((UnionRewardVideoAd) loser).getAdInfo().reportSource = data.getSource();
                    }
                    Map<String, Object> param = new HashMap<>();
                    param.put("AUCTION_PRICE", reportPrice);
                    param.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    // 获取竞胜方adn_id
                    String winnerAdnId = "smb".equals(((UnionRewardVideoAd) winner).getAdInfo().adSource) ? "1" :
                            "tt".equals(((UnionRewardVideoAd) winner).getAdInfo().adSource) ? "2" :
                                    "ks".equals(((UnionRewardVideoAd) winner).getAdInfo().adSource) ? "4" :
                                            "ssp".equals(((UnionRewardVideoAd) winner).getAdInfo().adSource) ? "5" : "10001";
                    // The winner's source maps to ADN_ID: smb to "1", tt to "2", ks to "4", ssp to
                    // "5", and anything else to "10001".
                    param.put("ADN_ID", winnerAdnId);
                    if (((RewardVideoAdWrapper) loser).sigmobAd != null) {
                        ((RewardVideoAdWrapper) loser).sigmobAd.sendLossNotificationWithInfo(param);
                    }
                    AdEventTracker.reportBiddingResult("smb", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "third_bidding_loss");
                } else if (winner != null || loser == null) {
                    return;
                } else {
                    // Winner is null but a loser exists. The slot's average cpm times 100 is sent
                    // with ADN_ID "10001", and the result is tracked with a null AdInfo.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification avgCpm:" + avgCpm, true);
                    Map<String, Object> param2 = new HashMap<>();
                    param2.put("AUCTION_PRICE", 100.0 * avgCpm);
                    param2.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    param2.put("ADN_ID", "10001");
                    if (((RewardVideoAdWrapper) loser).sigmobAd != null) {
                        ((RewardVideoAdWrapper) loser).sigmobAd.sendLossNotificationWithInfo(param2);
                    }
                    AdEventTracker.reportBiddingResult("smb", slotId, null, loser, "third_bidding_loss");
                }
            } else if (winner instanceof UnionFullScreenVideoAd || loser instanceof UnionFullScreenVideoAd) {
                // Price is the larger of the cached maximum and the winner's cpm, both times 100.
                // Example: cached 3.0 and winner "5.2" sends 520.0, while cached 6.0 keeps 600.0.
                double price = 100.0 * AdCacheHelper.getMaxCpmAcrossSlots();
                AdInfo adInfo = null;
                String winnerAdnId;

                if (winner != null && ((UnionFullScreenVideoAd) winner).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) winner).getAdInfo();
                    if (price < 100.0 * Double.parseDouble(adInfo.cpm)) {
                        price = 100.0 * Double.parseDouble(adInfo.cpm);
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice:" + price);
                    }
                    // 获取竞胜方adn_id
                    winnerAdnId = "smb".equals(((UnionFullScreenVideoAd) winner).getAdInfo().adSource) ? "1" :
                            "tt".equals(((UnionFullScreenVideoAd) winner).getAdInfo().adSource) ? "2" :
                                    "ks".equals(((UnionFullScreenVideoAd) winner).getAdInfo().adSource) ? "4" :
                                            "ssp".equals(((UnionFullScreenVideoAd) winner).getAdInfo().adSource) ? "5" : "10001";
                } else {
                    // Without a winner AdInfo, the ADN_ID is sent as an empty string.
                    winnerAdnId = "";
                }
                // Non-positive prices fall back to the slot average times 100, as in the win path.
                if (price <= 0.0) {
                    price = 100.0 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice2:" + price);
                }
                final Map<String, Object> param3 = new HashMap<>();
                param3.put("AUCTION_PRICE", price);
                param3.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                param3.put("ADN_ID", winnerAdnId);
                // The loser's interstitial object takes precedence; a splash-backed wrapper is
                // notified only if no interstitial is set.
                if (((UnionFullScreenAdImpl) loser).sigmobInterstitialAd != null) {
                    ((UnionFullScreenAdImpl) loser).sigmobInterstitialAd.sendLossNotificationWithInfo(param3);
                } else if (((UnionFullScreenAdImpl) loser).sigmobSplashAd != null) {
                    ((UnionFullScreenAdImpl) loser).sigmobSplashAd.sendLossNotificationWithInfo(param3);
                }
                // The tracker needs an AdInfo, so a blank one is made that carries the sent price
                // unscaled. Example: 450.0 becomes cpm "4.5".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = "" + price / 100.0;
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification adInfo null");
                }
                AdEventTracker.reportBiddingResult("smb", slotId, adInfo, loser, "third_bidding_loss");
            } else if (winner instanceof UnionSplashAd || loser instanceof UnionSplashAd) {
                // Mirrors the full-screen branch: the larger of the cache and winner cpm, an empty
                // ADN_ID without winner info, the average fallback, and a blank AdInfo for
                // tracking.
                double price = 100.0 * AdCacheHelper.getMaxCpmAcrossSlots();
                AdInfo adInfo = null;
                String winnerAdnId1;

                if (winner != null && ((UnionSplashAd) winner).getAdInfo() != null) {
                    adInfo = ((UnionSplashAd) winner).getAdInfo();
                    if (price < 100.0 * Double.parseDouble(adInfo.cpm)) {
                        price = 100.0 * Double.parseDouble(adInfo.cpm);
                        BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice:" + price);
                    }

                    winnerAdnId1 = "smb".equals(((UnionSplashAd) winner).getAdInfo().adSource) ? "1" :
                            "tt".equals(((UnionSplashAd) winner).getAdInfo().adSource) ? "2" :
                                    "ks".equals(((UnionSplashAd) winner).getAdInfo().adSource) ? "4" :
                                            "ssp".equals(((UnionSplashAd) winner).getAdInfo().adSource) ? "5" : "10001";
                } else {
                    winnerAdnId1 = "";
                }

                if (price <= 0.0) {
                    price = 100.0 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice2:" + price);
                }

                final Map<String, Object> param3 = new HashMap<>();
                param3.put("AUCTION_PRICE", price);
                param3.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                param3.put("ADN_ID", winnerAdnId1);
                // The cast needs the loser to be a SplashAdImpl; its SDK object is attached by
                // loadSplashAd.
                if (((SplashAdImpl) loser).smbSplashAd != null) {
                    ((SplashAdImpl) loser).smbSplashAd.sendLossNotificationWithInfo(param3);
                }
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = "" + price / 100.0;
                    BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification adInfo null");
                }
                AdEventTracker.reportBiddingResult("smb", slotId, adInfo, loser, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Catches parse failures and wrong-type casts from every branch, then logs and reports
            // third_bidding_loss errors.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendLossNotification error:" + e.getMessage());
            AdEventTracker.reportBiddingError("smb", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads a Sigmob new-style interstitial as a full-screen ad. It needs a slot and an
     * initialized SDK. Results go to the waterfall adInfo when rewardEnabled is set, otherwise to
     * fullScreenListener. On close, whether the ad earns a reward is decided from the time it was
     * shown, since no SDK reward callback exists here.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (adSlot != null && initialized) {
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "Sigmob请求全屏新插屏视频广告unitId:" + adSlot.getUnitId() + " isBuff:" + adRequest.rewardEnabled);
            AdEventTracker.reportRequest(adSlot, "smb", adRequest.rewardEnabled);
            // The wrapper is built with a null first argument and tagged smb; its
            // sigmobInterstitialAd is set just before loadAd.
            final UnionFullScreenAdImpl fullAd = new UnionFullScreenAdImpl(null, "smb");
            WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(adSlot.getUnitId(), null, null);
            WindNewInterstitialAd windNewInterstitialAd = new WindNewInterstitialAd(request);
            windNewInterstitialAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
                @Override
                public void onInterstitialAdPreLoadSuccess(String placementId) {
                    BLogger.d("UAD_LOG", "Sigmob onInterstitialAdPreLoadSuccess:" + placementId);
                }

                @Override
                public void onInterstitialAdPreLoadFail(String placementId) {
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdPreLoadFail:" + placementId);
                }

                @Override
                public void onInterstitialAdLoadSuccess(String placementId) {
                    BLogger.d("UAD_LOG", "Sigmob onInterstitialAdLoadSuccess:" + placementId);
                    long slotId = adSlot.getSlotId();
                    AdInfo adInfo = new AdInfo(slotId, adSlot.getUnitId());
                    adInfo.adSource = "smb";
                    adInfo.adType = "3";
                    adInfo.codeId = adRequest.codeId;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = Integer.parseInt(fullAd.sigmobInterstitialAd.getEcpm());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(fullAd.sigmobInterstitialAd.getEcpm()) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_LOG", "Sigmob全屏插屏cpm:" + e.getMessage());
                    }
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    // Marked as bidding with isBidding "1" whatever wf_switch holds; the online
                    // status comes from the slot.
                    adInfo.isBidding = "1";
                    adInfo.adOnlineStatus = adSlot.getAd_online_staus();
                    adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    adInfo.reqCount = adSlot.getReq_count();
                    adInfo.retryCount = adSlot.getRty_cn();
                    adInfo.isForce = adSlot.isIs_force();
                    fullAd.setAdInfo(adInfo);
                    AdEventTracker.reportAdLoaded(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!adRequest.rewardEnabled) {
                        AdEventTracker.reportPreloaded(adInfo);
                    }
                    BLogger.d("UAD_LOG", "Sigmob请求全屏视频广告成功", !adRequest.rewardEnabled);
                    // Same routing as the reward loader: the waterfall's onDataReady when
                    // rewardEnabled is set with an adInfo, otherwise the full-screen listener.
                    if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                        adRequest.adInfo.onDataReady(fullAd);
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onLoad(fullAd);
                    }
                }

                @Override
                public void onInterstitialAdLoadError(WindAdError error, String placementId) {
                    try {
                        int errCode = error.getErrorCode();
                        String erroMsg = error.getMessage();
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportAdError(adSlot, "smb", 60007, errCode + ":" + erroMsg);
                        } else {
                            new StringBuilder().append(errCode).append(":").append(erroMsg);
                        }
                        // Failure routing matches the reward loader: the listener sees errors only
                        // when there is no waterfall adInfo.
                        if (adRequest.adInfo != null) {
                            if (!adRequest.adInfo.handleError(errCode, erroMsg)) {
                                adRequest.adInfo.loadAd("smb");
                            }
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(errCode, erroMsg);
                        }
                        BLogger.e("UAD_LOG", "Sigmob onInterstitialAdLoadError:" + placementId + " error:" + errCode + ":" + erroMsg);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onInterstitialAdShow(String placementId) {
                    BLogger.d("UAD_LOG", "Sigmob onInterstitialAdShow:" + placementId);
                    // Start time for the duration measured in onInterstitialAdClosed.
                    showStartTime = System.currentTimeMillis();
                    AdEventTracker.reportShow(fullAd.getAdInfo());
                    if (fullAd.getAdInteractionListener() != null) {
                        fullAd.getAdInteractionListener().onAdShow();
                    }
                }

                @Override
                public void onInterstitialAdClicked(String placementId) {
                    BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClicked:" + placementId);
                    try {
                        AdEventTracker.reportClick(fullAd.getAdInfo());
                        if (fullAd.getAdInteractionListener() != null) {
                            fullAd.getAdInteractionListener().onAdVideoBarClick();
                        }
                        // Checks fullAd.isApp() on the wrapper instead of the AdInfo field. The
                        // clicked guard limits download tracking to the first click.
                        if (fullAd.getAdInfo() != null && fullAd.isApp() && !this.clicked) {
                            AdEventTracker.reportDownloadStart(fullAd.getAdInfo());
                            GdtAdHelper.addInstallListener(fullAd.getAdInfo().packageName, fullAd.getAdInfo());
                            this.clicked = true;
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onInterstitialAdShowError(WindAdError error, String placementId) {
                    try {
                        int errCode = error.getErrorCode();
                        String erroMsg = error.getMessage();
                        AdEventTracker.reportAdError(adSlot.getSlotId(), "smb", 60009, errCode + ":" + erroMsg);
                        if (fullAd.getAdInteractionListener() != null) {
                            fullAd.getAdInteractionListener().onVideoError();
                        }
                        BLogger.e("UAD_LOG", "Sigmob onInterstitialAdShowError:" + placementId + " error:" + errCode + ":" + erroMsg);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onInterstitialAdClosed(String placementId) {
                    BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClosed:" + placementId);
                    try {
                        // The time since show decides the reward. AdSelector.isFullAdRewardTimeMet
                        // judges it against this ad's info, and the same boolean feeds both the
                        // rewarded report and onRewardVerify.
                        long showDuration = System.currentTimeMillis() - showStartTime;
                        AdEventTracker.reportClose(fullAd.getAdInfo());
                        AdEventTracker.reportPlayDuration(fullAd.getAdInfo(), showDuration);
                        AdEventTracker.reportPlayEnd(fullAd.getAdInfo());
                        boolean isReward = AdSelector.isFullAdRewardTimeMet(fullAd.getAdInfo(), showDuration);
                        if (isReward) {
                            AdEventTracker.reportRewarded(fullAd.getAdInfo());
                        }
                        // Callbacks fire in the order complete, reward verify, close. They are
                        // skipped when no interaction listener is set, but tracking and preload
                        // still run.
                        if (fullAd.getAdInteractionListener() != null) {
                            fullAd.getAdInteractionListener().onVideoComplete();
                            BLogger.d("UAD_LOG", "Sigmob isReward:" + isReward);
                            fullAd.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                            fullAd.getAdInteractionListener().onAdClose();
                        }
                        // Preloads the next union video from this ad's info, then stops keyboard
                        // status checking.
                        AdSlotLoader.preloadUnionVideoAd(fullAd.getAdInfo());
                        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                    } catch (Exception e) {
                    }
                }

                private boolean clicked;
                private long showStartTime = 0L;
            });
            // Attached before loadAd so the load-success callback can read the ecpm and the
            // bidding notifications can reach it.
            fullAd.sigmobInterstitialAd = windNewInterstitialAd;
            windNewInterstitialAd.loadAd();
            return;
        }
        // Reached when the slot is null or the SDK is not initialized. The listener always gets
        // 60006, while the tracker gets 60001 or 60006 as in the reward loader.
        if (adRequest.fullScreenListener != null) {
            adRequest.fullScreenListener.onError(60006, "请求Sigmob全屏新插屏视频广告错误");
        }
        if (!adRequest.rewardEnabled) {
            AdEventTracker.reportAdError(adSlot != null ? adSlot.getSlotId() : 0L, "smb", initialized ? 60001 : 60006, "");
        } else if (adSlot != null) {
            adSlot.getSlotId();
        }
        BLogger.e("UAD_LOG", "请求Sigmob全屏新插屏视频广告错误60006unitId:" + (adSlot == null ? null : adSlot.getUnitId()) + " isBuff:" + adRequest.rewardEnabled, true);
    }

    /**
     * Loads a splash ad but wraps it as a full-screen ad, so the win and loss notifications reach
     * it through sigmobSplashAd. Only a null request or slot is rejected. On load failure, a
     * waterfall adInfo that is not exhausted advances before the listener sees the error. Close
     * and skip both report a verified reward.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (adSlot == null) {
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60001, "请求Sigmob全屏开屏广告错误");
            }
            if (!adRequest.rewardEnabled) {
                AdEventTracker.reportAdError(adSlot != null ? adSlot.getSlotId() : 0L, "smb", 60001, "");
            } else if (adSlot != null) {
                adSlot.getSlotId();
            }
            BLogger.e("UAD_SPLASH_LOG", "请求Sigmob全屏开屏广告错误 60001", true);
            return;
        }
        String logId = adSlot.getSlotId() + " unitId:" + adSlot.getUnitId();
        AdEventTracker.reportRequest(adSlot, "smb", adRequest.rewardEnabled);
        BLogger.d("UAD_SPLASH_LOG", logId + "请求Sigmob全屏开屏广告");
        final WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(adSlot.getUnitId(), null, null);
        splashAdRequest.setDisableAutoHideAd(true);
        // The fetch delay comes from the adx manager's splash timeout instead of a caller
        // argument, narrowed to int.
        splashAdRequest.setFetchDelay((int) AdTool.getAdTool().getAdxManager().getSplashTimeout());
        final UnionFullScreenAdImpl fullAd = new UnionFullScreenAdImpl(null, "smb");
        final WindSplashAD windSplashAD = new WindSplashAD(splashAdRequest, new WindSplashADListener() {

            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdLoadSuccess:" + placementId);
                // Here AdInfo.create takes no SDK object, unlike in loadSplashAd; the price still
                // comes from sigmobSplashAd when wf_switch is "2".
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId());
                adInfo.codeId = adRequest.codeId;
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(fullAd.sigmobSplashAd.getEcpm());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(fullAd.sigmobSplashAd.getEcpm()) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.isBidding = "1";
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.unitId = adSlot.getUnitId();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                fullAd.setAdInfo(adInfo);
                AdEventTracker.reportAdLoaded(adInfo);
                adInfo.fetchDuration = 0;
                if (!adRequest.rewardEnabled) {
                    AdEventTracker.reportPreloaded(adInfo);
                }
                BLogger.d("UAD_SPLASH_LOG", ("2".equals(adInfo.wfSwitch) ? logId + "Sigmob请求bidding全屏开屏广告成功 cpm=" : logId + "Sigmob请求全屏开屏广告成功 cpm=") + adInfo.cpm);
                // Delivery follows the same rule as the other full-screen loaders: the waterfall
                // first when rewardEnabled is set, otherwise the listener.
                if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                    adRequest.adInfo.onDataReady(fullAd);
                } else if (adRequest.fullScreenListener != null) {
                    adRequest.fullScreenListener.onLoad(fullAd);
                }
            }

            @Override
            public void onSplashAdShow(String placementId) {
                // Recorded first so onSplashAdClose can report the play duration.
                showStartTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdShow:" + placementId);
                AdEventTracker.reportShow(fullAd.getAdInfo());
                if (fullAd.getAdInteractionListener() != null) {
                    fullAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                //广告加载失败
                int errCode = error.getErrorCode();
                String erroMsg = error.getMessage();
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdLoadFail:" + placementId + " error:" + errCode + " msg:" + erroMsg);
                if (!adRequest.rewardEnabled) {
                    AdEventTracker.reportAdError(adSlot, "smb", 60007, errCode + ":" + erroMsg);
                } else {
                    new StringBuilder().append(errCode).append(":").append(erroMsg);
                }

                // Exhaustion is checked on the waterfall adInfo itself; only when it is missing or
                // exhausted does the listener get onError.
                if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                    adRequest.adInfo.loadAd("smb");
                    return;
                }

                if (adRequest.fullScreenListener != null) {
                    adRequest.fullScreenListener.onError(error.getErrorCode(), "请求Sigmob全屏开屏广告失败 " + error.getMessage());
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError error, String placementId) {
                //广告展示失败
                int errCode = error.getErrorCode();
                String erroMsg = error.getMessage();
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdShowError:" + placementId + " error:" + errCode + " msg:" + erroMsg);

                if (!adRequest.rewardEnabled) {
                    AdEventTracker.reportAdError(adSlot, "smb", 60009, errCode + ":" + erroMsg);
                } else {
                    new StringBuilder().append(errCode).append(":").append(erroMsg);
                }
                // Show errors reach the interaction listener as onVideoError, not the load
                // listener.
                if (fullAd.getAdInteractionListener() != null) {
                    fullAd.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onSplashAdClick(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdClick:" + placementId);
                AdEventTracker.reportClick(fullAd.getAdInfo());
                if (fullAd.getAdInteractionListener() != null) {
                    fullAd.getAdInteractionListener().onAdVideoBarClick();
                }
                if (fullAd.getAdInfo() != null && fullAd.getAdInfo().isApp && !this.clicked) {
                    AdEventTracker.reportDownloadStart(fullAd.getAdInfo());
                    GdtAdHelper.addInstallListener(fullAd.getAdInfo().packageName, fullAd.getAdInfo());
                    this.clicked = true;
                }
            }

            @Override
            public void onSplashAdClose(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdClose:" + placementId);
                AdEventTracker.reportClose(fullAd.getAdInfo());
                AdEventTracker.reportPlayDuration(fullAd.getAdInfo(), System.currentTimeMillis() - showStartTime);
                // Close reports onAdClose then onRewardVerify(true), and skip reports
                // onSkippedVideo then the same verify. Ending either way therefore counts as
                // rewarded whenever an interaction listener is set.
                if (fullAd.getAdInteractionListener() != null) {
                    fullAd.getAdInteractionListener().onAdClose();
                    fullAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                // A render listener, when set, is told rendering failed on both close and skip
                // with the same message text. The next union video is then preloaded.
                if (fullAd.renderListener != null) {
                    fullAd.renderListener.onRenderFail("smb onSplashAdSkip");
                }
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdClose preloadUnionVideoAd");
                AdSlotLoader.preloadUnionVideoAd(fullAd.getAdInfo());
            }

            @Override
            public void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdSkip:" + placementId);
                AdEventTracker.reportSkip(fullAd.getAdInfo());
                if (fullAd.getAdInteractionListener() != null) {
                    fullAd.getAdInteractionListener().onSkippedVideo();
                    fullAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (fullAd.renderListener != null) {
                    fullAd.renderListener.onRenderFail("smb onSplashAdSkip");
                }
                BLogger.d("UAD_SPLASH_LOG", logId + " Sigmob onSplashAdSkip preloadUnionVideoAd");
                AdSlotLoader.preloadUnionVideoAd(fullAd.getAdInfo());
            }

            private boolean clicked;
            private long showStartTime = 0L;
        });
        // Assigned before loadAd for the same reason as in the other loaders: load success and the
        // bidding notifications both read it.
        fullAd.sigmobSplashAd = windSplashAD;
        windSplashAD.loadAd();
    }
}
