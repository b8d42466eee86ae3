/*
 * Connects the Noah ad SDK to the union ad layer. It initializes the SDK once, loads feed, splash
 * and rewarded-video ads, and wraps each loaded ad with an AdInfo filled from the UnionAdSlot. It
 * also sends win and loss bidding notifications back to the SDK. Each load is reported to
 * AdEventTracker, then either delivered to a listener or passed to an AdHandler (or the request's
 * adInfo) so the waterfall tries its next source. The static noahInitialized flag is shared state:
 * initSdk must succeed before loadSplashAd and loadRewardVideoAd will send a request, and prices
 * move between decimal cpm strings and integer hundredths by multiplying or dividing by 100.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledPackagesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.adimpl.FeedAdWrapper;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adimpl.SplashAdImpl;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.noah.api.AdError;
import com.noah.api.BiddingInfo;
import com.noah.api.BiddingInfoList;
import com.noah.api.NativeAd;
import com.noah.api.NoahSdk;
import com.noah.api.NoahSdkConfig;
import com.noah.api.RewardedVideoAd;
import com.noah.api.SplashAd;
import com.noah.replace.ISplashRewardListener;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class directly and all state lives in the single init
 * flag.
 */
public final class NoahAdapter {

    /**
     * Becomes true only after NoahSdk.init returns without throwing and is never reset, so later
     * initSdk calls do nothing and the splash and reward loaders use it as their gate.
     */
    private static boolean noahInitialized = false;

