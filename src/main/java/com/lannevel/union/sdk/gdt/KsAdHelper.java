/*
 * Connects the union ad layer to KsAdSDK. initSdk starts the SDK and sets sdkReady. Each load
 * method turns a UnionAdSlot into a KsScene, requests ads and wraps each returned ks object with
 * an AdInfo filled from the slot. The two notification methods hand auction prices back to the ks
 * objects. Most loaders refuse to run until sdkReady is true, so initSdk must succeed first.
 * Failures go either to an AdHandler or AdRequest.adInfo, which may try the next source, or to the
 * caller's listener; prices travel as two-decimal cpm strings and are multiplied by 100 when
 * returned to the SDK.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledPackagesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.adimpl.DrawVideoAdImpl;
import com.lannevel.union.sdk.adimpl.FeedAdWrapper;
import com.lannevel.union.sdk.adimpl.InteractionAdImpl;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adimpl.SplashAdImpl;
import com.lannevel.union.sdk.adimpl.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.PxUtils;
import com.lannevel.union.sdk.waterfall.AdHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Every member is static, so appId, sdkReady and installListeners are shared by all callers in the
 * process, and every load method reads the same readiness flag.
 */
public final class KsAdHelper {

    /**
     * Holds the application id last handed to KsAdSDK.init. initSdk compares it with a new id to
     * decide whether to initialise again, and loadRewardVideoAd4 passes it to ExtraParamsUtils for
     * the reward callback data.
     */
    private static String appId;
    /**
     * Becomes true only inside the init success callback and is never reset here. Loaders use it
     * as their gate, and when it is false their error reports use 60006 rather than 60001 (the
     * code for a null slot while the SDK is ready).
     */
    static boolean sdkReady;

    /**
     * 快手信息流广告
     */

    public static void loadFeedFlowAd(final UnionAdSlot slot, final AdRequest request) {
        // Loads one template feed ad for a full-screen style request. With rewardEnabled set, the
        // result goes to request.adInfo through onDataReady; otherwise it goes to
        // fullScreenListener. A null request is dropped silently because it holds neither a
        // listener nor a chain to notify.
        if (request == null) {
            return;
        }
        // The listener hears 60006 for both a null slot and an unready SDK, while the report below
        // separates the two cases: 60001 when the SDK is ready but the slot is null, 60006
        // otherwise.
        if (slot == null || !sdkReady) {
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求KS全屏信息流广告错误");
            }
            // Reports are skipped for cache-filling requests (rewardEnabled). The same flag also
            // gates the saveAd call further down, so buffer loads leave neither error reports nor
            // saved entries.
            if (!request.rewardEnabled) {
                AdEventTracker.reportError(slot != null ? slot.getSlotId() : 0, "ks",
                        sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", "KSFull 请求KS全屏信息流广告错误60006 isBuff:" + request.rewardEnabled,
                    true);
            return;
        }

        float width;
        // A zero express width counts as unset, so the full screen width in dp is used instead.
        // For example, a 1080-pixel screen at density 3.0 gives 360.5 dp, which the int cast below
        // truncates to 360 before dpToPx converts it back to pixels.
        if (slot.getExpressViewWidth() == 0f) {
            width = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        } else {
            width = slot.getExpressViewWidth();
        }
        int pxWidth = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) width);
        float height = slot.getExpressViewHeight();

        // pxHeight only feeds the log line. The feed-flow scene is built from width alone, while
        // loadFeedAds also passes the height.
        int pxHeight = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) height);

        BLogger.d("UAD_FEED_LOG", "请求KS信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth="
                + width + " width=" + pxWidth + " height=" + pxHeight);

        // If unitId is not a number, the position id stays 0 and the request is still sent with
        // it.
        long pId = 0;
        try {
            pId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(pId).width(pxWidth).adNum(slot.getAdCount()).build();
        // The request event is logged before the SDK call, so it always comes before any error or
        // success event for this request.
        AdEventTracker.reportRequestWithFlag(slot, "ks", request.rewardEnabled);
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Any exception thrown while reporting or advancing the chain is swallowed here,
                // so it never leaves the SDK callback.
                try {
                    BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 " + code + " : " + msg);
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportErrorForSlot(slot, "ks", 60007,
                                code + ":" + msg);
                    }
                    if (request.adInfo != null) {
                        // A false result from handleError means the chain did not absorb the
                        // error, so loadAd moves on to the next source after ks. With no chain,
                        // fullScreenListener receives the raw SDK code and message.
                        if (!request.adInfo.handleError(code, msg)) {
                            request.adInfo.loadAd("ks");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adModels) {
                // An empty or null list is handled like an error with code -1, using the same
                // chain-or-listener routing as onError, and is also reported as 60008.
                if (adModels == null || adModels.size() == 0) {
                    if (request.adInfo != null) {
                        if (!request.adInfo.handleError(-1, "请求KS模板信息流广告无返回数据")) {
                            request.adInfo.loadAd("ks");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(-1, "请求KS模板信息流广告无返回数据");
                    }
                    AdEventTracker.reportError(slot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求KS模板信息流广告无返回数据");
                    return;
                }
                // Only the first returned feed ad is wrapped; any further models in the list are
                // ignored.
                AdInfo adInfo = AdInfo
                        .create(slot.getSlotId(), slot.getUnitId(), adModels.get(0));
                adInfo.codeId = request.codeId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.template = slot.getTemplate();
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                try {
                    // When wf_switch is "2" (the bidding case), the price comes from the ad's own
                    // ECPM. For example, 1234 / 100 is formatted as "12.34". The comma replace
                    // keeps a dot in locales that use a comma as decimal separator, so
                    // Double.parseDouble in the notification methods can read the value back.
                    // Otherwise the slot's fixed cpm string is used.
                    if ("2".equals(slot.getWf_switch())) {
                        //竞价广告
                        adInfo.ecpm = adModels.get(0).getECPM();
                        adInfo.cpm = String.format("%.2f", (adModels.get(0).getECPM() / 100F))
                                .replace(",", ".");//小数点后面2位
                    } else {
                        //非竞价广告
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.retryCount = slot.getRty_cn();
                // The feed ad is wrapped as a full-screen ad. The notification methods later reach
                // the ks object through the wrapper's ksFullScreenVideoAd, ksFeedAd or ksSplashAd
                // field, in that order.
                UnionFullScreenAdImpl unionAd = new UnionFullScreenAdImpl(adModels.get(0), adInfo);
                AdEventTracker.recordAd(adInfo);
                // fetchDuration is zeroed right after recordAd. This loader never measures it, so
                // the saveAd below always stores 0.
                adInfo.fetchDuration = 0;
                if (!request.rewardEnabled) {
                    AdEventTracker.saveAd(adInfo);
                }
                BLogger.d("UAD_FEED_LOG", "请求KS信息流视频广告成功:" + adInfo.cpm);
                // Cache-filling requests hand the ad to the chain through onDataReady. Any other
                // request goes straight to fullScreenListener, even if request.adInfo is set.
                if (request.adInfo != null && request.rewardEnabled) {
                    request.adInfo.onDataReady(unionAd);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(unionAd);
                }
            }
        });
    }

    /**
     * 快手信息流广告
     */

    public static void loadFeedAds(final UnionAdSlot slot,
            final UnionFeedAd.UnionFeedAdListener listener, final AdHandler handler, String codeId, boolean isBuff) {
        // Waterfall feed loader. While the AdHandler still has sources left, an error only
        // advances it; the listener hears the error once the handler is exhausted or absent.
        // Unlike loadFeedFlowAd, every returned ad is wrapped and delivered as one list, and setup
        // errors are reported even when isBuff is set.
        if (slot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求KS信息流广告错误");
            }
            AdEventTracker.reportError(slot != null ? slot.getSlotId() : 0, "ks",
                    sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求KS信息流广告错误 60006", true);
            return;
        }

        float width;
        if (slot.getExpressViewWidth() == 0f) {
            width = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        } else {
            width = slot.getExpressViewWidth();
        }
        int pxWidth = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) width);
        float height = slot.getExpressViewHeight();

        int pxHeight = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) height);

        BLogger.d("UAD_FEED_LOG", "请求KS信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth="
                + width + " width=" + pxWidth + " height=" + pxHeight);

        long pId = 0;
        try {
            pId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
        }
        // Width and height are both pixel values converted from dp in the same way as in
        // loadFeedFlowAd, and adNum passes the slot's requested count through unchanged.
        KsScene scene = new KsScene.Builder(pId).width(pxWidth).height(pxHeight)
                .adNum(slot.getAdCount())
                .build();
        AdEventTracker.reportRequest(slot, "ks");
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Routing comes before reporting here, so the handler's next request starts before
                // this failure is logged.
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("ks");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }

                // isBuff suppresses only the 60007 report; the routing above runs either way.
                if (!isBuff) {
                    AdEventTracker.reportErrorForSlot(slot, "ks", 60007,
                            code + ":" + msg);
                }
                BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adModels) {
                if (adModels == null || adModels.size() == 0) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS信息流模版广告无返回数据");
                    }
                    AdEventTracker.reportError(slot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                // Each model gets its own AdInfo, so in the bidding case every wrapper carries its
                // own ECPM and cpm string.
                for (int i = 0; i < adModels.size(); i++) {
                    AdInfo adInfo = AdInfo
                            .create(slot.getSlotId(), slot.getUnitId(), adModels.get(i));
                    adInfo.codeId = codeId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            //竞价广告
                            adInfo.ecpm = adModels.get(i).getECPM();
                            adInfo.cpm = String.format("%.2f", (adModels.get(i).getECPM() / 100F))
                                    .replace(",", ".");//小数点后面2位
                        } else {
                            //非竞价广告
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.retryCount = slot.getRty_cn();
                    FeedAdWrapper unionAd = new FeedAdWrapper(adModels.get(i), adInfo, isBuff, slot);
                    // With no listener, each wrapper is still built and recorded, but nothing is
                    // collected or delivered.
                    if (listener != null) {
                        unionFeedAds.add(unionAd);
                    }
                    AdEventTracker.recordAd(adInfo);
                    BLogger.d("UAD_LOG", "请求KS信息流模版广告成功 " + unionAd.toString());
                }
                // No saveAd call is made for these feed ads, unlike the interstitial, full-screen
                // and reward loaders in this class.
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }
        });
    }

    /**
     * 快手插屏广告
     */
    public static void loadInteractionAd(final UnionAdSlot slot,
            final UnionInteractionAd.UnionInteractionAdListener listener,
            final AdHandler handler, String codeId, boolean isBuff) {
        // Loads interstitial ads with the same handler-first routing as loadFeedAds. The slot is
        // dereferenced in this first statement, so callers must pass a non-null slot.
        BLogger.d("UAD_LOG", "请求KS插屏广告 adCount = " + slot.getAdCount() + " unitId = " + slot.getUnitId());
        long pId = 0;
        try {
            pId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
        }
        // adNum is fixed at 1 whatever the slot's count, yet the loop below still wraps every
        // model the SDK returns.
        KsScene scene = new KsScene.Builder(pId).adNum(1).build();
        AdEventTracker.reportRequest(slot, "ks");
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("ks");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }

                // This 60007 report is not gated by isBuff, unlike the same report in the feed,
                // splash and draw loaders.
                AdEventTracker.reportErrorForSlot(slot, "ks", 60007,
                        code + ":" + msg);
                BLogger.e("UAD_LOG", "请求KS模版插屏广告失败 " + code + " : " + msg);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adModels) {
                if (adModels == null || adModels.size() == 0) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS模版插屏广告无返回数据");
                    }
                    AdEventTracker.reportError(slot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_LOG", "请求KS模版插屏广告无返回数据");
                    return;
                }
                List<UnionInteractionAd> list = new ArrayList<>();
                for (int i = 0; i < adModels.size(); i++) {
                    AdInfo adInfo = AdInfo
                            .create(slot.getSlotId(), slot.getUnitId(), adModels.get(i));
                    adInfo.codeId = codeId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();

                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // In the bidding case ("2") the cpm string comes from the ECPM divided by
                        // 100, so an ECPM of 500 becomes "5.00". Otherwise the slot cpm is copied,
                        // and a failure only logs, leaving cpm unset.
                        if ("2".equals(slot.getWf_switch())) {
                            //竞价广告
                            adInfo.ecpm = adModels.get(i).getECPM();
                            adInfo.cpm = String.format("%.2f", (adModels.get(i).getECPM() / 100f))
                                    .replace(",", ".");//小数点后面2位
                        } else {
                            //非竞价广告
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfo.retryCount = slot.getRty_cn();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    // Measured from the slot's start time: a fetch started at 1000 ms and finished
                    // at 1450 ms records 450. The value is zeroed again right after recordAd, so
                    // the saved copy holds 0.
                    adInfo.fetchDuration =
                            System.currentTimeMillis() - slot.getStartFetchTime();
                    InteractionAdImpl ad = new InteractionAdImpl(
                            adModels.get(i), adInfo, isBuff, slot);
                    if (listener != null) {
                        list.add(ad);
                    }
                    AdEventTracker.recordAd(adInfo);
                    adInfo.fetchDuration = 0;
                    // Only non-buffer loads are persisted through saveAd; buffered ones are
                    // recorded but not saved.
                    if (!isBuff) {
                        AdEventTracker.saveAd(adInfo);
                    }
                    BLogger.d("UAD_LOG", "请求KS插屏模版广告成功 " + ad.toString());
                }
                if (listener != null) {
                    listener.onLoad(list);
                }
            }

            // This callback is left empty, so only onError and onInterstitialAdLoad drive the
            // flow.
            @Override
            public void onRequestResult(int i) {
            }
        });
    }


    /**
     * Loads one splash ad on the waterfall path. When the handler is not exhausted it takes over
     * after a failure, and the method returns without telling the listener. The listener therefore
     * hears an error only when the chain is done or absent, and it hears success directly.
     */
    public static void loadSplashAd(final UnionAdSlot slot,
            final UnionSplashAd.UnionSplashAdListener listener, final AdHandler handler, String codeId, boolean isBuff) {
        if (slot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求KS开屏广告错误");
            }
            AdEventTracker.reportError(slot != null ? slot.getSlotId() : 0, "ks",
                    sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS开屏广告错误60006", true);
            return;
        }
        // The request is reported only after the readiness check, so a call rejected there
        // produces just the error event.
        AdEventTracker.reportRequest(slot, "ks");

        // A unitId that fails to parse leaves the position id at 0.
        long pId = 0;
        try {
            pId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(pId).build();
        // If KsAdSDK has no load manager, the request ends with 60007 before any SDK call is made.
        if (KsAdSDK.getLoadManager() == null) {
            listener.onError(60007, "ks sdk not init");
            return;
        }
        BLogger.d("UAD_LOG", "请求KS开屏广告：" + scene.getPosId());
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Here the error is reported before routing, the reverse of the order in the feed
                // loaders.
                if (!isBuff) {
                    AdEventTracker.reportErrorForSlot(slot, "ks", 60007,
                            code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS开屏广告失败 " + code + " : " + msg, true);
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("ks");
                    return;
                }
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int i) {
            }

            // A null splash object is treated like an error with code -1, reported as 60008 unless
            // isBuff is set, with the same handler-first routing as onError.
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                if (ksSplashScreenAd == null) {
                    if (!isBuff) {
                        AdEventTracker.reportError(slot.getSlotId(), "ks", 60008, "");
                    }

                    BLogger.e("UAD_LOG", "请求KS开屏广告无返回数据", true);
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("ks");
                        return;
                    }
                    if (listener != null) {
                        listener.onError(-1, "请求KS开屏广告无返回数据");
                    }
                    return;
                }
                // Splash AdInfo carries no template or express size, only app and web info copied
                // from the slot.
                AdInfo adInfo = AdInfo
                        .create(slot.getSlotId(), slot.getUnitId(), ksSplashScreenAd);
                adInfo.codeId = codeId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    // The bidding case ("2") takes the splash ad's ECPM / 100 as a dotted
                    // two-decimal string; any other wf_switch keeps the slot's fixed cpm.
                    if ("2".equals(slot.getWf_switch())) {
                        //竞价广告
                        adInfo.ecpm = ksSplashScreenAd.getECPM();
                        adInfo.cpm = String.format("%.2f", (ksSplashScreenAd.getECPM() / 100F))
                                .replace(",", ".");//小数点后面2位
                    } else {
                        //非竞价广告
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                // Elapsed time since the slot started fetching is kept only until recordAd has
                // run, then reset to 0.
                adInfo.fetchDuration =
                        System.currentTimeMillis() - slot.getStartFetchTime();
                UnionSplashAd splashAd = new SplashAdImpl(
                        ksSplashScreenAd, adInfo);
                AdEventTracker.recordAd(adInfo);
                adInfo.fetchDuration = 0;
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
                // Both branches follow a delivery that has already happened above; the log only
                // tells a bidding load from a fixed-price load.
                if ("2".equals(adInfo.wfSwitch)) {
                    BLogger.d("UAD_LOG", "请求KS bidding开屏广告成功 cpm=" + splashAd.getAdInfo().cpm);
                } else {
                    BLogger.d("UAD_LOG", "请求KS开屏广告成功 cpm=" + splashAd.getAdInfo().cpm);
                }
            }
        });
    }

    /**
     * Splash loader for the AdRequest path. The ks splash ad is wrapped in UnionFullScreenAdImpl
     * so that it can fill a full-screen request. The chain is advanced when request.adInfo is not
     * exhausted, not through handleError, and every log line starts with a tag built from slot id
     * and unit id.
     */
    public static void loadSplashScreenAd2(final UnionAdSlot slot,
            final AdRequest request) {
        if (request == null) {
            return;
        }
        if (slot == null || !sdkReady) {
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求KS全屏开屏广告错误");
            }
            AdEventTracker.reportError(slot != null ? slot.getSlotId() : 0, "ks",
                    sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_SPLASH_LOG", "请求KS全屏开屏广告错误60006", true);
            return;
        }
        AdEventTracker.reportRequest(slot, "ks");

        long pId = 0;
        try {
            pId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(pId).build();
        // A missing load manager is sent straight to fullScreenListener with 60007; this path does
        // not consult the chain.
        if (KsAdSDK.getLoadManager() == null) {
            request.fullScreenListener.onError(60007, "ks sdk not init");
            return;
        }
        final String tag = slot.getSlotId() + " unitId:" + slot.getUnitId();
        BLogger.d("UAD_SPLASH_LOG", tag + "请求KS开屏广告：" + scene.getPosId());
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                BLogger.e("UAD_SPLASH_LOG", tag + "ks onError");
                // Cache-filling requests skip the 60007 report but still route the error below.
                if (!request.rewardEnabled) {
                    AdEventTracker.reportErrorForSlot(slot, "ks", 60007,
                            code + ":" + msg);
                }
                BLogger.e("UAD_SPLASH_LOG", tag + "请求KS开屏广告失败 " + code + " : " + msg, true);
                if (request.adInfo != null && !request.adInfo.isExhausted()) {
                    request.adInfo.loadAd("ks");
                    return;
                }
                if (request.fullScreenListener != null) {
                    request.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int i) {
                // The request result is only logged here; the load and error callbacks carry the
                // actual flow.
                BLogger.e("UAD_SPLASH_LOG", tag + "ks onRequestResult:" + i);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                BLogger.e("UAD_SPLASH_LOG", tag + "ks onSplashScreenAdLoad");
                // A null splash object is reported as 60008 unless rewardEnabled is set, then
                // either advances the chain or tells fullScreenListener with code -1.
                if (ksSplashScreenAd == null) {
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportError(slot.getSlotId(), "ks", 60008, "");
                    }

                    BLogger.e("UAD_SPLASH_LOG", tag + "请求KS开屏广告无返回数据", true);
                    if (request.adInfo != null && !request.adInfo.isExhausted()) {
                        request.adInfo.loadAd("ks");
                        return;
                    }
                    if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(-1, "请求KS开屏广告无返回数据");
                    }
                    return;
                }
                AdInfo adInfo = AdInfo
                        .create(slot.getSlotId(), slot.getUnitId(), ksSplashScreenAd);
                adInfo.codeId = request.codeId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        //竞价广告
                        adInfo.ecpm = ksSplashScreenAd.getECPM();
                        adInfo.cpm = String.format("%.2f", (ksSplashScreenAd.getECPM() / 100F))
                                .replace(",", ".");//小数点后面2位
                    } else {
                        //非竞价广告
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", tag + "setCpm error:" + e.getMessage());
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                // Uses the same adType "1" that loadFullScreenVideoAd3 assigns.
                adInfo.adType = "1";
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration =
                        System.currentTimeMillis() - slot.getStartFetchTime();
                // The wrapper is built from AdInfo alone, and the splash object is attached
                // through ksSplashAd. sendWinNotification and sendLossNotification check that
                // field last, after ksFullScreenVideoAd and ksFeedAd.
                UnionFullScreenAdImpl ad = new UnionFullScreenAdImpl(adInfo,
                        "ks");
                ad.ksSplashAd = ksSplashScreenAd;
                AdEventTracker.recordAd(adInfo);
                adInfo.fetchDuration = 0;
                // Only direct requests are saved; cache-filling ones are recorded but not saved.
                if (!request.rewardEnabled) {
                    AdEventTracker.saveAd(adInfo);
                }
                if ("2".equals(adInfo.wfSwitch)) {
                    BLogger.d("UAD_SPLASH_LOG", tag + "请求KS bidding开屏广告成功 cpm=" + ad
                            .getAdInfo().cpm);
                } else {
                    BLogger.d("UAD_SPLASH_LOG", tag + "请求KS开屏广告成功 cpm=" + ad.getAdInfo().cpm);
                }
                // Cache-filling requests hand the ad to the chain; anything else goes to
                // fullScreenListener.
                if (request.adInfo != null && request.rewardEnabled) {
                    request.adInfo.onDataReady(ad);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(ad);
                }

            }
        });
    }

    /**
     * 快手视频流广告
     */
    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdHandler handler,
            final UnionDrawVideoAd.UnionDrawVideoAdListener listener, String codeId, boolean isBuff) {
        // Loads draw video ads on the waterfall path. isBuff suppresses error reports but not the
        // request report or the delivery. The cpm here always comes from the slot, even when
        // wf_switch is "2", and no ECPM is read.
        if (slot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求KS视频流广告错误");
            }
            // When isBuff is set the precondition failure is not reported, though the listener
            // still gets 60006.
            if (!isBuff) {
                int error = sdkReady ? 60001 : 60006;
                AdEventTracker.reportError(slot == null ? 0 : slot.getSlotId(),
                        "ks", error, "");
            }

            BLogger.e("UAD_LOG", "请求KS视频流广告错误 60006", true);
            return;
        }
        AdEventTracker.reportRequest(slot, "ks");
        BLogger.d("UAD_LOG", "请求KS视频流广告 adCount = " + slot.getAdCount() + " unitId = " + slot.getUnitId());
        // If unitId does not parse, the position id stays -1 here, not 0 as in the other loaders.
        long pId = -1;
        try {
            pId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(pId)
                .adNum(slot.getAdCount()).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Same handler-first routing as loadFeedAds; the listener only hears errors once
                // the handler is exhausted or absent.
                if (handler != null && !handler.isExhausted()) {
                    handler.loadAd("ks");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }

                if (!isBuff) {
                    AdEventTracker.reportErrorForSlot(slot, "ks", 60007,
                            code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS视频流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> adModels) {
                // An empty list routes like an error with code -1, and the 60008 report is skipped
                // for buffer loads.
                if (adModels == null || adModels.isEmpty()) {
                    if (handler != null && !handler.isExhausted()) {
                        handler.loadAd("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS视频流模版广告无返回数据");
                    }
                    if (!isBuff) {
                        AdEventTracker.reportError(slot.getSlotId(),
                                "ks", 60008, "");
                    }

                    BLogger.e("UAD_LOG", "请求KS视频流模版广告无返回数据");
                    return;
                }
                List<UnionDrawVideoAd> unionDrawVideoAds = new ArrayList<>();
                for (int i = 0; i < adModels.size(); i++) {
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(),
                            slot.getUnitId(), adModels.get(i));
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
                    adInfo.fetchDuration =
                            System.currentTimeMillis() - slot.getStartFetchTime();
                    // Each wrapper also receives the slot's scene value and the slot itself.
                    final DrawVideoAdImpl unionAd = new DrawVideoAdImpl(
                            adModels.get(i), adInfo, slot.getScene(), slot);
                    // Wrappers are collected whether or not a listener exists, though only a
                    // non-null listener receives the list.
                    unionDrawVideoAds.add(unionAd);
                    AdEventTracker.recordAd(adInfo);
                    adInfo.fetchDuration = 0;
                    BLogger.d("UAD_LOG", "请求KS视频流模版广告成功 " + unionAd.toString());
                }
                if (listener != null) {
                    listener.onLoad(unionDrawVideoAds);
                }
            }
        });
    }


    /**
     * 快手全屏视频广告
     */
    public static void loadFullScreenVideoAd3(final UnionAdSlot slot,
            final AdRequest request) {
        // Loads one full-screen video ad for an AdRequest. For cache-filling requests, a material
        // already held for the slot is rejected and the chain is advanced. Errors and empty
        // results reach the chain in two ways: onError asks handleError, while an empty list
        // checks isExhausted.
        if (request == null) {
            return;
        }
        if (slot == null || !sdkReady) {
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求KS全屏视频广告错误");
            }
            if (!request.rewardEnabled) {
                int error = sdkReady ? 60001 : 60006;
                AdEventTracker.reportError(slot != null ? slot.getSlotId() : 0,
                        "ks", error, "");
            }

            BLogger.e("UAD_LOG", "请求KS全屏视频广告错误60006", true);
            return;
        }
        // setAdCount changes the caller's slot object, so the count stays at 1 after this call.
        slot.setAdCount(1);//强制设置为1
        BLogger.d("UAD_LOG", "请求KS全屏视频广告 adCount = " + slot.getAdCount(),
                !request.rewardEnabled);
        long pId = 0;
        try {
            pId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(pId)
                .build();
        // The request report receives rewardEnabled, the same flag that suppresses error reports
        // and saveAd below.
        AdEventTracker.reportRequestWithFlag(slot, "ks", request.rewardEnabled);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!request.rewardEnabled) {
                    AdEventTracker.reportErrorForSlot(slot, "ks", 60007,
                            code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS全屏视频广告失败 " + code + " : " + msg,
                        !request.rewardEnabled);
                // A chain that does not absorb the error through handleError is advanced to the
                // next source; without a chain, fullScreenListener gets the SDK code.
                if (request.adInfo != null) {
                    if (!request.adInfo.handleError(code, msg)) {
                        request.adInfo.loadAd("ks");
                    }
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adModels) {
                if (adModels == null || adModels.size() == 0) {
                    // Empty results advance the chain whenever it is not exhausted; otherwise the
                    // listener gets -1.
                    if (request.adInfo != null && !request.adInfo.isExhausted()) {
                        request.adInfo.loadAd("ks");
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(-1, "请求KS全屏视频广告无返回数据");
                    }
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportError(slot.getSlotId(), "ks", 60008, "");
                    }

                    BLogger.e("UAD_LOG", "请求KS全屏视频广告无返回数据",
                            !request.rewardEnabled);
                    return;
                }

                // Only the first model is used, matching the count of 1 forced above.
                AdInfo adInfo =
                        AdInfo.create(slot.getSlotId(), slot.getUnitId(), adModels.get(0));
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.codeId = request.codeId;

                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    // The bidding case ("2") converts ECPM to a dotted two-decimal cpm, for
                    // example 1550 to "15.50"; any other case copies the slot cpm.
                    if ("2".equals(slot.getWf_switch())) {
                        //竞价广告
                        adInfo.ecpm = adModels.get(0).getECPM();
                        adInfo.cpm = String.format("%.2f", (adModels.get(0).getECPM() / 100F))
                                .replace(",", ".");//小数点后面2位
                    } else {
                        //非竞价广告
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.adType = "1";
                // Elapsed fetch time plus the slot's request count, retry count and force flag are
                // copied for the tracker before recordAd.
                adInfo.fetchDuration =
                        System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                // The duplicate check matters only for cache-filling requests. A matching material
                // is reported as a duplicate, and the chain moves on with 60007 unless handleError
                // absorbs it. Direct requests still receive the ad.
                boolean isDuplicate = AdSelector.isDuplicateFullScreenAd(slot.getSlotId(), adModels.get(0));
                if (request.rewardEnabled && isDuplicate) {
                    BLogger.d("UAD_LOG", "请求KS全屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventTracker.reportDuplicateAd(adInfo);
                    if (request.adInfo != null
                            && !request.adInfo.handleError(60007, "请求KS全屏视频广告成功、存在相同的物料，不做缓存")) {
                        request.adInfo.loadAd("ks");
                    }
                    return;
                }
                // The wrapper is built only after the duplicate check, so a rejected duplicate is
                // never recorded or saved.
                UnionFullScreenAdImpl ad =
                        new UnionFullScreenAdImpl(adModels.get(0), adInfo);
                AdEventTracker.recordAd(adInfo);
                adInfo.fetchDuration = 0;
                if (!request.rewardEnabled) {
                    AdEventTracker.saveAd(adInfo);
                }
                BLogger.d("UAD_LOG", "请求KS全屏视频广告成功", !request.rewardEnabled);
                // Cache-filling requests go to the chain through onDataReady; all other requests
                // go to fullScreenListener.
                if (request.adInfo != null && request.rewardEnabled) {
                    request.adInfo.onDataReady(ad);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(ad);
                }
            }

            // The list form of the result is ignored; delivery happens only through
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

            }
        });
    }

    /**
     * Loads one reward video ad. For cache-filling requests it first skips unit ids that already
     * have a cached ad, and it later drops materials the slot already holds. The scene carries
     * server-callback extra data, and its transUuid is read back into AdInfo once the ad loads.
     */
    public static void loadRewardVideoAd4(UnionAdSlot adSlot, final AdRequest request) {
        if (request == null) {
            return;
        }
        // Precondition failures notify rewardListener with 60006; buffer loads skip the error
        // report.
        if (adSlot == null || !sdkReady) {
            if (request.rewardListener != null) {
                request.rewardListener.onError(60006, "请求KS激励视频广告错误");
            }
            if (!request.rewardEnabled) {
                int error = sdkReady ? 60001 : 60006;
                AdEventTracker.reportError(adSlot != null ? adSlot.getSlotId() : 0,
                        "ks", error, "");
            }

            BLogger.e("UAD_LOG", "请求KS激励视频广告错误60006", true);
            return;
        }
        // When this unit id already has a cached ad, the chain moves on with 60007 unless
        // handleError absorbs it. If request.adInfo is null, the method returns without notifying
        // anyone.
        if (request.rewardEnabled) {
            if (AdCacheHelper.hasCachedForPosition(adSlot.getUnitId())) {
                if (request.adInfo != null) {
                    if (!request.adInfo.handleError(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                        request.adInfo.loadAd("ks");
                    }
                }
                return;
            }
        }
        //强制数目为1
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求KS激励视频广告 adCount = " + adSlot.getAdCount(),
                !request.rewardEnabled);

        long pId = 0;
        try {
            pId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception e) {
        }
        // thirdUserId carries the device id. extraData carries the string from ExtraParamsUtils,
        // built from the appId stored by initSdk and the slot.
        Map<String, String> map = new HashMap<>();
        String deviceId = GlobalConfig.getDeviceId(AdTool.getAdTool().getContext());
        map.put("thirdUserId", deviceId);
        String extraData = ExtraParamsUtils.getExtraParams(appId, adSlot);
        map.put("extraData", extraData);
        KsScene scene = new KsScene.Builder(pId)
                .rewardCallbackExtraData(map)//服务器回调扩展字段
                .build();
        AdEventTracker.reportRequestWithFlag(adSlot, "ks", request.rewardEnabled);
        // A missing load manager first tries the next source in the chain. rewardListener gets
        // 60007 only when there is no chain or it is exhausted.
        if (KsAdSDK.getLoadManager() == null) {
            if (request.adInfo != null) {
                if (!request.adInfo.isExhausted()) {
                    request.adInfo.loadAd("ks");
                    return;
                }
            }
            if (request.rewardListener != null) {
                request.rewardListener.onError(60007, "ks sdk not init");
            }
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                // Cache-filling requests skip the 60007 slot report, but reportAdFailure below
                // runs for every error.
                if (!request.rewardEnabled) {
                    AdEventTracker.reportErrorForSlot(adSlot, "ks",
                            60007, errorCode + ":" + msg);
                }
                AdEventTracker.reportAdFailure(adSlot, "ks", errorCode, msg);
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " 请求KS激励视频广告失败 " + errorCode + " : " + msg);
                // Errors go to the chain through handleError when a chain exists; only requests
                // without a chain reach rewardListener.
                if (request.adInfo != null) {
                    if (!request.adInfo.handleError(errorCode, msg)) {
                        request.adInfo.loadAd("ks");
                    }
                } else if (request.rewardListener != null) {
                    request.rewardListener.onError(errorCode, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ksRewardVideoAds) {
                // An empty result advances the chain if it is not exhausted; otherwise
                // rewardListener hears -1.
                if (ksRewardVideoAds == null || ksRewardVideoAds.size() == 0) {
                    if (request.adInfo != null && !request.adInfo.isExhausted()) {
                        request.adInfo.loadAd("ks");
                    } else if (request.rewardListener != null) {
                        request.rewardListener.onError(-1, "请求KS激励视频广告无返回数据");
                    }
                    if (!request.rewardEnabled) {
                        AdEventTracker.reportError(adSlot.getSlotId(), "ks", 60008, "");
                    }

                    BLogger.e("UAD_LOG", "请求KS激励视频广告无返回数据");
                    return;
                }
                AdInfo adInfo = AdInfo
                        .create(adSlot.getSlotId(), adSlot.getUnitId(), ksRewardVideoAds.get(0));
                // The extraData string sent with the request is parsed back as JSON to copy its
                // transUuid. If parsing fails, the stack trace is printed and transUuid is left
                // unset.
                if (scene != null && scene.getRewardCallbackExtraData() != null) {
                    try {
                        String extra = (String) scene.getRewardCallbackExtraData().get("extraData");
                        JSONObject extraJO = new JSONObject(extra);
                        String transUuid = extraJO.optString("transUuid");
                        adInfo.transUuid = transUuid;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adInfo.adOnlineStatus = adSlot.getAd_online_staus();
                adInfo.codeId = request.codeId;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                try {
                    // In the bidding case ("2") the cpm string is ECPM / 100 with a dot as
                    // separator; otherwise it is the slot's fixed cpm.
                    if ("2".equals(adSlot.getWf_switch())) {
                        //竞价广告
                        adInfo.ecpm = ksRewardVideoAds.get(0).getECPM();
                        adInfo.cpm = String.format("%.2f", (ksRewardVideoAds.get(0).getECPM() / 100F))
                                .replace(",", ".");//小数点后面2位
                    } else {
                        //非竞价广告
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.fetchDuration =
                        System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfo.reqCount = adSlot.getReq_count();
                adInfo.retryCount = adSlot.getRty_cn();
                adInfo.isForce = adSlot.isIs_force();
                // For cache-filling requests, a material the slot already holds is reported as a
                // duplicate and the chain is advanced; direct requests ignore the result.
                boolean isDuplicate = AdSelector
                        .isDuplicateRewardVideoAd(adSlot.getSlotId(), ksRewardVideoAds.get(0));
                if (request.rewardEnabled && isDuplicate) {
                    BLogger.d("UAD_LOG", "请求KS激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventTracker.reportDuplicateAd(adInfo);
                    if (request.adInfo != null
                            && !request.adInfo.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                        request.adInfo.loadAd("ks");
                    }
                    return;
                }
                // The wrapper exposes the ks object as ksAd, which both notification methods call
                // for reward video.
                RewardVideoAdWrapper rewardAd = new RewardVideoAdWrapper(ksRewardVideoAds.get(0), adInfo);
                AdEventTracker.recordAd(adInfo);
                adInfo.fetchDuration = 0;
                if (!request.rewardEnabled) {
                    AdEventTracker.saveAd(adInfo);
                }
                BLogger.d("UAD_LOG", "请求KS激励视频广告成功");
                // Cache-filling requests go to the chain; all others go to rewardListener.
                if (request.adInfo != null && request.rewardEnabled) {
                    request.adInfo.onDataReady(rewardAd);
                } else if (request.rewardListener != null) {
                    request.rewardListener.onLoad(rewardAd);
                }
            }
        });
    }


    /**
     * Initialises and starts KsAdSDK. sdkReady turns true only when onSuccess fires, so loaders
     * called before that fail with 60006.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        try {
            // Runs when a non-empty appId arrives while the SDK is not ready, or when a stored
            // appId differs from the new one. Repeating the call with the same id after success
            // does nothing.
            if ((!TextUtils.isEmpty(appId) && !sdkReady) || (!TextUtils.isEmpty(KsAdHelper.appId)
                    && !KsAdHelper.appId.equals(appId))) {
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(appId)
                        .appName(context.getPackageName())
                        .showNotification(true)
                        .customController(new KsCustomController() {
                            @Override
                            public boolean canReadLocation() {
                                return false;
                            }

                            @Override
                            public String getAndroidId() {
                                return GlobalConfig.getAndroidId();
                            }

                            @Override
                            public String getImei() {
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public List<String> getInstalledPackages() {
                                return InstalledPackagesHelper.getInstance().getInstalledPackages(context);
                            }

                            @Override
                            public boolean canReadInstalledPackages() {
                                return false;
                            }

                            @Override
                            public String getOaid() {
                                return GlobalConfig.getOAID();
                            }

                            @Override
                            public boolean canUsePhoneState() {
                                return false;
                            }

                            @Override
                            public boolean canUseNetworkState() {
                                return false;
                            }

                            @Override
                            public boolean canUseMacAddress() {
                                return false;
                            }

                            @Override
                            public String getMacAddress() {
                                return GlobalConfig.getMac();
                            }

                            @Override
                            public boolean canUseOaid() {
                                return false;
                            }

                        }).setStartCallback(new KsInitCallback() {
                            @Override
                            public void onFail(int code, String msg) {
                                // A failed init is reported and logged, and sdkReady keeps
                                // whatever value it had.
                                AdEventTracker.reportInit("ks", code, msg);
                                BLogger.e("UAD_LOG", "快手SDK初始化失败" + code + "：" + msg, true);
                            }

                            @Override
                            public void onSuccess() {
                                // This is the only place sdkReady becomes true, and it unblocks
                                // every loader that checks it.
                                sdkReady = true;
                                AdEventTracker.reportInit("ks", 1, "");
                                BLogger.d("UAD_LOG", "快手SDK初始化成功", true);
                            }
                        }).debug(debug).build());
                KsAdSDK.start();
                // appId is stored only after start returns, so an exception in init or start keeps
                // the previous id and lets a later call try again.
                KsAdHelper.appId = appId;
            }
        } catch (Exception e) {
            // The exception is reported with code 0, and with an empty message when getMessage
            // returns null.
            AdEventTracker.reportInit("ks", 0,
                    e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "快手SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns the screen width in dp plus 0.5, so the caller's int cast rounds to nearest. For
     * example, 1080 px at density 2.75 gives 392.73 + 0.5 = 393.23, which becomes 393. Without a
     * context it returns 640, and a non-positive density is treated as 1.
     */
    private static float getScreenWidthDp(Context context) {
        if (context == null) {
            return 640;
        }
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        return res.getDisplayMetrics().widthPixels / density + 0.5f;
    }


    /**
     * Maps a package name to an AdInfo and is created on first use by addInstallListener. Because
     * it is a WeakHashMap, an entry can disappear once its key string is no longer strongly
     * referenced elsewhere.
     */
    public static WeakHashMap<String, AdInfo> installListeners;

    /**
     * Empty package names and null AdInfo are ignored. Adding the same package name again replaces
     * the earlier AdInfo.
     */
    public static void addInstallListener(String packageName, AdInfo adInfo) {
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进KS安装监听队列 " + packageName);
        installListeners.put(packageName, adInfo);
    }


    //===================================回传竞价信息===================================================
    //发送竞价成功的通知
    public static void sendWinNotification(long slotId, Object winAd, Object otherAd) {
        // Tells the winning ks ad the price it beat, calling setBidEcpm with its own ecpm and the
        // second price, then reports the win. The branch is chosen by the winner's type; apart
        // from reward video, the loser must be the same type or nothing happens. cpm strings are
        // multiplied by 100 before being passed on, and any exception becomes a bidding error
        // report.
        try {
            if (winAd instanceof UnionRewardVideoAd) {
                //ks激励视频 winAd赢参竞广告、otherAd输参竞广告
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    double setBidEcpm;
                    // In a two-sided auction, a loser cpm of exactly "1" is replaced by the lowest
                    // cpm for the loser's slot. Any other value is used as is, so a loser at
                    // "12.34" gives 1234.0.
                    if (otherAd != null && otherAd instanceof UnionRewardVideoAd) {
                        //两方竞价 - 获取输价
                        int lowEcpm = AdTool.getAdTool().getAdxManager()
                                .getLowestCpm(((UnionRewardVideoAd) otherAd).getAdInfo().slotId);
                        String otherCpm = "1";
                        if (otherCpm.equals(((UnionRewardVideoAd) otherAd).getAdInfo().cpm)) {
                            otherCpm = String.valueOf(lowEcpm);
                        } else {
                            otherCpm = ((UnionRewardVideoAd) otherAd).getAdInfo().cpm;
                        }
                        setBidEcpm = Double.parseDouble(otherCpm) * 100;
                        BiddingReportData reportData = BiddingReportHelper
                                .getWinReportData("ks", (UnionRewardVideoAd) winAd,
                                        (UnionRewardVideoAd) otherAd);
                        // When the report helper returns a source, its reportCpm overrides the
                        // price and is written onto the loser as bidPrice and biddingSource. For
                        // example, reportCpm 15.5 gives 1550.0 and bidPrice "15.5".
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            setBidEcpm = reportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) otherAd).getAdInfo().bidPrice = "" + setBidEcpm / 100;
                            ((UnionRewardVideoAd) otherAd).getAdInfo().biddingSource = reportData
                                    .getSource();
                        }
                    } else {
                        //单方竞价 - 使用预估价格
                        setBidEcpm = AdTool.getAdTool().getAdxManager()
                                .getAvgCpm(slotId) * 100;
                    }
                    //设置广告相关的竞价结果
                    BLogger.d("UAD_BIDDING_LOG", "KS sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) winAd)
                            .getAdInfo().ecpm, true);
                    ((RewardVideoAdWrapper) winAd).ksAd
                            .setBidEcpm(((UnionRewardVideoAd) winAd)
                                    .getAdInfo().ecpm, (long) setBidEcpm);
                    // The report follows setBidEcpm, so an exception from that call skips the win
                    // report and goes to reportBiddingError.
                    AdEventTracker.reportBiddingResult("ks", slotId,
                            ((UnionRewardVideoAd) winAd).getAdInfo(), otherAd,
                            "third_bidding_win");
                }
            } else if (winAd instanceof UnionSplashAd && otherAd instanceof UnionSplashAd) {
                //ks开屏 winAd赢参竞广告、otherAd输参竞广告
                if (winAd != null && ((UnionSplashAd) winAd).getAdInfo() != null) {
                    // The second price is the loser's cpm × 100, truncated to long: "8.50" gives
                    // 850.
                    double otherCpm = Double.parseDouble(((UnionSplashAd) otherAd).getAdInfo().cpm)
                            * 100;
                    long setBidEcpm = (long) otherCpm;
                    BLogger.d("UAD_BIDDING_LOG", "开屏KS sendWinNotification setBidEcpm=" + setBidEcpm,
                            true);
                    //设置广告相关的竞价结果
                    ((UnionSplashAd) winAd).getKsSplashAd()
                            .setBidEcpm(((UnionSplashAd) winAd)
                                    .getAdInfo().ecpm, setBidEcpm);
                    AdEventTracker.reportBiddingResult("ks", slotId,
                            ((UnionSplashAd) winAd).getAdInfo(), otherAd,
                            "third_bidding_win");
                }
            } else if (winAd instanceof UnionInteractionAd && otherAd instanceof UnionInteractionAd) {
                //ks插屏 winAd赢参竞广告、otherAd输参竞广告
                if (winAd != null && ((UnionInteractionAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG",
                            "插屏KS sendWinNotification setBidEcpm=" + ((UnionInteractionAd) winAd)
                                    .getAdInfo().ecpm, true);
                    // As in the splash branch, the loser's cpm × 100 is truncated to long.
                    double otherCpm = Double
                            .parseDouble(((UnionInteractionAd) otherAd).getAdInfo().cpm)
                            * 100;
                    long setBidEcpm = (long) otherCpm;
                    //设置广告相关的竞价结果
                    ((UnionInteractionAd) winAd).getKsInterstitialAd()
                            .setBidEcpm(((UnionInteractionAd) winAd)
                                    .getAdInfo().ecpm, setBidEcpm);
                    AdEventTracker.reportBiddingResult("ks", slotId,
                            ((UnionInteractionAd) winAd).getAdInfo(), otherAd,
                            "third_bidding_win");
                }
            } else if (winAd instanceof UnionFeedAd && otherAd instanceof UnionFeedAd) {
                //ks信息流 winAd赢参竞广告、otherAd输参竞广告
                if (winAd != null && ((UnionFeedAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG",
                            "ks feed sendWinNotification setBidEcpm=" + ((UnionFeedAd) winAd)
                                    .getAdInfo().ecpm, true);
                    // As in the splash and interstitial branches, the loser's cpm string is
                    // multiplied by 100 and truncated.
                    double otherCpm = Double.parseDouble(((UnionFeedAd) otherAd).getAdInfo().cpm)
                            * 100;
                    long setBidEcpm = (long) otherCpm;
                    //设置广告相关的竞价结果
                    ((UnionFeedAd) winAd).getKsFeedAd()
                            .setBidEcpm(((UnionFeedAd) winAd)
                                    .getAdInfo().ecpm, setBidEcpm);
                    AdEventTracker.reportBiddingResult("ks", slotId,
                            ((UnionFeedAd) winAd).getAdInfo(), otherAd,
                            "third_bidding_win");
                }
            } else if (winAd instanceof UnionFullScreenVideoAd &&
                    otherAd instanceof UnionFullScreenVideoAd) {
                //ks全屏 winAd赢参竞广告、otherAd输参竞广告
                if (winAd != null && ((UnionFullScreenVideoAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_FULL_LOG",
                            "ks full sendWinNotification setBidEcpm=" + ((UnionFullScreenVideoAd) winAd)
                                    .getAdInfo().ecpm, true);
                    // Full-screen pricing first takes the maximum cpm across slots as is. It then
                    // replaces that with the loser's cpm × 100, and falls back to the slot average
                    // × 100 if the result is not positive.
                    long setBidEcpm = (long) AdCacheHelper.getMaxCpmAcrossSlots();
                    if (otherAd != null) {
                        double otherCpm = Double
                                .parseDouble(((UnionFullScreenVideoAd) otherAd).getAdInfo().cpm)
                                * 100;
                        setBidEcpm = (long) otherCpm;
                    }
                    if (setBidEcpm <= 0) {
                        double avg = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                        setBidEcpm = (long) avg;
                    }
                    // The wrapper holds a full-screen video, feed or splash ks object depending on
                    // which loader built it (loadFullScreenVideoAd3, loadFeedFlowAd or
                    // loadSplashScreenAd2). Only the first non-null one is notified.
                    if (((UnionFullScreenAdImpl) winAd).ksFullScreenVideoAd != null) {
                        //设置广告相关的竞价结果
                        ((UnionFullScreenAdImpl) winAd).ksFullScreenVideoAd
                                .setBidEcpm(((UnionFullScreenVideoAd) winAd)
                                .getAdInfo().ecpm, setBidEcpm);
                    } else if (((UnionFullScreenAdImpl) winAd).ksFeedAd != null) {
                        ((UnionFullScreenAdImpl) winAd).ksFeedAd
                                .setBidEcpm(((UnionFullScreenVideoAd) winAd)
                                        .getAdInfo().ecpm, setBidEcpm);
                    } else if (((UnionFullScreenAdImpl) winAd).ksSplashAd != null) {
                        ((UnionFullScreenAdImpl) winAd).ksSplashAd
                                .setBidEcpm(((UnionFullScreenVideoAd) winAd)
                                        .getAdInfo().ecpm, setBidEcpm);
                    }
                    AdEventTracker.reportBiddingResult("ks", slotId,
                            ((UnionFullScreenVideoAd) winAd).getAdInfo(), otherAd,
                            "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Any exception in a branch, including a cpm string that does not parse, ends up here
            // as a win-phase bidding error.
            AdEventTracker.reportBiddingError("ks", slotId,
                    "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Tells the losing ks ad (otherAd) that its exposure failed. It passes the winner's price ×
     * 100 as winEcpm with reason code 2, then reports the loss. Unlike the win path, a branch runs
     * when either side has the matching type, and every exception is logged and reported as a
     * bidding error.
     */
    public static void sendLossNotification(long slotId, Object winAd, Object otherAd) {
        try {
            if (winAd instanceof UnionRewardVideoAd || otherAd instanceof UnionRewardVideoAd) {
                //ks激励视频 winAd赢参竞广告、otherAd输参竞广告
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    int lowEcpm = AdTool.getAdTool().getAdxManager()
                            .getLowestCpm(((UnionRewardVideoAd) winAd).getAdInfo().slotId);
                    // A winner cpm of exactly "1" is replaced by the lowest cpm for the winner's
                    // slot before the × 100 conversion.
                    String winCpm = "1";
                    if (winCpm.equals(((UnionRewardVideoAd) winAd).getAdInfo().cpm)) {
                        winCpm = String.valueOf(lowEcpm);
                    } else {
                        winCpm = ((UnionRewardVideoAd) winAd).getAdInfo().cpm;
                    }
                    double reportPrice = Double.parseDouble(winCpm) * 100;

                    // winBidder follows the winner's adSource: "gdt" becomes "ylh", "tt" stays
                    // "tt", and anything else becomes "ks". It appears only in the log lines.
                    String winBidder = "tt";
                    if ("gdt".equals(((UnionRewardVideoAd) winAd).getAdInfo().adSource)) {
                        winBidder = "ylh";
                    } else if (!"tt".equals(((UnionRewardVideoAd) winAd).getAdInfo().adSource)) {
                        winBidder = "ks";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice=" + reportPrice
                            + " win_bidder=" + winBidder, true);
                    BiddingReportData reportData = BiddingReportHelper
                            .getLossReportData("ks", (UnionRewardVideoAd) winAd,
                                    (UnionRewardVideoAd) otherAd);
                    // A report helper source overrides the price and writes bidPrice and
                    // biddingSource onto the loser, just as in the win path.
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) otherAd).getAdInfo().bidPrice = "" + reportPrice / 100;
                        ((UnionRewardVideoAd) otherAd).getAdInfo().biddingSource = reportData
                                .getSource();
                        BLogger.e("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice2=" + reportPrice
                                + " win_bidder=" + winBidder, true);
                    }
                    AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
                    // The price is truncated to int, so 1234.5 is reported as 1234.
                    mAdExposureFailedReason.winEcpm = (int) reportPrice;
                    //winEcpm单位为分
                    ((RewardVideoAdWrapper) otherAd).ksAd
                            .reportAdExposureFailed(2, mAdExposureFailedReason);
                    //winAd赢参竞广告、otherAd输参竞广告
                    AdEventTracker.reportBiddingResult("ks", slotId,
                            ((UnionRewardVideoAd) winAd).getAdInfo(), (UnionRewardVideoAd) otherAd,
                            "third_bidding_loss");
                    // Returning here keeps the branch for a missing winner from running as well.
                    return;
                }
                // With no winner ad, the slot average supplies the price: an average of 8.5 gives
                // winEcpm 850, and the report carries a null winner.
                if (winAd == null && otherAd != null) {
                    //实时竞价赢
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification avgCpm=" + avgCpm
                            + " win_bidder=onLine", true);
                    AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
                    mAdExposureFailedReason.winEcpm = (int) (avgCpm * 100);
                    ((RewardVideoAdWrapper) otherAd).ksAd
                            .reportAdExposureFailed(2, mAdExposureFailedReason);
                    AdEventTracker.reportBiddingResult("ks", slotId, null, otherAd,
                            "third_bidding_loss");
                }
            } else if (winAd instanceof UnionSplashAd || otherAd instanceof UnionSplashAd) {
                //ks开屏 winAd赢参竞广告、otherAd输参竞广告
                double reportPrice = Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().cpm)
                        * 100;
                // For splash, interstitial and feed losses, the winner's cpm string × 100 is used
                // directly, without the "1" substitution or the report helper override.
                AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
                mAdExposureFailedReason.winEcpm = (int) reportPrice;
                //winEcpm单位为分
                ((UnionSplashAd) otherAd).getKsSplashAd()
                        .reportAdExposureFailed(2, mAdExposureFailedReason);
                AdEventTracker.reportBiddingResult("ks", slotId,
                        ((UnionSplashAd) winAd).getAdInfo(), (UnionSplashAd) otherAd,
                        "third_bidding_loss");
            } else if (winAd instanceof UnionInteractionAd || otherAd instanceof UnionInteractionAd) {
                //ks插屏 winAd赢参竞广告、otherAd输参竞广告
                double reportPrice = Double.parseDouble(((UnionInteractionAd) winAd).getAdInfo().cpm)
                        * 100;
                // The winner's interstitial cpm × 100, truncated to int, becomes the reported
                // winEcpm.
                AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
                mAdExposureFailedReason.winEcpm = (int) reportPrice;
                //winEcpm单位为分
                ((UnionInteractionAd) otherAd).getKsInterstitialAd()
                        .reportAdExposureFailed(2, mAdExposureFailedReason);
                AdEventTracker.reportBiddingResult("ks", slotId,
                        ((UnionInteractionAd) winAd).getAdInfo(), otherAd,
                        "third_bidding_loss");
            } else if (winAd instanceof UnionFeedAd || otherAd instanceof UnionFeedAd) {
                //ks信息流 winAd赢参竞广告、otherAd输参竞广告
                double reportPrice = Double.parseDouble(((UnionFeedAd) winAd).getAdInfo().cpm)
                        * 100;
                // The winner's feed cpm × 100, truncated to int, becomes the reported winEcpm.
                AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
                mAdExposureFailedReason.winEcpm = (int) reportPrice;
                //winEcpm单位为分
                ((UnionFeedAd) otherAd).getKsFeedAd()
                        .reportAdExposureFailed(2, mAdExposureFailedReason);
                AdEventTracker.reportBiddingResult("ks", slotId,
                        ((UnionFeedAd) winAd).getAdInfo(), otherAd,
                        "third_bidding_loss");
            } else if (winAd instanceof UnionFullScreenVideoAd ||
                    otherAd instanceof UnionFullScreenVideoAd) {
                // Full-screen pricing starts from the slot average × 100 and rises to the winner's
                // cpm × 100 when that is higher. An average of 5.0 against a winner at "6.20"
                // gives 620.
                double winCpm = AdTool.getAdTool().getAdxManager()
                        .getAvgCpm(slotId) * 100;
                AdInfo adInfo = null;
                if (winAd != null && ((UnionFullScreenVideoAd) winAd).getAdInfo() != null) {
                    //最高价格
                    adInfo = ((UnionFullScreenVideoAd) winAd).getAdInfo();
                    if (winCpm < Double.parseDouble(adInfo.cpm) * 100) {
                        winCpm = Double.parseDouble(adInfo.cpm) * 100;
                    }
                }
                if (winCpm <= 0) {
                    winCpm = AdTool.getAdTool().getAdxManager()
                            .getAvgCpm(slotId) * 100;
                }
                // Whichever source won, the reason carries the truncated int price.
                AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
                mAdExposureFailedReason.winEcpm = (int) winCpm;
                //winEcpm单位为分，上报胜出方的价格
                if (((UnionFullScreenAdImpl) otherAd).ksFullScreenVideoAd != null) {
                    ((UnionFullScreenAdImpl) otherAd).ksFullScreenVideoAd
                            .reportAdExposureFailed(2, mAdExposureFailedReason);
                } else if (((UnionFullScreenAdImpl) otherAd).ksFeedAd != null) {
                    ((UnionFullScreenAdImpl) otherAd).ksFeedAd
                            .reportAdExposureFailed(2, mAdExposureFailedReason);
                } else if (((UnionFullScreenAdImpl) otherAd).ksSplashAd != null) {
                    ((UnionFullScreenAdImpl) otherAd).ksSplashAd
                            .reportAdExposureFailed(2, mAdExposureFailedReason);
                }
                // Without a winner AdInfo, a bare AdInfo holding only cpm = winCpm / 100 is built
                // so the report still has a price; 500.0 becomes "5.0".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = "" + winCpm / 100;
                }
                AdEventTracker.reportBiddingResult("ks", slotId, adInfo,
                        otherAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventTracker.reportBiddingError("ks", slotId,
                    "third_bidding_loss", e.getLocalizedMessage());
        }
    }

}