    /**
     * Tells the Noah ad in obj that it won the auction, with obj2 as the optional runner-up. It
     * branches on obj's type (reward video, splash, feed) and each branch builds the second price
     * as an integer in hundredths. Any exception, such as a NumberFormatException from a cpm
     * string, is caught here and reported as a bidding error instead of being thrown to the
     * caller.
     */
    public static void sendWinNotification2(long slotId, Object obj, Object obj2) {
        try {
            String source;
            if (obj instanceof UnionRewardVideoAd) {
                // A reward ad without AdInfo skips this block and sends no notification at all.
                if (obj != null && ((UnionRewardVideoAd) obj).getAdInfo() != null) {
                    double price;
                    BLogger.d("UAD_BIDDING_LOG", "noah sendWinNotification eCpm:" + ((UnionRewardVideoAd) obj).getAdInfo().price, true);
                    // A runner-up counts only if it is also a reward ad with AdInfo; otherwise the
                    // else branch uses the slot average.
                    if (obj2 != null && (obj2 instanceof UnionRewardVideoAd) && ((UnionRewardVideoAd) obj2).getAdInfo() != null) {
                        int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) obj2).getAdInfo().slotId);
                        // A runner-up cpm of exactly "1" is replaced by the slot's lowest cpm from
                        // the ADX manager; any other cpm string is parsed as it is. Either way the
                        // value is multiplied by 100, so "8.5" becomes 850.0.
                        price = Double.parseDouble("1".equals(((UnionRewardVideoAd) obj2).getAdInfo().cpm) ? String.valueOf(cpm) : ((UnionRewardVideoAd) obj2).getAdInfo().cpm) * 100.0d;
                        BiddingReportData winData = BiddingReportHelper.getWinReportData("noah", (UnionRewardVideoAd) obj, (UnionRewardVideoAd) obj2);
                        // Translates the runner-up's source code into the network name passed to
                        // Noah; any source other than the three listed becomes the empty string.
                        source = "gdt".equals(((UnionRewardVideoAd) obj2).getAdInfo().source) ? "ylh" : "tt".equals(((UnionRewardVideoAd) obj2).getAdInfo().source) ? "tt" : "ks".equals(((UnionRewardVideoAd) obj2).getAdInfo().source) ? "kuai" : "";
                        // When the report helper supplies a source, its report cpm overrides the
                        // price, and that value (back in whole units) plus the source are written
                        // onto the runner-up's AdInfo. For example, a report cpm of 9.5 gives a
                        // price of 950.0 and reportCpm "9.5".
                        if (!TextUtils.isEmpty(winData.getSource())) {
                            price = winData.getReportCpm() * 100.0d;
                            ((UnionRewardVideoAd) obj2).getAdInfo().reportCpm = (price / 100.0d) + "";
                            ((UnionRewardVideoAd) obj2).getAdInfo().reportSource = winData.getSource();
                        }
                    } else {
                        // Without a usable runner-up, the slot's average cpm times 100 is sent
                        // with no network name.
                        price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                        source = "";
                    }
                    // The price is truncated to an int here. The win path always pairs
                    // sendNotification(true, ...) with result "0", and the loss path uses false
                    // with "1". obj is cast to RewardVideoAdWrapper because noahAd lives on that
                    // wrapper, set in loadRewardVideoAd.
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder().setAdnName(source).setPrice((int) price).setBidType("RTB").setResult("0").build();
                    ((RewardVideoAdWrapper) obj).noahAd.sendNotification(true, ((UnionRewardVideoAd) obj).getAdInfo().price, 0, BiddingInfoList.newBuilder().add(biddingInfo).build());
                    // The win is tracked even when there was no runner-up; obj2 may be null in
                    // this call.
                    AdEventTracker.reportBiddingResult("noah", slotId, ((UnionRewardVideoAd) obj).getAdInfo(), obj2, "third_bidding_win");
                    // The return keeps control from reaching the splash and feed branches.
                    return;
                }
            } else if (obj instanceof UnionSplashAd) {
                // A splash ad without AdInfo skips this block and sends nothing.
                if (obj != null && ((UnionSplashAd) obj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "noahSplash sendWinNotification eCpm:" + ((UnionSplashAd) obj).getAdInfo().price, true);
                    // The second price stays 0 when there is no splash runner-up with AdInfo.
                    int otherPrice = 0;
                    if (obj2 != null && (obj2 instanceof UnionSplashAd) && ((UnionSplashAd) obj2).getAdInfo() != null) {
                        source = "gdt".equals(((UnionSplashAd) obj2).getAdInfo().source) ? "ylh" : "tt".equals(((UnionSplashAd) obj2).getAdInfo().source) ? "tt" : "ks".equals(((UnionSplashAd) obj2).getAdInfo().source) ? "kuai" : "";
                        // The runner-up's integer price is passed on unchanged, with none of the
                        // cpm-string parsing the reward branch does.
                        otherPrice = ((UnionSplashAd) obj2).getAdInfo().price;
                    } else {
                        source = "";
                    }
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder().setAdnName(source).setPrice(otherPrice).setBidType("RTB").setResult("0").build();
                    ((UnionSplashAd) obj).getNoahSplashAd().sendNotification(true, ((UnionSplashAd) obj).getAdInfo().price, 0, BiddingInfoList.newBuilder().add(biddingInfo).build());
                    AdEventTracker.reportBiddingResult("noah", slotId, ((UnionSplashAd) obj).getAdInfo(), obj2, "third_bidding_win");
                    return;
                }
            } else if (obj instanceof UnionFeedAd) {
                // The default second price is the slot average times 100, truncated to int, for
                // example 8.25 gives 825.
                int avgCpm = (int) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d);
                // A runner-up with AdInfo replaces the average with its own integer price.
                if (!(obj2 == null || ((UnionFeedAd) obj2).getAdInfo() == null)) {
                    BLogger.d("UAD_FEED_LOG", "noah feed sendWinNotification ecpm=" + ((UnionFeedAd) obj2).getAdInfo().price, true);
                    avgCpm = ((UnionFeedAd) obj2).getAdInfo().price;
                }
                ((UnionFeedAd) obj).getNoahFeedAd().sendWinNotification(avgCpm);
                // The feed branch reports the win even when obj2 is null.
                AdEventTracker.reportBiddingResult("noah", slotId, ((UnionFeedAd) obj).getAdInfo(), obj2, "third_bidding_win");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "noah sendWinNotification Exception:" + e.getMessage());
            // The localized message goes to the tracker while the plain message goes to the log.
            AdEventTracker.reportBiddingError("noah", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Initializes the Noah SDK once, using unitId as the app key. An empty unitId, or a previous
     * success, makes the call return silently with no report. On success the flag is set and init
     * status 1 is reported. If anything throws, status 0 is reported with the exception message
     * and the flag stays false, so a later call can try again.
     */
    public static void initSdk(Application context, String unitId) {
        // Used only as the report text when the exception has no message, so the report never
        // receives null.
        String errMsg = "";
        try {
            if (!TextUtils.isEmpty(unitId) && !noahInitialized) {
                // The outer settings replace the SDK's own device lookups with the hooks below.
                // The SDK receives identifiers only through these hooks.
                NoahSdkConfig config = new NoahSdkConfig.Builder()
                        .setAppKey(unitId)
                        .setOuterSettings(new NoahSdkConfig.NoahOuterSettings() {
                            // Returns true, which grants the SDK permission to use the OAID.
                            @Override
                            public boolean grantOaidPermission() {
                                return true;
                            }

                            // Both IMEI overloads return an empty string, whatever the slot index.
                            @Override
                            public String getImei(TelephonyManager telephonyManager) {
                                return "";
                            }

                            @Override
                            public String getImei(TelephonyManager telephonyManager, int slot) {
                                return "";
                            }

                            // Both device-id overloads return an empty string.
                            @Override
                            public String getDeviceId(TelephonyManager telephonyManager) {
                                return "";
                            }

                            @Override
                            public String getDeviceId(TelephonyManager telephonyManager, int slot) {
                                return "";
                            }

                            // No hardware address is supplied for any network interface.
                            @Override
                            public byte[] getHardwareAddress(NetworkInterface netInf) {
                                return null;
                            }

                            // An empty string is returned for the Wi-Fi MAC address.
                            @Override
                            public String getMacAddress(WifiInfo wifiInfo) {
                                return "";
                            }

                            // Both OAID hooks return the same value from the ADX GlobalConfig.
                            @Override
                            public String getOAID() {
                                return GlobalConfig.getOAID();
                            }

                            @Override
                            public String getOAID2() {
                                return GlobalConfig.getOAID();
                            }

                            // Builds the list from the package names tracked by
                            // InstalledPackagesHelper. It ignores the flags argument and always
                            // asks PackageManager for flags 0. Because the try surrounds the whole
                            // loop, the first failure (for example a package that is no longer
                            // installed) ends the loop, but the entries gathered so far are still
                            // returned.
                            @Override
                            public List<PackageInfo> getInstalledPackages(PackageManager packageManager, int flags) {
                                List<PackageInfo> packageInfoList = new ArrayList<>();
                                try {
                                    for (String packageName : InstalledPackagesHelper.getInstance().getInstalledPackages(context)) {
                                        packageInfoList.add(packageManager.getPackageInfo(packageName, 0));
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                return packageInfoList;
                            }

                        })
                        .build();
                // The SDK's GlobalConfig is named in full because the simple name GlobalConfig
                // already refers to the imported ADX class; it is built with defaults.
                com.noah.api.GlobalConfig gConfig = new com.noah.api.GlobalConfig.Builder().build();
                NoahSdk.init(context, config, gConfig);
                // The flag is set only after init returns, so a throwing init leaves it false.
                noahInitialized = true;
                AdEventTracker.reportInit("noah", 1, "");
                BLogger.d("UAD_LOG", "noah sdk init success", true);
            }
        } catch (Exception e) {
            // Init failures are always reported, even though success reports are the only thing
            // that sets the flag.
            AdEventTracker.reportInit("noah", 0, e.getMessage() != null ? e.getMessage() : errMsg);
            BLogger.e("UAD_LOG", "noah sdk init fail:" + e.getMessage(), true);
            e.printStackTrace();
        }
    }

    /**
     * Requests native feed ads for the slot's unit id. Loaded ads are wrapped in FeedAdWrapper and
     * delivered through adListener.onLoad. An empty result or an error first asks adHandler to try
     * its next source, and calls onError only when there is no handler or the handler is
     * exhausted. isCache suppresses the error and preloaded reports.
     */
    public static void loadFeedAd(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener adListener, AdHandler adHandler, String placementId, boolean isCache) {
        // The request is reported before the SDK call, so failed loads are also counted.
        AdEventTracker.reportRequest(adSlot, "noah");
        NativeAd.getAd(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new NativeAd.AdListener() {

            // Set only by the single-ad onAdLoaded. The list variant keeps its wrappers in locals,
            // so the click, show and close callbacks below act only on an ad delivered singly.
            private FeedAdWrapper feedAd;
            // Ensures the click-action report and install listener fire at most once for this
            // listener, however many clicks arrive.
            private boolean reported;

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // A null ad is treated as an empty response: fall back or report an error, then
                // stop.
                if (nativeAd == null) {
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd("noah");
                    } else if (adListener != null) {
                        adListener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                    }
                    // Code 60008 is reported whether or not the handler took over.
                    AdEventTracker.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                    return;
                }
                // Each AdInfo copies the slot's presentation and waterfall settings, so the
                // wrapper carries everything later reports need.
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), nativeAd);
                adInfo.position = placementId;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.template = adSlot.getTemplate();
                adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                try {
                    // With wf_switch "2", the price comes from the ad's own bid and is stored both
                    // as int hundredths and as a two-decimal cpm string, so getPrice 1234 gives
                    // price 1234 and cpm "12.34". The replace turns a decimal comma from the
                    // default locale into a dot. Otherwise the slot's configured cpm is used.
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.price = (int) nativeAd.getPrice();
                        adInfo.cpm = String.format("%.2f", (float) nativeAd.getPrice() / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    // A price failure is only logged, so cpm may be left unset for this ad.
                    BLogger.d("UAD_FEED_LOG", "feedAd NOAH cpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.retryCount = adSlot.getRty_cn();
                // The wrapper is kept in the field so later interaction callbacks can reach its
                // AdInfo and listeners.
                feedAd = new FeedAdWrapper(nativeAd, adInfo, isCache, adSlot);
                List<UnionFeedAd> feedAdList = new ArrayList<>();
                feedAdList.add(feedAd);
                // The loaded event is reported before the listener runs, so the report happens
                // even if onLoad throws.
                AdEventTracker.reportLoaded(adInfo);
                BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + feedAd.toString());
                if (adListener != null) {
                    adListener.onLoad(feedAdList);
                }

            }

            @Override
            public void onAdLoaded(List<NativeAd> nativeAds) {
                // A null or empty list takes the same fallback-or-error path as a null single ad.
                if (nativeAds == null || nativeAds.size() == 0) {
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd("noah");
                    } else if (adListener != null) {
                        adListener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                    }
                    AdEventTracker.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                    return;
                }
                List<UnionFeedAd> feedAdList = new ArrayList<>();
                // Each ad gets its own AdInfo and wrapper and its own loaded report, but all of
                // them are delivered in one onLoad call.
                for (int i = 0; i < nativeAds.size(); i++) {
                    AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), nativeAds.get(i));
                    adInfo.position = placementId;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    adInfo.template = adSlot.getTemplate();
                    adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.price = (int) nativeAds.get(i).getPrice();
                            adInfo.cpm = String.format("%.2f", (float) nativeAds.get(i).getPrice() / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.retryCount = adSlot.getRty_cn();

                    FeedAdWrapper feedAd = new FeedAdWrapper(nativeAds.get(i), adInfo, isCache, adSlot);
                    feedAdList.add(feedAd);
                    AdEventTracker.reportLoaded(adInfo);
                    BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + feedAd.toString());
                }
                if (adListener != null) {
                    adListener.onLoad(feedAdList);
                }
            }

            // The fallback happens first. The tracker is told only for non-cache loads with a
            // non-null error, while the listener gets code 0 and an empty message when adError is
            // null.
            @Override
            public void onAdError(AdError adError) {
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd("noah");
                } else if (adListener != null) {
                    adListener.onError(adError != null ? adError.getErrorCode() : 0, adError != null ? adError.getErrorMessage() : "");
                }
                if (adError != null) {
                    if (!isCache) {
                        AdEventTracker.reportError(adSlot, "noah", 60007, adError.getErrorCode() + ":" + adError.getErrorMessage());
                    }
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMessage());
                }
            }

            // A click is tracked and forwarded every time. When the AdInfo asks for reportOnClick,
            // the click action and install listener are added only on the first click.
            @Override
            public void onAdClicked(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告点击");
                if (feedAd != null) {
                    AdEventTracker.reportClick(feedAd.getAdInfo());
                    if (feedAd.getInteractionListener() != null) {
                        feedAd.getInteractionListener().onAdClick(null);
                    }
                    if (feedAd.getAdInfo() != null && feedAd.getAdInfo().reportOnClick && !reported) {
                        AdEventTracker.reportClickAction(feedAd.getAdInfo());
                        // The install listener is keyed by the AdInfo's bidKey.
                        GdtAdHelper.addInstallListener(feedAd.getAdInfo().bidKey, feedAd.getAdInfo());
                        reported = true;
                    }
                }
            }

            // Forwards the exposure, and reports preloaded only for non-cache loads before
            // reporting the show.
            @Override
            public void onAdShown(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onAdExposed(null);
                }
                if (!isCache && feedAd != null) {
                    AdEventTracker.reportPreloaded(feedAd.getAdInfo());
                }
                if (feedAd != null) {
                    AdEventTracker.reportShow(feedAd.getAdInfo());
                }

                // Each showing triggers a preload of the slot's next feed waterfall, even when
                // feedAd is null.
                WaterfallAdManager.getInstance().preloadFeedWf(adSlot);
            }

            // A close is passed to the dislike callback as option 1 with an empty reason.
            @Override
            public void onAdClosed(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告onADClosed");
                if (feedAd != null && feedAd.getDislikeCallback() != null) {
                    feedAd.getDislikeCallback().onSelected(1, "");
                }
            }

            // Ad events are ignored.
            @Override
            public void onAdEvent(NativeAd nativeAd, int i, Object o) {

            }

            // Download status changes are ignored.
            @Override
            public void onDownloadStatusChanged(NativeAd nativeAd, int i) {

            }
        });
    }

    /**
     * 请求开屏广告
     */
    public static void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, AdHandler adHandler, String placementId, long timeoutSec, boolean isCache) {
        // Without a slot, or before init has succeeded, the load ends here. A listener is needed
        // for any callback. When init is missing and a handler with sources left exists, that
        // handler loads the next source; in every other case the listener gets onError 60001. The
        // tracker gets 60006 when not initialized, otherwise 60001.
        if (adSlot == null || !noahInitialized) {
            if (listener != null) {
                int errorCode = 60001;
                if (adHandler != null && !noahInitialized && !adHandler.isExhausted()) {
                    adHandler.loadAd("noah");
                    BLogger.e("UAD_LOG", "noah请求开屏广告未初始化，进行补余", true);
                } else {
                    listener.onError(errorCode, "noah请求开屏广告错误");
                }
            }
            AdEventTracker.reportError(adSlot == null ? 0L : adSlot.getSlotId(), "noah", !noahInitialized ? 60006 : 60001, "");
            BLogger.e("UAD_LOG", "noah请求开屏广告错误：60001", true);
            return;
        }
        // Reached only with a slot and an initialized SDK; the request is reported before the SDK
        // call.
        AdEventTracker.reportRequest(adSlot, "noah");
        // timeoutSec is only logged here; it is not passed to SplashAd.getAd.
        BLogger.d("UAD_LOG", "noah请求开屏广告unitId:" + adSlot.getUnitId() + " timeout:" + timeoutSec);
        // One SplashAdImpl is created before the request and filled in onAdLoaded; every later
        // callback reads its AdInfo and interaction listener.
        UnionSplashAd unionSplashAd = new SplashAdImpl("noah");
        SplashAd.getAd(AdUnionTool.getAdTool().getContext(), null, adSlot.getUnitId(), new SplashAd.AdListener() {

            // Limits the click-action report and install listener to the first click.
            private boolean reported;

            @Override
            public void onAdReward(ISplashRewardListener iSplashRewardListener) {
                BLogger.d("UAD_LOG", "noah开屏onAdReward...");
            }

            @Override
            public void onAdLoaded(SplashAd splashAd) {
                // A null splash falls back or errors, and the error is reported only when the load
                // is not a cache load.
                if (splashAd == null) {
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd("noah");
                    } else if (listener != null) {
                        listener.onError(-1, "noah请求开屏广告无返回数据");
                    }
                    if (isCache) {
                        adSlot.getSlotId();
                    } else {
                        AdEventTracker.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "noah请求开屏广告无返回数据", true);
                    return;
                }
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), splashAd);
                adInfo.position = placementId;
                try {
                    // Uses the same price rule as feed ads: with wf_switch "2", getPrice 850 gives
                    // price 850 and cpm "8.50".
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.price = (int) splashAd.getPrice();
                        adInfo.cpm = String.format("%.2f", (float) splashAd.getPrice() / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {

                }
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.unitId = adSlot.getUnitId();
                adInfo.validTime = adSlot.getValid_time();
                // The fetch duration is measured from the slot's start-fetch time and reported by
                // reportLoaded.
                adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                // The AdInfo and the SDK ad are attached before onLoad so that callers, and
                // sendWinNotification2 through getNoahSplashAd, can reach them.
                unionSplashAd.setAdInfo(adInfo);
                unionSplashAd.setNoahSplashAd(splashAd);
                AdEventTracker.reportLoaded(adInfo);
                // The duration is reset to 0 right after the loaded report, so only that report
                // carries it.
                adInfo.fetchDuration = 0L;
                if (listener != null) {
                    listener.onLoad(unionSplashAd);
                }
                BLogger.d("UAD_LOG", "noah请求开屏广告成功cpm:" + adInfo.cpm + " wf:" + adInfo.wfSwitch);
            }

            // The error is logged and, for non-cache loads, reported before the fallback, so the
            // tracker sees it even when another source takes over.
            @Override
            public void onAdError(AdError adError) {
                BLogger.e("UAD_LOG", "noah开屏onAdError:" + adError.toString());
                if (isCache) {
                    String error = adError.getErrorCode() + ":" + adError.getErrorMessage();
                } else {
                    AdEventTracker.reportError(adSlot, "noah", 60007, adError.getErrorCode() + ":" + adError.getErrorMessage());
                }
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd("noah");
                } else if (listener != null) {
                    listener.onError(adError.getErrorCode(), "noah请求开屏广告失败:" + adError.getErrorMessage());
                }
            }

            // Every click is tracked and forwarded; the click action is added once when
            // reportOnClick is set.
            @Override
            public void onAdClicked(SplashAd splashAd) {
                BLogger.d("UAD_LOG", "noah开屏onAdClicked：" + splashAd.getAdId());
                AdEventTracker.reportClick(unionSplashAd.getAdInfo());
                if (unionSplashAd.getInteractionListener() != null) {
                    unionSplashAd.getInteractionListener().onAdClick(null);
                }
                if (unionSplashAd.getAdInfo() != null && unionSplashAd.getAdInfo().reportOnClick && !reported) {
                    AdEventTracker.reportClickAction(unionSplashAd.getAdInfo());
                    GdtAdHelper.addInstallListener(unionSplashAd.getAdInfo().bidKey, unionSplashAd.getAdInfo());
                    reported = true;
                }
            }

            // The show is reported before the interaction listener is told.
            @Override
            public void onAdShown(SplashAd splashAd) {
                BLogger.d("UAD_LOG", "noah开屏onAdShown：" + splashAd.getAdId());
                AdEventTracker.reportShow(unionSplashAd.getAdInfo());
                if (unionSplashAd.getInteractionListener() != null) {
                    unionSplashAd.getInteractionListener().onAdShow(null);
                }
            }

            // A countdown end is tracked and forwarded as onAdTimeOver.
            @Override
            public void onAdTimeOver(SplashAd splashAd) {
                BLogger.d("UAD_LOG", "noah开屏onAdTimeOver：" + splashAd.getOriginData());
                AdEventTracker.reportTimeOver(unionSplashAd.getAdInfo());
                if (unionSplashAd.getInteractionListener() != null) {
                    unionSplashAd.getInteractionListener().onAdTimeOver();
                }
            }

            // A user skip is tracked and forwarded as onAdSkip.
            @Override
            public void onAdSkip(SplashAd splashAd) {
                BLogger.d("UAD_LOG", "noah开屏onAdSkip：" + splashAd.getOriginData());
                AdEventTracker.reportSkip(unionSplashAd.getAdInfo());
                if (unionSplashAd.getInteractionListener() != null) {
                    unionSplashAd.getInteractionListener().onAdSkip();
                }
            }

            // Extra statistics are logged and not forwarded.
            @Override
            public void onAdExtraStat(int i, String s, Map<String, String> map) {
                BLogger.d("UAD_LOG", "noah开屏onAdExtraStat：" + i + " s:" + s);
            }

            // Intercepted clicks are only logged.
            @Override
            public void onInterceptClick(int i, Map<String, String> map) {
                BLogger.d("UAD_LOG", "noah开屏onInterceptClick：" + i);
            }

            // Landing-page visibility changes are only logged.
            @Override
            public void onSplashLpShow(boolean b) {
                BLogger.d("UAD_LOG", "noah开屏onSplashLpShow：" + b);
            }
        });
    }

    /**
     * 请求激励视频广告
     */
    public static void loadRewardVideoAd(UnionAdSlot adSlot, AdRequest request) {
        // A null request is dropped without any callback or report.
        if (request == null) {
            return;
        }
        // Without a slot or initialized SDK, the listener gets 60006 in both cases. The tracker is
        // told only when rewardEnabled is false, with 60001 if the SDK is initialized and 60006 if
        // it is not.
        if (adSlot == null || !noahInitialized) {
            if (request.rewardListener != null) {
                request.rewardListener.onError(60006, "noah请求激励视频广告错误");
            }
            if (request.rewardEnabled) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                AdEventTracker.reportError(adSlot == null ? 0L : adSlot.getSlotId(), "noah", noahInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "noah请求激励视频广告错误:60006", true);
            return;
        }
        // When rewardEnabled is set and the unit id already has a cached ad, no request is made.
        // The request's adInfo handles error 60007, and moves to the next source when handleError
        // returns false.
        if (request.rewardEnabled) {
            if (AdCacheHelper.hasCachedForPosition(adSlot.getUnitId())) {
                if (request.adInfo != null && !request.adInfo.handleError(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                    request.adInfo.loadAd("noah");
                }
                return;
            }
        }
        BLogger.d("UAD_LOG", "noah请求激励视频广告unitId:" + adSlot.getUnitId() + " wfSwitch:" + adSlot.getWf_switch());
        // The request asks for exactly one ad.
        adSlot.setAdCount(1);
        AdEventTracker.reportRequest(adSlot, "noah", request.rewardEnabled);
        RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper("noah");
        RewardedVideoAd.getAd(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new RewardedVideoAd.AdListener() {

            // Set when the ad is shown and used on close to compute watch time; if a close arrives
            // without a show, the duration is measured from 0.
            private long shownTime = 0L;

            @Override
            public void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
                // A null ad lets request.adInfo try the next source if it is not exhausted,
                // otherwise the listener errors. Only loads without rewardEnabled report 60008.
                if (rewardedVideoAd == null) {
                    if (request.adInfo != null && !request.adInfo.isExhausted()) {
                        request.adInfo.loadAd("noah");
                    } else if (request.rewardListener != null) {
                        request.rewardListener.onError(-1, "请求noah激励视频广告无返回数据");
                    }
                    if (request.rewardEnabled) {
                        adSlot.getSlotId();
                    } else {
                        AdEventTracker.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "noah请求激励视频广告无返回数据");
                    return;
                }
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), rewardedVideoAd);
                adInfo.position = request.codeId;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfo.reqCount = adSlot.getReq_count();
                adInfo.retryCount = adSlot.getRty_cn();
                adInfo.isForce = adSlot.isIs_force();
                // The source is set explicitly, so the bidding code can tell this AdInfo came from
                // this adapter.
                adInfo.source = "noah";
                try {
                    // Same price rule as the other formats: getPrice 1500 gives price 1500 and cpm
                    // "15.00".
                    if ("2".equals(adSlot.getWf_switch())) {
                        BLogger.d("UAD_LOG", "noah cpm:" + rewardedVideoAd.getPrice());
                        adInfo.price = (int) rewardedVideoAd.getPrice();
                        adInfo.cpm = String.format("%.2f", (float) rewardedVideoAd.getPrice() / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {

                }
                rewardVideoAdWrapper.setAdInfo(adInfo);
                // noahAd is the field that sendWinNotification2 and sendLossNotification2 read
                // after casting to RewardVideoAdWrapper.
                rewardVideoAdWrapper.noahAd = rewardedVideoAd;
                // Must run after noahAd is set, because the check reads the session id from that
                // ad.
                boolean isSameRequestId = isSameRequestId(adSlot.getSlotId(), rewardVideoAdWrapper.noahAd);
                BLogger.d("UAD_LOG", "noah isSameRequestId:" + isSameRequestId + " isBuff:" + request.rewardEnabled);
                // The ad is delivered unless rewardEnabled is set and an ad with the same session
                // id is already cached for the slot. Loads without rewardEnabled also report
                // preloaded. With rewardEnabled and an adInfo, delivery goes to
                // adInfo.onDataReady; otherwise it goes to rewardListener.onLoad.
                if (!request.rewardEnabled || !isSameRequestId) {
                    AdEventTracker.reportLoaded(adInfo);
                    adInfo.fetchDuration = 0L;
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportPreloaded(adInfo);
                    }
                    BLogger.d("UAD_LOG", "noah请求激励视频广告成功");
                    if (request.adInfo != null && request.rewardEnabled) {
                        request.adInfo.onDataReady(rewardVideoAdWrapper);
                    } else {
                        if (request.rewardListener != null) {
                            request.rewardListener.onLoad(rewardVideoAdWrapper);
                        }
                    }
                } else {
                    // A duplicate is not delivered. It is counted as a cache hit, and adInfo
                    // handles 60007, moving on to the next source when handleError returns false.
                    BLogger.d("UAD_LOG", "noah请求激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventTracker.reportCacheHit(adInfo);
                    if (request.adInfo != null && !request.adInfo.handleError(60007, "noah请求激励视频广告成功、存在相同的物料，不做缓存")) {
                        request.adInfo.loadAd("noah");
                    }
                }
            }

            // Only loads without rewardEnabled report the error. When an adInfo exists, it decides
            // between handling the error and loading the next source, and the listener is used
            // only when there is no adInfo.
            @Override
            public void onAdError(AdError adError) {
                BLogger.d("UAD_LOG", "noah onAdError:" + adError.toString());
                if (!request.rewardEnabled) {
                    AdEventTracker.reportError(adSlot, "noah", 60007, adError.toString());
                }
                BLogger.e("UAD_LOG", adSlot.getUnitId() + "noah请求激励视频广告失败：" + adError.toString());
                if (request.adInfo != null) {
                    if (!request.adInfo.handleError(adError.getErrorCode(), adError.getErrorMessage())) {
                        request.adInfo.loadAd("noah");
                    }
                } else {
                    if (request.rewardListener != null) {
                        request.rewardListener.onError(adError.getErrorCode(), adError.getErrorMessage());
                    }
                }
            }

            // A click on the video bar is forwarded before it is tracked.
            @Override
            public void onAdClicked(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onAdClicked cpm:" + rewardedVideoAd.getPrice());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventTracker.reportClick(rewardVideoAdWrapper.getAdInfo());
            }

            // Records the show time used by onAdClosed to compute watch duration.
            @Override
            public void onAdShown(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onAdShown cpm:" + rewardedVideoAd.getPrice());
                shownTime = System.currentTimeMillis();
                AdEventTracker.reportShow(rewardVideoAdWrapper.getAdInfo());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onAdShow();
                }
            }

            // The reward is always verified as true. The second argument is 2 when the feed dialog
            // is preloaded and 1 otherwise.
            @Override
            public void onRewarded(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onRewarded cpm:" + rewardedVideoAd.getPrice());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onRewardVerify(true, WaterfallAdManager.feedDialogPreloaded ? 2 : 1, 0, "");
                }
                AdEventTracker.reportRewarded(rewardVideoAdWrapper.getAdInfo());
            }

            @Override
            public void onVideoStart(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onVideoStart cpm:" + rewardedVideoAd.getPrice());
            }

            // Completion is forwarded as onVideoComplete and tracked.
            @Override
            public void onVideoEnd(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onVideoEnd cpm:" + rewardedVideoAd.getPrice());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onVideoComplete();
                }
                AdEventTracker.reportVideoEnd(rewardVideoAdWrapper.getAdInfo());
            }

            // Runs the again-dialog, close report, watch-duration report and next-video preload in
            // that order. One try covers all four, so an exception in an early step skips the
            // later ones.
            @Override
            public void onAdClosed(RewardedVideoAd rewardedVideoAd) {
                try {
                    BLogger.d("UAD_LOG", "noah onAdClosed cpm:" + rewardedVideoAd.getPrice());
                    FeedDialogUtils.showAgainDialog(rewardVideoAdWrapper.getAdInteractionListener(), rewardVideoAdWrapper.getAdInfo());
                    AdEventTracker.reportClose(rewardVideoAdWrapper.getAdInfo());
                    AdEventTracker.reportWatchDuration(rewardVideoAdWrapper.getAdInfo(), System.currentTimeMillis() - shownTime);
                    AdSlotLoader.preloadUnionVideoAd(rewardVideoAdWrapper.getAdInfo());
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "noah onAdClosed Exception:" + e.getMessage());
                }
            }
        });
    }


    /**
     * Looks in three WaterfallAdManager reward caches, in the order rewardAdCache,
     * rewardPriorityCache, rewardBidCache, for an entry under slotId whose AdInfo requestId equals
     * this ad's session id. It returns true at the first match. Any exception, such as a null
     * session id when an entry exists, is logged and yields false.
     */
    static boolean isSameRequestId(long slotId, RewardedVideoAd rewardedVideoAd) {
        try {
            String requestId = rewardedVideoAd.getSessionId();
            BLogger.d("UAD_LOG", "noah RequestId:" + requestId);
            //检查该广告位的各个缓存中是否已有相同sessionId的物料
            if (WaterfallAdManager.rewardAdCache != null && WaterfallAdManager.rewardAdCache.size() > 0 && WaterfallAdManager.rewardAdCache.containsKey(slotId)) {
                if (WaterfallAdManager.rewardAdCache.get(slotId) != null && WaterfallAdManager.rewardAdCache.get(slotId).size() > 0) {
                    for (int j = 0; j < WaterfallAdManager.rewardAdCache.get(slotId).size(); j++) {
                        if (requestId.equals(WaterfallAdManager.rewardAdCache.get(slotId).get(j).getAdInfo().requestId)) {
                            return true;
                        }
                    }
                }
            }
            // The priority cache is checked only when the plain cache had no match.
            if (WaterfallAdManager.rewardPriorityCache != null && WaterfallAdManager.rewardPriorityCache.size() > 0 && WaterfallAdManager.rewardPriorityCache.containsKey(slotId)) {
                if (WaterfallAdManager.rewardPriorityCache.get(slotId) != null && WaterfallAdManager.rewardPriorityCache.get(slotId).size() > 0) {
                    for (int j = 0; j < WaterfallAdManager.rewardPriorityCache.get(slotId).size(); j++) {
                        if (requestId.equals(WaterfallAdManager.rewardPriorityCache.get(slotId).get(j).getAdInfo().requestId)) {
                            return true;
                        }
                    }
                }
            }
            // The bid cache is the last place checked before returning false.
            if (WaterfallAdManager.rewardBidCache != null && WaterfallAdManager.rewardBidCache.size() > 0 && WaterfallAdManager.rewardBidCache.containsKey(slotId)) {
                if (WaterfallAdManager.rewardBidCache.get(slotId) != null && WaterfallAdManager.rewardBidCache.get(slotId).size() > 0) {
                    for (int j = 0; j < WaterfallAdManager.rewardBidCache.get(slotId).size(); j++) {
                        if (requestId.equals(WaterfallAdManager.rewardBidCache.get(slotId).get(j).getAdInfo().requestId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "noah RequestId Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * Tells the Noah ad in obj2 that it lost to obj, branching on whichever argument is a reward,
     * splash or feed ad. When obj is null, the reward and feed branches use the slot's average cpm
     * in place of the winner's price. A splash loss with no winner sends nothing. Exceptions are
     * caught and reported as bidding errors.
     */
    public static void sendLossNotification2(long slotId, Object obj, Object obj2) {
        try {
            String source;
            if ((obj instanceof UnionRewardVideoAd) || (obj2 instanceof UnionRewardVideoAd)) {
                BLogger.d("UAD_BIDDING_LOG", "noah 竞败");
                if (obj != null && ((UnionRewardVideoAd) obj).getAdInfo() != null) {
                    // A winner cpm of exactly "1" is replaced by the slot's lowest cpm before the
                    // multiply by 100. Otherwise the string is parsed, so "7.25" gives 725.
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) obj).getAdInfo().slotId);
                    double cpm = Double.parseDouble("1".equals(((UnionRewardVideoAd) obj).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) obj).getAdInfo().cpm) * 100.0d;
                    int reportPrice = (int) cpm;
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification lowestCpm:" + lowestCpm + " reportPrice:" + reportPrice + " strPrice：" + cpm, true);
                    BiddingReportData lossData = BiddingReportHelper.getLossReportData("noah", (UnionRewardVideoAd) obj, (UnionRewardVideoAd) obj2);
                    // When the report helper supplies a source, its report cpm replaces the price,
                    // and the value in whole units plus the source are stored on the losing Noah
                    // ad's AdInfo.
                    if (!TextUtils.isEmpty(lossData.getSource())) {
                        reportPrice = (int) (lossData.getReportCpm() * 100.0d);
                        ((UnionRewardVideoAd) obj2).getAdInfo().reportCpm = (reportPrice / 100.0d) + "";
                        ((UnionRewardVideoAd) obj2).getAdInfo().reportSource = lossData.getSource();
                    }
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification reportPrice:" + reportPrice);
                    // The winner's source code is translated to the name Noah expects; unknown
                    // sources become the empty string.
                    source = "gdt".equals(((UnionRewardVideoAd) obj).getAdInfo().source) ? "ylh" : "tt".equals(((UnionRewardVideoAd) obj).getAdInfo().source) ? "tt" : "ks".equals(((UnionRewardVideoAd) obj).getAdInfo().source) ? "kuai" : "";
                    // Result "1" and sendNotification(false, ..., 1, ...) mark the loss, and the
                    // Noah ad's own price goes in the second argument.
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder().setAdnName(source).setPrice(reportPrice).setBidType("RTB").setResult("1").build();
                    ((RewardVideoAdWrapper) obj2).noahAd.sendNotification(false, ((UnionRewardVideoAd) obj2).getAdInfo().price, 1, BiddingInfoList.newBuilder().add(biddingInfo).build());
                    AdEventTracker.reportBiddingResult("noah", slotId, ((UnionRewardVideoAd) obj).getAdInfo(), (UnionRewardVideoAd) obj2, "third_bidding_loss");
                } else if (obj == null && obj2 != null) {
                    // The average is truncated to an int before the multiply by 100, so an average
                    // of 8.7 is sent as 800.
                    int reportPrice = (int) AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification:" + reportPrice);
                    // The winner's network name is "other" because there is no winner AdInfo to
                    // read it from.
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder().setAdnName("other").setPrice(reportPrice * 100).setBidType("RTB").setResult("1").build();
                    ((RewardVideoAdWrapper) obj2).noahAd.sendNotification(false, ((UnionRewardVideoAd) obj2).getAdInfo().price, 1, BiddingInfoList.newBuilder().add(biddingInfo).build());
                    AdEventTracker.reportBiddingResult("noah", slotId, null, obj2, "third_bidding_loss");
                }
            } else if ((obj instanceof UnionSplashAd) || (obj2 instanceof UnionSplashAd)) {
                BLogger.d("UAD_BIDDING_LOG", "noahSplash loss");
                // A splash loss is sent only with a winner that has AdInfo; its integer price is
                // passed unchanged.
                if (obj != null && ((UnionSplashAd) obj).getAdInfo() != null) {
                    source = "";
                    if ("gdt".equals(((UnionSplashAd) obj).getAdInfo().source)) {
                        source = "ylh";
                    } else if ("tt".equals(((UnionSplashAd) obj).getAdInfo().source)) {
                        source = "tt";
                    } else if ("ks".equals(((UnionSplashAd) obj).getAdInfo().source)) {
                        source = "kuai";
                    }
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder().setAdnName(source).setPrice(((UnionSplashAd) obj).getAdInfo().price).setBidType("RTB").setResult("1").build();
                    ((UnionSplashAd) obj2).getNoahSplashAd().sendNotification(false, ((UnionSplashAd) obj2).getAdInfo().price, 1, BiddingInfoList.newBuilder().add(biddingInfo).build());
                    AdEventTracker.reportBiddingResult("noah", slotId, ((UnionSplashAd) obj).getAdInfo(), obj2, "third_bidding_loss");
                }
            } else if ((obj instanceof UnionFeedAd) || (obj2 instanceof UnionFeedAd)) {
                if (obj != null && ((UnionFeedAd) obj).getAdInfo() != null) {
                    // The log line parses the winner's cpm itself, so a non-numeric cpm throws
                    // here before any notification is sent.
                    BLogger.d("UAD_FEED_LOG", "noah feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) obj).getAdInfo().cpm) * 100.0d);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) obj).getAdInfo().slotId);
                    // Uses the same "1" replacement as the reward branch; a winner cpm of "3.5" is
                    // sent as 350 with loss reason 1.
                    int reportPrice = (int) (Double.parseDouble("1".equals(((UnionFeedAd) obj).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionFeedAd) obj).getAdInfo().cpm) * 100.0d);
                    ((UnionFeedAd) obj2).getNoahFeedAd().sendLossNotification(reportPrice, 1);
                    AdEventTracker.reportBiddingResult("noah", slotId, ((UnionFeedAd) obj).getAdInfo(), obj2, "third_bidding_loss");
                } else if (obj == null && obj2 != null) {
                    // Here the average is multiplied by 100 before truncation, so its fractional
                    // part is kept, unlike in the reward branch.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionFeedAd) obj2).getNoahFeedAd().sendLossNotification((int) (avgCpm * 100.0d), 1);
                    AdEventTracker.reportBiddingResult("noah", slotId, null, obj2, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "noah sendLossNotification Exception:" + e.getMessage());
            // Loss failures go to the tracker under the loss event name, separate from win
            // failures.
            AdEventTracker.reportBiddingError("noah", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
