/*
 * Connects the Baidu Mobads SDK to the union ad layer. It starts the SDK once on a background
 * thread. It loads native and express feed, splash, interstitial, full-screen and reward-video
 * ads, and wraps each response with an AdInfo filled from the UnionAdSlot. It also sends bidding
 * win and loss notices back to the SDK. Loaders that receive a listener plus an AdHandler, or an
 * AdRequest, pass no-fill and failure to the waterfall's loadAd("ssp") until it is exhausted, and
 * only then to the listener. Static state shared across calls covers the initialized flag, the
 * stored appId, the reportSourceId/reportEcpm pair sent with reward requests, and a click registry
 * that reportInstall consumes.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.hz.NativeAdGuard;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.AdRequest;
import com.lannevel.union.sdk.adimpl.FeedAdWrapper;
import com.lannevel.union.sdk.adimpl.InteractionAdImpl;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adimpl.SplashAdImpl;
import com.lannevel.union.sdk.adimpl.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Baidu SSP (Mobads) SDK 管理类。
 * 处理百度SSP SDK初始化、广告加载、展示和竞价通知。
 */
public final class BaiduSspAdHelper {
    /**
     * 初始化百度SSP SDK。
     * 设置权限配置并在后台线程中初始化百度广告SDK。
     * @param context 应用上下文
     * @param sdkAppId 百度广告应用ID
     * @param debug 是否启用调试模式
     */
    public static void initSdk(final Context context, final String sdkAppId, final boolean debug) {
        // Permission switches are re-applied on every call with a non-empty app id, even after the
        // SDK is already initialized, so each call pushes the current forbid flag. Any exception
        // in this block is swallowed, and initialization below still runs.
        try {
            if (!TextUtils.isEmpty(sdkAppId)){
                // When isForbid is true, device id, location, app list and device info access are
                // all turned off together. Storage permission is set to true whatever the flag is.
                boolean isForbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionReadDeviceID(!isForbid);
                MobadsPermissionSettings.setPermissionLocation(!isForbid);
                MobadsPermissionSettings.setPermissionAppList(!isForbid);
                MobadsPermissionSettings.setPermissionDeviceInfo(!isForbid);
                BLogger.i("UAD","SSP isForbid:" + isForbid);
            }
        } catch (Exception e) {
        }
        // A new init thread starts only if three checks pass: the SDK is not yet initialized, the
        // id is non-empty, and the compareAndSet on initRunning succeeds. While one init thread
        // runs, further calls start nothing. After a failed init, sdkInitialized is still false
        // and the finally block clears initRunning, so the next call tries again.
        if (!sdkInitialized && !TextUtils.isEmpty(sdkAppId) && initRunning.compareAndSet(false, true)) {
            BLogger.i("UAD", "SSP initSdk:" + Thread.currentThread().getName());
            // Init runs on a dedicated thread named baiduInitThread, so initSdk returns before the
            // SDK is ready. The express-feed, reward-video and full-screen loaders see
            // sdkInitialized as false until this thread finishes, and they report an error instead
            // of requesting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BDAdConfig baiDuAdConfig = new BDAdConfig.Builder()
                                .setAppName(GlobalConfig.getAppName(context))//设置应用名，String类型
                                .setAppsid(sdkAppId)//设置百度广告联盟后台注册的appsid，String类型
                                .setDialogParams(new BDDialogParams.Builder()
                                        .setDlDialogType(1)
                                        .setDlDialogAnimStyle(0)
                                        .build())// 配置弹窗自定义
                                .setDebug(debug)
                                .build(context);
                        // init() runs before any static field is written. appId and sdkInitialized
                        // change only if it returns without throwing. A throwing init leaves both
                        // as they were and sends an init report with status 0 from the catch
                        // block.
                        baiDuAdConfig.init();
                        appId = sdkAppId;
                        // sdkInitialized is volatile, so loader threads that read it after this
                        // write see the SDK as ready. appId is written first, so it is in place
                        // before the flag is published.
                        sdkInitialized = true;
                        AdEventTracker.reportSdkInit("ssp", 1, "");
                        BLogger.d("UAD_LOG","百度SDK初始化成功",true);
                        BLogger.i("UAD","SSP endInit:" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        // A null exception message becomes an empty string, so the init report
                        // always gets a non-null reason.
                        AdEventTracker.reportSdkInit("ssp", 0, e.getMessage() != null ? e.getMessage() : "");
                        BLogger.e("UAD_LOG","百度SDK初始化失败",true);
                        e.printStackTrace();
                    } finally {
                        // Runs on both success and failure. From then on, sdkInitialized alone
                        // decides whether a later initSdk call starts another init thread.
                        initRunning.set(false);
                    }
                }
            },"baiduInitThread").start();
        }
    }


    /**
     * 加载百度SSP平台的原生信息流广告。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param listener 信息流广告回调监听器
     * @param adHandler 用于处理广告回退的处理器
     * @param codeId 外部代码ID
     * @param isBuff 是否为缓冲加载
     */
    public static void loadNativeFeed(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                      final AdHandler adHandler,final String codeId,final boolean isBuff) {
        // Only a null slot is rejected here; sdkInitialized is not consulted before the native
        // request. The listener gets 60001, and the load-fail report uses slot id 0 because there
        // is no slot to read.
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求SSP信息流广告错误");
            }
            AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求SSP信息流广告错误 60001");
            return;
        }
        // This loader reports with reportRequestStart. The express loaders call reportRequest with
        // a buffer flag instead.
        AdEventTracker.reportRequestStart(unionAdSlot, "ssp");
        // A fresh BaiduNativeManager is built for each call from the union tool's context and the
        // slot's unit id. The request parameters are empty.
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId());
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();
        // Every result comes back through this anonymous FeedAdListener. The final arguments it
        // captures (slot, listener, handler, codeId, isBuff) are read when the SDK calls back,
        // which can be well after this method has returned.
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list counts as no fill. The waterfall handler gets the next turn
                // through loadAd("ssp") while it is not exhausted. The listener gets onError(-1)
                // only when there is no handler or it is exhausted. The 60008 load-fail report is
                // sent in both cases.
                if (list == null || list.size() == 0) {
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd("ssp");
                    } else if (listener != null) {
                        listener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdEventTracker.reportLoadFail(unionAdSlot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_LOG","请求SSP信息流模版广告无返回数据");
                    return;
                }
                // Wrappers go into the list only when a listener exists. AdInfo creation and the
                // loaded report still happen for every response, so the tracked counts do not
                // depend on the listener.
                List<UnionFeedAd> list1 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Each NativeResponse gets its own AdInfo keyed by the slot id and unit id.
                    // Template and express view size come from the slot, so every wrapper in one
                    // batch shares the same display settings.
                    AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),list.get(i));
                    adInfo.codeId = codeId;
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.template = unionAdSlot.getTemplate();
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    try {
                        // With wf_switch "2", the price comes from the response's ECPM level: a
                        // level of "1234" gives bidEcpm 1234, cpm "12.34" and ecpmLevel "1234".
                        // Any other switch value uses the slot's configured cpm string. The comma
                        // replacement keeps a dot as the separator when the default locale formats
                        // decimals with a comma.
                        if("2".equals(unionAdSlot.getWf_switch())){
                            adInfo.bidEcpm = Integer.parseInt(list.get(i).getECPMLevel());
                            adInfo.cpm = String.format("%.2f",Float.parseFloat(list.get(i).getECPMLevel())/100f).replace(",",".");
                            adInfo.ecpmLevel = list.get(i).getECPMLevel();
                        }else{
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                    }catch (Exception e){
                        // A null or non-numeric ECPM level throws before any price field is
                        // assigned. Here the error is only logged, and this block leaves cpm,
                        // bidEcpm and ecpmLevel unset.
                        BLogger.d("UAD_FEED_LOG","FeedAd ssp cpm error:"+e.getMessage());
                    }
                    // The waterfall fields are copied after the price block, so they are filled
                    // even when price parsing failed.
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.retryCount = unionAdSlot.getRty_cn();
                    // The wrapper receives the raw response, the AdInfo, the isBuff flag and the
                    // slot. It is the object the listener gets for this response.
                    FeedAdWrapper myFeedAd = new FeedAdWrapper(list.get(i),adInfo, isBuff,unionAdSlot);
                    if (listener != null){
                        list1.add(myFeedAd);
                    }
                    // Every response gets a loaded report. This native path never sends the cached
                    // report that the express loader sends for non-buffer loads.
                    AdEventTracker.reportAdLoaded(adInfo);
                    BLogger.d("UAD_LOG","请求SSP信息流模版广告成功 "+myFeedAd.toString());
                }
                // The listener gets a single onLoad holding every wrapper built from this response
                // list, in SDK order.
                if (listener != null) {
                    listener.onLoad(list1);
                }
            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse response) {
                // SDK failure falls through the waterfall first. The listener receives the SDK's
                // own code and message only when no handler is available or it is exhausted.
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd("ssp");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                // Buffer loads skip the slot-fail report. For other loads, the SDK code and
                // message are joined as "code:message" under the fixed code 60007.
                if (!isBuff){
                    AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG","请求SSP信息流模版广告失败 "+code+" : "+message);
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse response) {
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd("ssp");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                if (!isBuff){
                    AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG","请求SSP信息流模版广告失败 "+code+" : "+message);
            }

            // Landing-page close and video download callbacks need no handling for native feed
            // ads.
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });
    }

    /**
     * 加载百度SSP平台的模板信息流广告。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param listener 信息流广告回调监听器
     * @param adHandler 用于处理广告回退的处理器
     * @param codeId 外部代码ID
     * @param isBuff 是否为缓冲加载
     */
    public static void loadExpressFeed(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                       final AdHandler adHandler,final String codeId,final boolean isBuff) {
        // Requires both a slot and a completed initSdk. Otherwise the else branch below reports
        // 60006 to the listener without calling the SDK.
        if(unionAdSlot != null && sdkInitialized){
            // The isBuff flag goes along with the request report, unlike the native loader, which
            // calls reportRequestStart.
            AdEventTracker.reportRequest(unionAdSlot, "ssp", isBuff);
            BLogger.d("UAD_FEED_LOG","请求ssp信息流广告 unitId = "+unionAdSlot.getUnitId()+" expressViewWidth="+unionAdSlot.getExpressViewWidth());
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId());
            /**构建请求数据*/
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .build();
            // loadExpressAd delivers ExpressResponse items. They are priced and wrapped the same
            // way loadNativeFeed handles NativeResponse items, and the same empty-list rules
            // apply.
            baiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
                @Override
                public void onNativeLoad(List<ExpressResponse> list) {
                    if (list == null || list.size() == 0) {
                        if (adHandler != null && !adHandler.isExhausted()) {
                            adHandler.loadAd("ssp");
                        } else if (listener != null) {
                            listener.onError(-1, "请求SSP信息流模版广告无返回数据");
                        }
                        AdEventTracker.reportLoadFail(unionAdSlot.getSlotId(), "ssp", 60008, "");
                        BLogger.e("UAD_FEED_LOG","请求SSP信息流模版广告无返回数据");
                        return;
                    }
                    List<UnionFeedAd> list1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),list.get(i));
                        adInfo.codeId = codeId;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        adInfo.template = unionAdSlot.getTemplate();
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        try {
                            if("2".equals(unionAdSlot.getWf_switch())){
                                adInfo.bidEcpm = Integer.parseInt(list.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f",Float.parseFloat(list.get(i).getECPMLevel())/100f).replace(",",".");
                                adInfo.ecpmLevel = list.get(i).getECPMLevel();
                            }else{
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        }catch (Exception e){
                            BLogger.d("UAD_FEED_LOG","FeedAd ssp cpm error:"+e.getMessage());
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        adInfo.retryCount = unionAdSlot.getRty_cn();
                        FeedAdWrapper myFeedAd = new FeedAdWrapper(list.get(i),adInfo, isBuff,unionAdSlot);
                        if (listener != null){
                            list1.add(myFeedAd);
                        }
                        AdEventTracker.reportAdLoaded(adInfo);
                        // fetchDuration is zeroed right after the loaded report. Reports built
                        // later from this AdInfo therefore carry no fetch time.
                        adInfo.fetchDuration = 0;
                        // Only non-buffer loads mark the ad as cached. Buffer loads stop at the
                        // loaded report.
                        if (!isBuff) {
                            AdEventTracker.reportAdCached(adInfo);
                        }
                        BLogger.d("UAD_FEED_LOG","请求SSP信息流模版广告成功:"+adInfo.cpm);
                    }
                    if (listener != null) {
                        listener.onLoad(list1);
                    }
                }

                @Override
                public void onNativeFail(int code, String message, ExpressResponse s) {
                    // The whole failure path is wrapped in a try, so an exception thrown by the
                    // handler, the listener or the tracker is swallowed inside the SDK callback.
                    try {
                        BLogger.e("UAD_FEED_LOG","请求ssp模板信息流广告失败 msg"+code+" : "+message+" isBuff:"+isBuff,!isBuff);
                        if (adHandler != null && !adHandler.isExhausted()) {
                            adHandler.loadAd("ssp");
                        } else if (listener != null) {
                            listener.onError(code, message);
                        }
                        if (!isBuff){
                            AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                        }
                        BLogger.e("UAD_FEED_LOG","请求SSP信息流模版广告失败 "+code+" : "+message);
                    }catch (Exception e){
                    }
                }

                @Override
                public void onNoAd(int code, String message, ExpressResponse s) {
                    try {
                        BLogger.e("UAD_FEED_LOG","请求ssp模板信息流广告失败 msg"+code+" : "+message+" isBuff:"+isBuff,!isBuff);
                        if (adHandler != null && !adHandler.isExhausted()) {
                            adHandler.loadAd("ssp");
                        } else if (listener != null) {
                            listener.onError(code, message);
                        }
                        if (!isBuff){
                            AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                        }
                        BLogger.e("UAD_FEED_LOG","请求SSP信息流模版广告失败 "+code+" : "+message);
                    }catch (Exception e){
                    }
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }
            });
        }else{
            // Reached when the slot is null or the SDK is not initialized. The listener always
            // gets 60006. The tracker code tells the two cases apart: 60001 when the SDK is ready
            // (so the slot must be null), 60006 when it is not. Buffer loads send no tracker
            // report.
            if (listener != null) {
                listener.onError(60006, "请求ssp信息流广告错误");
            }
            if (!isBuff) {
                AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006,"");
            }
            BLogger.e("UAD_LOG","sspFull 请求ssp全屏信息流广告错误60006 isBuff:"+isBuff, true);
        }
    }

    /**
     * 按AdRequest配置加载百度SSP模板信息流广告，结果以全屏广告对象返回。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param adRequest 包含广告请求配置和回调的对象
     */
    public static void loadExpressFeedFromConfig(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        // A null request is ignored without any report, since both the callbacks and the flags
        // live on it.
        if (adRequest == null) {
            return;
        }
        // Same gate as loadExpressFeed: both a slot and an initialized SDK are needed.
        if(unionAdSlot != null && sdkInitialized){
            // adRequest.rewardEnabled takes the place of the isBuff flag used by the other express
            // loader. It gates the cached and slot-fail reports the same way, and the logs print
            // it as isBuff.
            AdEventTracker.reportRequest(unionAdSlot, "ssp", adRequest.rewardEnabled);
            BLogger.d("UAD_FEED_LOG","请求ssp信息流广告 unitId = "+unionAdSlot.getUnitId()+" expressViewWidth="+unionAdSlot.getExpressViewWidth());
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId());
            /**构建请求数据*/
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .build();
            baiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
                @Override
                public void onNativeLoad(List<ExpressResponse> list) {
                    // On an empty list, adRequest.adInfo (when present) decides through
                    // handleError whether the failure is consumed. If it returns false, the
                    // waterfall continues with loadAd("ssp"). Without an adInfo, the full-screen
                    // listener gets onError(-1). The 60008 report is sent either way.
                    if (list == null || list.size() == 0) {
                        if (adRequest.adInfo != null) {
                            if (!adRequest.adInfo.handleError(-1, "请求SSP模板信息流广告无返回数据")) {
                                adRequest.adInfo.loadAd("ssp");
                            }
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(-1, "请求SSP模板信息流广告无返回数据");
                        }
                        AdEventTracker.reportLoadFail(unionAdSlot.getSlotId(), "ssp", 60008, "");
                        BLogger.e("UAD_FEED_LOG","请求SSP模板信息流广告无返回数据");
                        return;
                    }
                    // There is no batch here, unlike loadExpressFeed. Each response becomes its
                    // own UnionFullScreenAdImpl and is delivered inside the loop, so a list of
                    // three responses produces three separate onDataReady or onLoad calls.
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),list.get(i));
                        adInfo.codeId = adRequest.codeId;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        adInfo.template = unionAdSlot.getTemplate();
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        try {
                            if("2".equals(unionAdSlot.getWf_switch())){
                                adInfo.bidEcpm = Integer.parseInt(list.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f",Float.parseFloat(list.get(i).getECPMLevel())/100f).replace(",",".");
                                adInfo.ecpmLevel = list.get(i).getECPMLevel();
                            }else{
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        }catch (Exception e){
                            BLogger.d("UAD_FEED_LOG","FeedAd ssp cpm error:"+e.getMessage());
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        adInfo.retryCount = unionAdSlot.getRty_cn();
                        UnionFullScreenAdImpl fullScreenAd = new UnionFullScreenAdImpl(list.get(i),adInfo);
                        AdEventTracker.reportAdLoaded(adInfo);
                        adInfo.fetchDuration = 0;
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportAdCached(adInfo);
                        }
                        BLogger.d("UAD_FEED_LOG","请求SSP信息流模版广告成功:"+adInfo.cpm);
                        // Results go to adRequest.adInfo.onDataReady only when rewardEnabled is
                        // also true. Otherwise the full-screen listener receives them, even if
                        // adRequest.adInfo is set.
                        if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                            adRequest.adInfo.onDataReady(fullScreenAd);
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onLoad(fullScreenAd);
                        }
                    }
                }

                @Override
                public void onNativeFail(int code, String message, ExpressResponse s) {
                    // The slot failure is reported before handleError is consulted, so the report
                    // goes out even when handleError then consumes the error.
                    try {
                        BLogger.e("UAD_FEED_LOG","请求ssp模板信息流广告失败 msg"+code+" : "+message+" isBuff:"+adRequest.rewardEnabled,!adRequest.rewardEnabled);
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                        }
                        if (adRequest.adInfo != null) {
                            // handleError returning true ends the callback. False lets the
                            // waterfall move to its next source through loadAd("ssp").
                            if (adRequest.adInfo.handleError(code, message)) {
                                return;
                            }
                            adRequest.adInfo.loadAd("ssp");
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, message);
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onNoAd(int code, String message, ExpressResponse s) {
                    try {
                        BLogger.e("UAD_FEED_LOG","请求SSP信息流模版广告失败 "+code+" : "+message);
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                        }
                        if (adRequest.adInfo != null) {
                            if (adRequest.adInfo.handleError(code, message)) {
                                return;
                            }
                            adRequest.adInfo.loadAd("ssp");
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, message);
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }
            });
        }else{
            // Only the full-screen listener is told on this path; adRequest.adInfo gets neither an
            // error nor a loadAd call.
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60006, "请求ssp全屏信息流广告错误");
            }
            if (!adRequest.rewardEnabled) {
                AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006,"");
            }
            BLogger.e("UAD_LOG","sspFull 请求ssp全屏信息流广告错误60006 isBuff:"+adRequest.rewardEnabled, true);
        }
    }

    /**
     * 加载百度SSP平台的激励视频广告。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param adRequest 包含广告请求配置的对象
     */
    public static void loadRewardVideo(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        // Gated on a slot and an initialized SDK. The slot's ad count is forced to 1 before any
        // cache check or request.
        if (unionAdSlot != null && sdkInitialized) {
            unionAdSlot.setAdCount(1);
            // For rewardEnabled requests, a unit id that already has a cached ad is not requested
            // again. The AdInfo's handleError receives 60007. When it does not consume the error,
            // the waterfall moves on. The method returns in both cases without calling the SDK.
            if (adRequest.rewardEnabled) {
                /**广告位已经存在缓存时不再请求*/
                if (AdCacheHelper.hasCachedForPosition(unionAdSlot.getUnitId())) {
                    if (adRequest.adInfo != null) {
                        String msg = unionAdSlot.getUnitId()+"广告位已经存在缓存";
                        if (!adRequest.adInfo.handleError(60007, msg)) {
                            adRequest.adInfo.loadAd("ssp");
                        }
                    }
                    return;
                }
            }
            // Everything from here up to load() sits in one try. A setup exception becomes an
            // ad_error_ssp event, and no listener or AdInfo hears about it.
            BLogger.d("UAD_LOG", "请求SSP激励视频广告 unitId=" + unionAdSlot.getUnitId());
            try {
                AdEventTracker.reportRequest(unionAdSlot, "ssp", adRequest.rewardEnabled);
                // The wrapper is created before the SDK ad so the anonymous listener can capture
                // it. Its sspAd field is assigned right after the RewardVideoAd is constructed.
                final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("ssp");
                // The SDK ad is bound to the current non-ad activity from UnionActivityUtils, not
                // to the application context.
                RewardVideoAd rewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
                    // Per-load state. showTime is the show timestamp used for the duration report
                    // on close. clicked limits the bid-click report and install registration to
                    // once per load.
                    private long showTime = 0L;
                    private boolean clicked = false;

                    @Override
                    public void onAdLoaded() {
                        BLogger.e("UAD_THIRD","百度激励视频 onAdLoaded");
                        // Reads wrapper.sspAd, which is why the assignment below must come before
                        // load(). The AdInfo is created from the SDK ad itself.
                        AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),wrapper.sspAd);
                        adInfo.codeId = adRequest.codeId;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        try {
                            // Pricing follows the feed rules: a level of "850" gives bidEcpm 850,
                            // ecpmLevel "850" and cpm "8.50". A parse error is ignored without
                            // logging and leaves the price fields unset.
                            if ("2".equals(unionAdSlot.getWf_switch())) {
                                adInfo.bidEcpm = Integer.parseInt(wrapper.sspAd.getECPMLevel());
                                adInfo.ecpmLevel = wrapper.sspAd.getECPMLevel();
                                adInfo.cpm = String.format("%.2f", Float.parseFloat(wrapper.sspAd.getECPMLevel()) / 100f).replace(",", ".");
                            } else {
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        } catch (Exception e) {
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        // fetchDuration is the time since the slot's start-fetch timestamp. It
                        // goes out once with the loaded report and is then reset to 0.
                        adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                        adInfo.reqCount = unionAdSlot.getReq_count();
                        adInfo.retryCount = unionAdSlot.getRty_cn();
                        adInfo.isForce = unionAdSlot.isIs_force();
                        // The AdInfo is attached to the wrapper before anything is reported, so
                        // the show, click, close and reward callbacks can read it through
                        // getAdInfo().
                        wrapper.setAdInfo(adInfo);
                        AdEventTracker.reportAdLoaded(adInfo);
                        adInfo.fetchDuration = 0;
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportAdCached(adInfo);
                        }
                        BLogger.d("UAD_THIRD", "请求SSP激励视频广告成功", !adRequest.rewardEnabled);
                        // A loaded ad goes to adRequest.adInfo.onDataReady only for rewardEnabled
                        // requests. Otherwise it goes to the reward listener, when one is set.
                        if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                            adRequest.adInfo.onDataReady(wrapper);
                        }else if (adRequest.rewardListener != null) {
                            adRequest.rewardListener.onLoad(wrapper);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // The show report and the start timestamp come first. The interaction
                        // listener is then told, and NativeAdGuard starts for the ad id once an
                        // AdInfo exists.
                        AdEventTracker.reportAdShow(wrapper.getAdInfo());
                        showTime = System.currentTimeMillis();
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onAdShow();
                        }
                        if (wrapper.getAdInfo() != null) {
                            NativeAdGuard.start(wrapper.getAdInfo().adId);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        try {
                            // Click handling is wrapped so that a missing AdInfo or a listener
                            // exception does not escape the SDK callback.
                            if (wrapper.getAdInteractionListener() != null) {
                                wrapper.getAdInteractionListener().onAdVideoBarClick();
                            }
                            AdEventTracker.reportAdClick(wrapper.getAdInfo());
                            // needBidReport gates both the bid-click report and registration in
                            // this class's install registry, which reportInstall later consumes.
                            // The clicked flag limits both to the first click.
                            if (wrapper.getAdInfo().needBidReport && !clicked) {
                                addInstallListener(wrapper.getAdInfo().adId, wrapper.getAdInfo());
                                AdEventTracker.reportBidClick(wrapper.getAdInfo());
                                clicked = true;
                            }
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onAdClose(float v) {
                        // On close, the close report comes first, then the show duration since
                        // onAdShow, then the again-dialog helper, and last a preload of the next
                        // union video ad. Any failure along the way is swallowed.
                        try {
                            AdEventTracker.reportAdClose(wrapper.getAdInfo());
                            AdEventTracker.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                            FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                            AdSlotLoader.preloadUnionVideoAd(wrapper.getAdInfo());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        BLogger.d("UAD_THIRD", "百度激励视频 onVideoDownloadSuccess");
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }

                    @Override
                    public void playCompletion() {
                        // Play completion is reported before the interaction listener's
                        // onVideoComplete is called.
                        AdEventTracker.reportPlayComplete(wrapper.getAdInfo());
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onAdSkip(float v) {
                        AdEventTracker.reportAdSkip(wrapper.getAdInfo());
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onSkippedVideo();
                        }
                    }

                    @Override
                    public void onAdFailed(String arg0) {
                        // Load failure. The slot-fail report is skipped for rewardEnabled loads.
                        // handleError may then consume the error; otherwise the waterfall
                        // continues. Without an AdInfo, the reward listener receives 60007 with
                        // the SDK's message.
                        BLogger.d("UAD_THIRD", unionAdSlot.getUnitId()+" 百度激励视频 onAdFailed s="+arg0);
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, arg0);
                        }
                        if (adRequest.adInfo != null) {
                            if (adRequest.adInfo.handleError(60007, arg0)) {
                                return;
                            }
                            adRequest.adInfo.loadAd("ssp");
                        } else if (adRequest.rewardListener != null) {
                            adRequest.rewardListener.onError(60007, arg0);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean b) {
                        // The SDK's verify result is forwarded as-is. The second argument is 2
                        // when WaterfallAdManager.feedDialogPreloaded is set and 1 otherwise. The
                        // reward report is sent whatever b is.
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onRewardVerify(b, WaterfallAdManager.feedDialogPreloaded ? 2 : 1, 0, "");
                        }
                        AdEventTracker.reportRewardVerify(wrapper.getAdInfo());
                    }
                },false);
                // Must come before load(), because onAdLoaded builds the AdInfo from wrapper.sspAd
                // and reads its ECPM level.
                wrapper.sspAd = rewardVideoAd;
                // The user id is the device id from GlobalConfig. The extra info is built from the
                // appId stored at initialization and the slot.
                rewardVideoAd.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
                rewardVideoAd.setExtraInfo(ExtraParamsUtils.getExtraParams(appId, unionAdSlot));
                // The best cached reward AdInfo for this slot id refreshes the static
                // reportSourceId and reportEcpm. When none is cached, the statics keep the values
                // from the last refresh, and those values go into the request below.
                AdInfo bestAd = AdCacheHelper.getBestRewardAdInfo(unionAdSlot.getSlotId());
                if (bestAd != null) {
                    updateReportInfo(bestAd);
                }
                /**激励视频请求携带OAID及上报的dsp和ecpm*/
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .addCustExt("S", GlobalConfig.getOAID())
                        .build();
                // Extra keys A and B are added only when both statics are non-empty; otherwise
                // only key S is sent. The builder is rebuilt from scratch, so S appears in both
                // versions.
                if (!TextUtils.isEmpty(reportSourceId) && !TextUtils.isEmpty(reportEcpm)) {
                    requestParameters = new RequestParameters.Builder()
                            .addCustExt("S", GlobalConfig.getOAID())
                            .addCustExt("A", reportSourceId)
                            .addCustExt("B", reportEcpm)
                            .build();
                }
                rewardVideoAd.setRequestParameters(requestParameters);
                rewardVideoAd.load();
            } catch (Exception e) {
                // Setup exceptions are reported with slot id, source and the exception message in
                // an event map from buildEventParams. The waterfall is not advanced.
                long slotId = unionAdSlot.getSlotId();
                String message = e.getMessage();
                Map<String, String> params = AdEventTracker.buildEventParams(null);
                params.put("slot_id", String.valueOf(slotId));
                params.put("source", "ssp");
                params.put("error_message", message);
                ReportHandler.onEvent("ad_error_ssp", params);
            }
        } else {
            // Reached for a null slot or an uninitialized SDK. Only the reward listener is told,
            // and always with 60001. adRequest.adInfo is not called here.
            if (adRequest.rewardListener != null) {
                adRequest.rewardListener.onError(60001, "请求SSP激励视频广告错误");
            }
            AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", 60001,"");
            BLogger.e("UAD_THIRD", "请求SSP激励视频广告错误 60001");
        }
    }

    /**
     * 加载开屏广告。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param splashAdListener 开屏广告回调监听器
     * @param adHandler 用于处理广告回退的处理器
     * @param codeId 外部代码ID
     * @param fetchDelay 请求超时时间
     * @param isBuff 是否为缓冲加载
     */
    public static void loadSplash(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener splashAdListener,
                                  final AdHandler adHandler,final String codeId,final long fetchDelay,final boolean isBuff) {
        // Only a null slot is rejected, and sdkInitialized is not checked. The listener gets
        // 60001, and the report uses slot id 0.
        if (unionAdSlot == null) {
            if (splashAdListener != null) {
                splashAdListener.onError(60001, "请求百度开屏广告错误");
            }
            AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", 60001,"");
            BLogger.e("UAD_LOG", "请求百度开屏广告错误 60001",true);
            return;
        }
        // Any exception while building or loading the splash request is swallowed, with no
        // listener callback and no report.
        try {
            AdEventTracker.reportRequestStart(unionAdSlot, "ssp");
            BLogger.d("UAD_LOG", "请求百度开屏广告 unitId=" + unionAdSlot.getUnitId() +" timeout="+fetchDelay);
            // SplashAdImpl is the object handed to the listener. The SDK SplashAd is attached to
            // it with setBdSplashAd before load, so onAdCacheSuccess can read its ECPM level.
            final UnionSplashAd unionSplashAd = new SplashAdImpl("ssp");
            SplashInteractionListener listener = new SplashInteractionListener() {
                private long showStartTime = 0L;
                private boolean clicked = false;
                @Override
                public void onADLoaded() {
                    // onADLoaded only logs. The ad is delivered in onAdCacheSuccess, once its
                    // material is cached.
                    BLogger.d("UAD_LOG","onADLoaded");
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG","onAdCacheSuccess");
                    // AdInfo is built from the attached SDK splash ad. Pricing follows the same
                    // wf_switch "2" rule as the other loaders, and parse errors are ignored
                    // silently.
                    AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),unionSplashAd.getBdSplashAd());
                    adInfo.codeId = codeId;
                    try {
                        if ("2".equals(unionAdSlot.getWf_switch())) {
                            adInfo.bidEcpm = Integer.parseInt(unionSplashAd.getBdSplashAd().getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(unionSplashAd.getBdSplashAd().getECPMLevel()) / 100f).replace(",", ".");
                            adInfo.ecpmLevel = unionSplashAd.getBdSplashAd().getECPMLevel();
                        } else {
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                    }catch (Exception e){
                    }
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    // unitId is set from the slot again after create, alongside the waterfall and
                    // valid-time fields.
                    adInfo.unitId = unionAdSlot.getUnitId();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    unionSplashAd.setAdInfo(adInfo);
                    AdEventTracker.reportAdLoaded(adInfo);
                    adInfo.fetchDuration = 0;
                    if (splashAdListener != null) {
                        splashAdListener.onLoad(unionSplashAd);
                    }
                    BLogger.d("UAD_LOG","2".equals(adInfo.wfSwitch) ? "请求SSP bidding开屏广告成功 cpm="+adInfo.cpm : "请求SSP开屏广告成功 cpm="+adInfo.cpm);
                }

                @Override
                public void onAdDismissed() {
                    // Dismissal reaches the interaction listener as onAdTimeOver. Only a dismiss
                    // report is sent, with no close report.
                    BLogger.d("UAD_LOG","onAdDismissed");
                    AdEventTracker.reportAdDismiss(unionSplashAd.getAdInfo());
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public void onAdFailed(String arg0) {
                    // Failure reports skip buffer loads. When the waterfall cannot continue, the
                    // listener gets code 1 with the SDK reason appended, not an SDK error code.
                    if (!isBuff) {
                        AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, arg0);
                    }
                    BLogger.e("UAD_LOG","请求ssp开屏广告失败 "+arg0,true);
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd("ssp");
                    }else if (splashAdListener != null) {
                        splashAdListener.onError(1, "请求ssp开屏广告失败 " + arg0);
                    }
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_LOG","onAdPresent");
                    // The present timestamp is the start point for the duration reported in
                    // onAdExposed.
                    showStartTime = System.currentTimeMillis();
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdShow(null);
                    }
                    AdEventTracker.reportAdShow(unionSplashAd.getAdInfo());
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_LOG","onAdClick");
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdClick(null);
                    }
                    AdEventTracker.reportAdClick(unionSplashAd.getAdInfo());
                    // The bid click and install registration happen once per load and go through
                    // GdtAdHelper.addInstallListener, not through this class's registry.
                    if (unionSplashAd.getAdInfo() != null && unionSplashAd.getAdInfo().needBidReport && !clicked) {
                        AdEventTracker.reportBidClick(unionSplashAd.getAdInfo());
                        GdtAdHelper.addInstallListener(unionSplashAd.getAdInfo().adId, unionSplashAd.getAdInfo());
                        clicked = true;
                    }
                }

                @Override
                public void onAdSkip() {
                    AdEventTracker.reportAdSkip(unionSplashAd.getAdInfo());
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onAdExposed() {
                    // The reported duration runs from onAdPresent to this exposure callback.
                    AdEventTracker.reportShowDuration(unionSplashAd.getAdInfo(), System.currentTimeMillis() - showStartTime);
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG","onAdCacheFailed");
                }

                @Override
                public void onLpClosed() {
                    // A landing-page close is reported and forwarded exactly like a skip.
                    BLogger.d("UAD_LOG","lp页面关闭");
                    AdEventTracker.reportAdSkip(unionSplashAd.getAdInfo());
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdSkip();
                    }
                }
            };
            // Request extras go in as strings: fetchDelay as the timeout, download-info display,
            // and the dialog frame flag.
            RequestParameters.Builder reqBuilder = new RequestParameters.Builder();
            reqBuilder.addExtra("timeout", String.valueOf(fetchDelay)); // 开屏请求超时时间
            reqBuilder.addExtra("displayDownloadInfo", "true");
            reqBuilder.addExtra("use_dialog_frame", "true"); // 展示形式为弹窗

            // The requested size is the full screen in dp. Width comes directly from UIUtils, and
            // height is converted from pixels. The int casts drop fractions, so 780.7 dp becomes
            // 780.
            float screenWidthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int screenHeight = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float screenHeightDp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeight);

            reqBuilder.setWidth((int) screenWidthDp); // 单位：dp
            reqBuilder.setHeight((int) screenHeightDp);
            RequestParameters requestParameters = reqBuilder.build();
            // Created against the current non-ad activity. setBdSplashAd runs before load()
            // because the cache callbacks read the SDK ad back from unionSplashAd.
            SplashAd splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),unionAdSlot.getUnitId(),requestParameters,listener);
            unionSplashAd.setBdSplashAd(splashAd);
            splashAd.load();
        }catch (Exception e){
        }
    }

    /**
     * 加载插屏1.0广告。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param interactionAdListener 插屏广告回调监听器
     * @param adHandler 用于处理广告回退的处理器
     * @param codeId 外部代码ID
     * @param isBuff 是否为缓冲加载
     */
    public static void loadInterstitial(final UnionAdSlot unionAdSlot, final UnionInteractionAd.UnionInteractionAdListener interactionAdListener,
                                        final AdHandler adHandler,final String codeId,final boolean isBuff) {
        // A null slot gives 60001 to the listener. The load-fail report is skipped for buffer
        // loads. sdkInitialized is not consulted on this path.
        if (unionAdSlot == null) {
            if (interactionAdListener != null) {
                interactionAdListener.onError(60001, "请求SSP插屏1.0广告错误");
            }
            if(!isBuff){
                AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", 60001,"");
            }
            BLogger.e("UAD_LOG", "请求SSP插屏1.0广告错误 60001");
            return;
        }
        AdEventTracker.reportRequestStart(unionAdSlot, "ssp");
        // InteractionAdImpl holds the SDK ad (set before load) and the AdInfo (set on cache
        // success). Every callback looks both up through it.
        final UnionInteractionAd unionInteractionAd = new InteractionAdImpl("ssp");
        ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {
            private long exposeTime = 0L;
            private boolean clicked = false;
            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onADExposed",true);
                // The exposure timestamp feeds the show duration reported in onAdClose.
                exposeTime = System.currentTimeMillis();
                if (unionInteractionAd.getInteractionListener() != null) {
                    unionInteractionAd.getInteractionListener().onAdShow(null);
                }
                AdEventTracker.reportAdShow(unionInteractionAd.getAdInfo());
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onADExposureFailed",true);
            }

            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onADLoaded",true);
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onAdCacheFailed",true);
                // A cache failure reaches the interaction listener as a render failure with a null
                // view, an empty message and code 0. Neither the waterfall nor the load listener
                // is told.
                if (unionInteractionAd.getInteractionListener() != null) {
                    unionInteractionAd.getInteractionListener().onRenderFail(null,"",0);
                }
            }

            @Override
            public void onAdClick() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onAdClick",true);
                if (unionInteractionAd.getInteractionListener() != null) {
                    unionInteractionAd.getInteractionListener().onAdClick(null);
                }
                AdEventTracker.reportAdClick(unionInteractionAd.getAdInfo());
                // The bid click and install registration run once per load, through GdtAdHelper.
                if (unionInteractionAd.getAdInfo() != null && unionInteractionAd.getAdInfo().needBidReport && !clicked) {
                    AdEventTracker.reportBidClick(unionInteractionAd.getAdInfo());
                    GdtAdHelper.addInstallListener(unionInteractionAd.getAdInfo().adId, unionInteractionAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onAdClose",true);
                // Close informs the listener first. The duration and close reports follow, and
                // then WaterfallAdManager is asked to preload the next interstitial for the same
                // slot.
                try {
                    if (unionInteractionAd.getInteractionListener() != null) {
                        unionInteractionAd.getInteractionListener().onAdClose();
                    }
                    AdEventTracker.reportShowDuration(unionInteractionAd.getAdInfo(), System.currentTimeMillis() - exposeTime);
                    AdEventTracker.reportAdClose(unionInteractionAd.getAdInfo());
                    WaterfallAdManager.getInstance().preloadInteractionAdWf(unionAdSlot);
                }catch (Exception e){
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onAdFailed message="+message,true);
                try {
                    // Failure and no-ad share one rule: the slot-fail report only for non-buffer
                    // loads, then the waterfall, then the listener with the SDK code.
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onAdFailed "+code+" : "+message+" isBuff:"+isBuff+" unitId="+unionAdSlot.getUnitId());
                    if (!isBuff) {
                        AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                    }
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd("ssp");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(code, message);
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onAdCacheSuccess",true);
                // AdInfo is built from the SDK interstitial held by unionInteractionAd. This is
                // also the object sendWinNotification and sendLossNotification notify for
                // interstitial bids.
                AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),unionInteractionAd.getBdExpressInterstitialAd());
                adInfo.codeId = codeId;
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                // screenType is copied here but not by the feed loaders.
                adInfo.screenType = unionAdSlot.getScreenType();
                adInfo.template = unionAdSlot.getTemplate();
                adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                try {
                    // A price parse error here falls back to the slot's cpm, so cpm is always set
                    // on this path, unlike the feed loaders.
                    if("2".equals(unionAdSlot.getWf_switch())){
                        adInfo.bidEcpm = Integer.parseInt(unionInteractionAd.getBdExpressInterstitialAd().getECPMLevel());
                        adInfo.cpm = String.format("%.2f",Float.parseFloat(unionInteractionAd.getBdExpressInterstitialAd().getECPMLevel())/100f).replace(",",".");
                        adInfo.ecpmLevel = unionInteractionAd.getBdExpressInterstitialAd().getECPMLevel();
                    }else{
                        adInfo.cpm = unionAdSlot.getCpm();
                    }
                }catch (Exception e){
                    adInfo.cpm = unionAdSlot.getCpm();
                }
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.retryCount = unionAdSlot.getRty_cn();
                adInfo.fetchDuration = System.currentTimeMillis()-unionAdSlot.getStartFetchTime();
                unionInteractionAd.setAdInfo(adInfo);
                AdEventTracker.reportAdLoaded(adInfo);
                adInfo.fetchDuration = 0;
                if (!isBuff) {
                    AdEventTracker.reportAdCached(adInfo);
                }
                // The single ad is wrapped in a one-element list, because the listener's onLoad
                // takes a list.
                if (interactionAdListener != null) {
                    List<UnionInteractionAd> arrayList = new ArrayList<>();
                    arrayList.add(unionInteractionAd);
                    interactionAdListener.onLoad(arrayList);
                }
                BLogger.d("UAD_LOG","请求百度插屏广告成功");
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onLpClosed",true);
            }

            @Override
            public void onNoAd(int code, String message) {
                BLogger.d("UAD_LOG","ssp unifiedInterstitialAD onNoAd message="+message,true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onNoAd "+code+" : "+message+" isBuff:"+isBuff+" unitId="+unionAdSlot.getUnitId());
                    if (!isBuff) {
                        AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                    }
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd("ssp");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(code, message);
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        };

        // setLoadListener and setBdExpressInterstitialAd both come before load(), since
        // onAdCacheSuccess reads the SDK ad back from unionInteractionAd.
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId());
        expressInterstitialAd.setLoadListener(expressInterstitialListener);
        unionInteractionAd.setBdExpressInterstitialAd(expressInterstitialAd);
        expressInterstitialAd.load();
    }

    /**
     * 加载百度SSP平台的全屏视频/插屏广告。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param adRequest 包含广告请求配置的对象
     */
    public static void loadFullScreenVideo(final UnionAdSlot unionAdSlot,final AdRequest adRequest) {
        // Gated on slot and initialization. The slot's ad count is forced to 1 before the request.
        if(unionAdSlot != null && sdkInitialized){
            unionAdSlot.setAdCount(1);
            BLogger.d("UAD_LOG","sspFull 请求ssp全屏插屏视频广告 unitId = "+unionAdSlot.getUnitId()+" isBuff:"+adRequest.rewardEnabled);
            AdEventTracker.reportRequest(unionAdSlot, "ssp", adRequest.rewardEnabled);
            // Starts with no SDK object. sspInterstitialAd is filled in before load();
            // onAdCacheSuccess prices it, and the bidding notifications check it first.
            final UnionFullScreenAdImpl fullScreenAd = new UnionFullScreenAdImpl(null,"ssp");
            ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {
                private long exposeTime = 0L;
                // bidReported limits the bid-click report and install registration to the first
                // click on this load.
                private boolean bidReported = false;
                @Override
                public void onADExposed() {
                    BLogger.d("UAD_LOG","sspFull onADExposed"+unionAdSlot.getUnitId());
                    exposeTime = System.currentTimeMillis();
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onAdShow();
                    }
                    AdEventTracker.reportAdShow(fullScreenAd.getAdInfo());
                    if (fullScreenAd.getAdInfo() != null) {
                        // NativeAdGuard starts only once an AdInfo has been attached on cache
                        // success.
                        NativeAdGuard.start(fullScreenAd.getAdInfo().adId);
                    }
                }

                @Override
                public void onADExposureFailed() {
                    BLogger.d("UAD_LOG","sspFull onADExposureFailed"+unionAdSlot.getUnitId());
                }

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG","sspFull onADLoaded 广告加载成功"+unionAdSlot.getUnitId());
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG","sspFull onAdCacheFailed"+unionAdSlot.getUnitId());
                }

                @Override
                public void onAdClick() {
                    try {
                        BLogger.d("UAD_LOG", "sspFull onAdClick" + unionAdSlot.getUnitId());
                        if (fullScreenAd.getAdInteractionListener() != null) {
                            fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventTracker.reportAdClick(fullScreenAd.getAdInfo());
                        if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().needBidReport && !bidReported) {
                            AdEventTracker.reportBidClick(fullScreenAd.getAdInfo());
                            addInstallListener(fullScreenAd.getAdInfo().adId, fullScreenAd.getAdInfo());
                            bidReported = true;
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onAdClose() {
                    BLogger.d("UAD_LOG","sspFull onAdClose"+unionAdSlot.getUnitId());
                    try {
                        // validTime is the show time elapsed since onADExposed. A close always
                        // reports play-complete as well. The reward report and the verify result
                        // depend on AdSelector.isFullAdRewardTimeMet for that duration. The
                        // listener is called in order: video complete, reward verify, close.
                        long validTime = System.currentTimeMillis() - exposeTime;
                        AdEventTracker.reportShowDuration(fullScreenAd.getAdInfo(), validTime);
                        AdEventTracker.reportAdClose(fullScreenAd.getAdInfo());
                        AdEventTracker.reportPlayComplete(fullScreenAd.getAdInfo());
                        boolean reward = AdSelector.isFullAdRewardTimeMet(fullScreenAd.getAdInfo(), validTime);
                        if (reward) {
                            AdEventTracker.reportRewardVerify(fullScreenAd.getAdInfo());
                        }
                        if (fullScreenAd.getAdInteractionListener() != null) {
                            fullScreenAd.getAdInteractionListener().onVideoComplete();
                            BLogger.d("UAD_LOG", "isReward="+reward);
                            fullScreenAd.getAdInteractionListener().onRewardVerify(reward, 0, "");
                            fullScreenAd.getAdInteractionListener().onAdClose();
                        }
                        AdSlotLoader.preloadUnionVideoAd(fullScreenAd.getAdInfo());
                    }catch (Exception e){
                    }
                }

                @Override
                public void onAdFailed(int code, String message) {
                    // This failure path uses isExhausted instead of handleError. While the AdInfo
                    // is not exhausted the waterfall moves on; otherwise the full-screen listener
                    // gets the SDK code.
                    try {
                        BLogger.d("UAD_LOG","sspFull onAdFailed 广告加载失败:"+message+" unitId:"+unionAdSlot.getUnitId());
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                        }
                        if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                            adRequest.adInfo.loadAd("ssp");
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, message);
                        }
                    }catch (Exception e){}
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG","sspFull onAdCacheSuccess"+unionAdSlot.getUnitId()+" 类型："+unionAdSlot.getScreenType());
                    AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),fullScreenAd.sspInterstitialAd);
                    adInfo.codeId = adRequest.codeId;
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.screenType = unionAdSlot.getScreenType();
                    // adOnlineStatus and the reqCount, retryCount and isForce fields below are
                    // copied only by this loader and the reward loader.
                    adInfo.adOnlineStatus = unionAdSlot.getAd_online_staus();
                    adInfo.template = unionAdSlot.getTemplate();
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    try {
                        if("2".equals(unionAdSlot.getWf_switch())){
                            adInfo.bidEcpm = Integer.parseInt(fullScreenAd.sspInterstitialAd.getECPMLevel());
                            adInfo.ecpmLevel = fullScreenAd.sspInterstitialAd.getECPMLevel();
                            adInfo.cpm = String.format("%.2f",Float.parseFloat(fullScreenAd.sspInterstitialAd.getECPMLevel())/100f).replace(",",".");
                        }else{
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                    }catch (Exception e){
                        adInfo.cpm = unionAdSlot.getCpm();
                    }
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    adInfo.reqCount = unionAdSlot.getReq_count();
                    adInfo.retryCount = unionAdSlot.getRty_cn();
                    adInfo.isForce = unionAdSlot.isIs_force();
                    // sourceFlag "1" is set here and in loadSplashAd, but not by the other
                    // loaders.
                    adInfo.sourceFlag = "1";
                    fullScreenAd.setAdInfo(adInfo);
                    AdEventTracker.reportAdLoaded(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!adRequest.rewardEnabled) {
                        AdEventTracker.reportAdCached(adInfo);
                    }
                    BLogger.d("UAD_LOG","sspFull"+"请求SSP全屏插屏视频广告成功:"+adRequest.rewardEnabled+" unitId:"+unionAdSlot.getUnitId()+" cpm:"+unionAdSlot.getCpm()+" slot:"+unionAdSlot.getSlotId()+" wf:"+unionAdSlot.getWf_switch());
                    // Delivery follows the reward loader's rule: onDataReady only for
                    // rewardEnabled requests with an AdInfo, otherwise the full-screen listener.
                    if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                        adRequest.adInfo.onDataReady(fullScreenAd);
                    }else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onLoad(fullScreenAd);
                    }
                }

                @Override
                public void onLpClosed() {
                    BLogger.d("UAD_LOG","sspFull onLpClosed"+unionAdSlot.getUnitId());
                }

                @Override
                public void onNoAd(int code, String message) {
                    try {
                        BLogger.d("UAD_LOG","sspFull onNoAd:"+message+" unitId:"+unionAdSlot.getUnitId());
                        if (!adRequest.rewardEnabled) {
                            AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, code + ":" + message);
                        }
                        if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                            adRequest.adInfo.loadAd("ssp");
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, message);
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    BLogger.d("UAD_LOG","sspFull onVideoDownloadSuccess 视频物料缓存成功"+unionAdSlot.getUnitId());
                }

                @Override
                public void onVideoDownloadFailed() {
                    BLogger.d("UAD_LOG","sspFull onVideoDownloadFailed 视频物料缓存失败"+unionAdSlot.getUnitId());
                }
            };
            ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId());
            expressInterstitialAd.setLoadListener(expressInterstitialListener);
            fullScreenAd.sspInterstitialAd = expressInterstitialAd;
            expressInterstitialAd.load();
        }else{
            // For a null slot or an uninitialized SDK, the listener always gets 60006. The tracker
            // gets 60001 or 60006 as in the express loaders, and nothing when rewardEnabled is
            // set.
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60006, "请求ssp全屏插屏视频广告错误");
            }
            if (!adRequest.rewardEnabled) {
                AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006,"");
            }
            BLogger.e("UAD_LOG","sspFull 请求ssp全屏插屏视频广告错误60006 isBuff:"+adRequest.rewardEnabled, true);
        }
    }

    /**
     * 加载开屏广告，结果以全屏广告对象返回。
     * @param unionAdSlot 包含广告槽信息的对象
     * @param adRequest 包含广告请求配置的对象
     */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot,final AdRequest adRequest){
        // A null request is ignored. A null slot gives 60001 to the full-screen listener and a
        // report with slot id 0.
        if (adRequest == null) {
            return;
        }
        if (unionAdSlot == null) {
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60001, "请求百度开屏广告错误");
            }
            AdEventTracker.reportLoadFail(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "ssp", 60001,"");
            BLogger.e("UAD_SPLASH_LOG", "请求百度开屏广告错误 60001",true);
            return;
        }
        try {
            // The slot id and unit id are joined once into a prefix used by every callback's log
            // line.
            final String logUnitId = unionAdSlot.getSlotId()+" unitId:"+unionAdSlot.getUnitId();
            AdEventTracker.reportRequestStart(unionAdSlot, "ssp");
            BLogger.d("UAD_SPLASH_LOG", logUnitId + "请求百度开屏广告");
            // The full-screen wrapper carries the SplashAd in sspSplashAd, assigned before load.
            // This is the field onAdCacheSuccess prices and the bidding notifications check last.
            final UnionFullScreenAdImpl fullScreenAd = new UnionFullScreenAdImpl(null, "ssp");
            SplashInteractionListener listener = new SplashInteractionListener() {
                private long exposeTime = 0L;
                private boolean clicked = false;
                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onADLoaded");
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdCacheSuccess");
                    AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(), fullScreenAd.sspSplashAd);
                    adInfo.codeId = adRequest.codeId;
                    try {
                        if ("2".equals(unionAdSlot.getWf_switch())) {
                            adInfo.bidEcpm = Integer.parseInt(fullScreenAd.sspSplashAd.getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(fullScreenAd.sspSplashAd.getECPMLevel()) / 100f).replace(",", ".");
                            adInfo.ecpmLevel = fullScreenAd.sspSplashAd.getECPMLevel();
                        } else {
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                    }catch (Exception e){
                    }
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.sourceFlag = "1";
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.unitId = unionAdSlot.getUnitId();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    fullScreenAd.setAdInfo(adInfo);
                    AdEventTracker.reportAdLoaded(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!adRequest.rewardEnabled) {
                        AdEventTracker.reportAdCached(adInfo);
                    }
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + ("2".equals(adInfo.wfSwitch) ? "请求SSP bidding开屏广告成功 cpm=" : "请求SSP开屏广告成功 cpm=") + adInfo.cpm);
                    // A cached splash goes to onDataReady only for rewardEnabled requests with an
                    // AdInfo, otherwise to the full-screen listener.
                    if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                        adRequest.adInfo.onDataReady(fullScreenAd);
                    }else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onLoad(fullScreenAd);
                    }
                }

                @Override
                public void onAdDismissed() {
                    // Dismissal ends the ad. Dismiss and close are reported, and the listener gets
                    // onAdClose followed by onRewardVerify(true). The next union video ad is
                    // preloaded, and renderListener, if set, gets onRenderFail naming this
                    // callback.
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdDismissed");
                    AdEventTracker.reportAdDismiss(fullScreenAd.getAdInfo());
                    AdEventTracker.reportAdClose(fullScreenAd.getAdInfo());
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onAdClose();
                        fullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdDismissed preLoadWfVideoAd");
                    AdSlotLoader.preloadUnionVideoAd(fullScreenAd.getAdInfo());
                    if (fullScreenAd.renderListener != null){
                        fullScreenAd.renderListener.onRenderFail("ssp onAdDismissed");
                    }
                }

                @Override
                public void onAdFailed(String arg0) {
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdFailed");
                    if (!adRequest.rewardEnabled) {
                        AdEventTracker.reportSlotLoadFail(unionAdSlot, "ssp", 60007, arg0);
                    }
                    BLogger.e("UAD_SPLASH_LOG", logUnitId + "请求ssp开屏广告失败 " + arg0,true);
                    // Uses isExhausted like the full-screen loader. When the waterfall cannot
                    // continue, the listener gets code 1 with the SDK reason appended.
                    if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                        adRequest.adInfo.loadAd("ssp");
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + arg0);
                    }
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdPresent");
                    // The present timestamp is the start point for the duration reported in
                    // onAdExposed.
                    exposeTime = System.currentTimeMillis();
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onAdShow();
                    }
                    AdEventTracker.reportAdShow(fullScreenAd.getAdInfo());
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdClick");
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventTracker.reportAdClick(fullScreenAd.getAdInfo());
                    // The bid click and install registration run once per load, through
                    // GdtAdHelper.
                    if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().needBidReport && !clicked) {
                        AdEventTracker.reportBidClick(fullScreenAd.getAdInfo());
                        GdtAdHelper.addInstallListener(fullScreenAd.getAdInfo().adId, fullScreenAd.getAdInfo());
                        clicked = true;
                    }
                }

                @Override
                public void onAdSkip() {
                    // A skip ends the ad like a dismissal, but the listener sees onSkippedVideo
                    // instead of onAdClose, and only a skip report is sent.
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdSkip ");
                    AdEventTracker.reportAdSkip(fullScreenAd.getAdInfo());
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onSkippedVideo();
                        fullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdSkip preLoadWfVideoAd");
                    AdSlotLoader.preloadUnionVideoAd(fullScreenAd.getAdInfo());
                    if (fullScreenAd.renderListener != null){
                        fullScreenAd.renderListener.onRenderFail("ssp onAdSkip");
                    }
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + " ssp onAdCacheFailed");
                }

                @Override
                public void onLpClosed() {
                    // A landing-page close reports close but not dismiss. The listener, the
                    // preload and renderListener are handled as in a dismissal.
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp lp页面关闭");
                    AdEventTracker.reportAdClose(fullScreenAd.getAdInfo());
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onAdClose();
                        fullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onLpClosed preLoadWfVideoAd");
                    AdSlotLoader.preloadUnionVideoAd(fullScreenAd.getAdInfo());
                    if (fullScreenAd.renderListener != null){
                        fullScreenAd.renderListener.onRenderFail("ssp onLpClosed");
                    }
                }

                @Override
                public void onAdExposed() {
                    BLogger.d("UAD_SPLASH_LOG", logUnitId + "ssp onAdExposed");
                    // The reported duration runs from onAdPresent to exposure.
                    AdEventTracker.reportShowDuration(fullScreenAd.getAdInfo(), System.currentTimeMillis() - exposeTime);
                }
            };
            // Unlike loadSplash, no timeout extra is set here, only download-info display and the
            // dialog frame flag. The size is computed the same way.
            RequestParameters.Builder reqBuilder = new RequestParameters.Builder();
            reqBuilder.addExtra("displayDownloadInfo", "true");
            reqBuilder.addExtra("use_dialog_frame", "true"); // 展示形式为弹窗

            float screenWidthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int screenHeight = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float screenHeightDp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeight);

            reqBuilder.setWidth((int) screenWidthDp); // 单位：dp
            reqBuilder.setHeight((int) screenHeightDp);
            RequestParameters requestParameters = reqBuilder.build();
            fullScreenAd.sspSplashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),unionAdSlot.getUnitId(),requestParameters,listener);
            fullScreenAd.sspSplashAd.load();
        }catch (Exception e){
            // Setup exceptions are only logged. Neither the listener nor adRequest.adInfo is told.
            BLogger.e("UAD_SPLASH_LOG", "ssp splash error:"+e.getMessage());
        }
    }

    /**
     * 展示插屏广告；广告对象为空时上报展示失败，未就绪时不展示。
     */
    public static void showInterstitial(ExpressInterstitialAd interstitialAd, AdInfo adInfo, Activity activity) {
        // A null ad reports a show error. An ad that is not ready is simply not shown, and nothing
        // is reported.
        if (interstitialAd != null) {
            if (interstitialAd.isReady()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                interstitialAd.show(activity);
            }
        } else {
            AdEventTracker.reportShowError(adInfo, "ssp");
        }
    }

    /**
     * 展示激励视频广告；广告对象为空时上报展示失败。
     */
    public static void showRewardVideo(RewardVideoAd rewardVideoAd, AdInfo adInfo) {
        // The skip dialog is disabled before every show. A null ad reports a show error instead.
        if (rewardVideoAd != null) {
            rewardVideoAd.setShowDialogOnSkip(false);
            rewardVideoAd.show();
            return;
        }
        AdEventTracker.reportShowError(adInfo, "ssp");
    }

    /**
     * 发送百度SSP广告的竞价胜利通知。
     * @param slotId 插槽的数字ID
     * @param winAd 胜出的SSP广告对象
     * @param loseAd 失败广告对象（允许为null）
     */
    public static void sendWinNotification(final long slotId,final Object winAd, final Object loseAd) {
        // Dispatches on the winner's type. Only the reward-video branch accepts a loser of any
        // type or none; every other branch also needs a loseAd of the same type. Any exception,
        // including a failed cast, ends in a bid-error report tagged third_bidding_win.
        try {
            if (winAd instanceof UnionRewardVideoAd) {
                /**百度激励视频*/
                if (winAd == null || ((UnionRewardVideoAd)winAd).getAdInfo() == null) {
                    return;
                }
                // Default adn "10" and an empty switch apply when there is no usable loser.
                String biddingAdn = "10";
                String biddingWfSwitch;
                double winEcpm;
                BLogger.d("UAD_BIDDING_LOG","SSP sendWinNotification setBidEcpm="+((UnionRewardVideoAd)winAd).getAdInfo().bidEcpm,true);
                // With a loser that has an AdInfo, the price is the loser's cpm times 100. A cpm
                // of "1" is first replaced with the lowest cpm for the loser's slot: a lowest cpm
                // of 5 gives "5" and winEcpm 500.
                if (loseAd != null && loseAd instanceof UnionRewardVideoAd && ((UnionRewardVideoAd)loseAd).getAdInfo() != null) {
                    int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd)loseAd).getAdInfo().slotId);
                    String loseCpm = ((UnionRewardVideoAd)loseAd).getAdInfo().cpm;
                    if ("1".equals(loseCpm)){
                        loseCpm = String.valueOf(cpm);
                    }
                    winEcpm = Double.parseDouble(loseCpm)*100.0;
                    // When the report helper returns a non-empty source, its report cpm wins
                    // instead. A report cpm of 12.5 gives winEcpm 1250, and the loser's AdInfo
                    // records bidCpm "12.5" and that source.
                    BiddingReportData reportData = BiddingReportHelper.getWinReportData("ssp", (UnionRewardVideoAd)winAd, (UnionRewardVideoAd)loseAd);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        winEcpm = reportData.getReportCpm()*100.0;
                        ((UnionRewardVideoAd)loseAd).getAdInfo().bidCpm = (winEcpm/100.0)+"";
                        ((UnionRewardVideoAd)loseAd).getAdInfo().bidSource = reportData.getSource();
                    }
                    // The adn sent is the loser's ad source mapped by toAdnCode, and the switch is
                    // the loser's wfSwitch.
                    biddingAdn = toAdnCode(((UnionRewardVideoAd)loseAd).getAdInfo().adSource);
                    biddingWfSwitch = ((UnionRewardVideoAd)loseAd).getAdInfo().wfSwitch;
                } else {
                    // With no loser, the price is the slot's average cpm times 100, so an average
                    // of 3.2 gives 320. The empty switch turns into bid_t 4 in buildBiddingParams.
                    winEcpm = 100.0 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    biddingWfSwitch = "";
                }
                // The winner is cast to RewardVideoAdWrapper to reach the SDK RewardVideoAd. The
                // result callback is ignored.
                LinkedHashMap<String, Object> params = buildBiddingParams(winEcpm, biddingAdn, biddingWfSwitch);
                ((RewardVideoAdWrapper)winAd).sspAd.biddingSuccess(params, new NoOpBiddingListener());
                // The win report is sent with whatever loseAd was passed, including null.
                AdEventTracker.reportBidding("ssp", slotId, ((UnionRewardVideoAd)winAd).getAdInfo(), loseAd, "third_bidding_win");
            }else if (winAd instanceof UnionSplashAd && loseAd instanceof UnionSplashAd) {
                if (winAd == null || ((UnionSplashAd)winAd).getAdInfo() == null) {
                    return;
                }
                String biddingAdn = "10";
                String biddingWfSwitch = "";
                BLogger.d("UAD_BIDDING_LOG","SSP开屏  sendWinNotification setBidEcpm="+((UnionSplashAd)winAd).getAdInfo().bidEcpm,true);
                if (loseAd != null && ((UnionSplashAd)loseAd).getAdInfo() != null) {
                    biddingWfSwitch = ((UnionSplashAd)loseAd).getAdInfo().wfSwitch;
                    biddingAdn = toAdnCode(((UnionSplashAd)loseAd).getAdInfo().adSource);
                }
                // For splash, the ecpm sent is the loser's integer bidEcpm, not its cpm string.
                LinkedHashMap<String, Object> params = buildBiddingParams(((UnionSplashAd)loseAd).getAdInfo().bidEcpm, biddingAdn, biddingWfSwitch);
                ((UnionSplashAd)winAd).getBdSplashAd().biddingSuccess(params, new NoOpBiddingListener());
                AdEventTracker.reportBidding("ssp", slotId, ((UnionSplashAd)winAd).getAdInfo(), loseAd, "third_bidding_win");
            }else if (winAd instanceof UnionInteractionAd && loseAd instanceof UnionInteractionAd) {
                if (winAd == null || ((UnionInteractionAd)winAd).getAdInfo() == null) {
                    return;
                }
                String biddingAdn = "10";
                String biddingWfSwitch = "";
                BLogger.d("UAD_BIDDING_LOG","SSP插屏  sendWinNotification setBidEcpm="+((UnionInteractionAd)winAd).getAdInfo().bidEcpm,true);
                if (loseAd != null && ((UnionInteractionAd)loseAd).getAdInfo() != null) {
                    biddingWfSwitch = ((UnionInteractionAd)loseAd).getAdInfo().wfSwitch;
                    biddingAdn = toAdnCode(((UnionInteractionAd)loseAd).getAdInfo().adSource);
                }
                // The interstitial price is likewise the loser's bidEcpm.
                LinkedHashMap<String, Object> params = buildBiddingParams(((UnionInteractionAd)loseAd).getAdInfo().bidEcpm, biddingAdn, biddingWfSwitch);
                ((UnionInteractionAd)winAd).getBdExpressInterstitialAd().biddingSuccess(params, new NoOpBiddingListener());
                AdEventTracker.reportBidding("ssp", slotId, ((UnionInteractionAd)winAd).getAdInfo(), loseAd, "third_bidding_win");
            }else if (winAd instanceof UnionFeedAd && loseAd instanceof UnionFeedAd) {
                if (winAd == null || ((UnionFeedAd)winAd).getAdInfo() == null) {
                    return;
                }
                String biddingAdn = "10";
                String biddingWfSwitch = "";
                BLogger.d("UAD_FEED_LOG","ssp feed sendWinNotification setBidEcpm="+((UnionFeedAd)winAd).getAdInfo().bidEcpm,true);
                if (loseAd != null && ((UnionFeedAd)loseAd).getAdInfo() != null) {
                    biddingWfSwitch = ((UnionFeedAd)loseAd).getAdInfo().wfSwitch;
                    biddingAdn = toAdnCode(((UnionFeedAd)loseAd).getAdInfo().adSource);
                }
                // The loser's bidEcpm is read once. The winner's native response is notified if
                // present, otherwise its express response.
                int loseBidEcpm = ((UnionFeedAd)loseAd).getAdInfo().bidEcpm;
                // If the winner holds neither SDK response, no notice goes to the SDK, but the win
                // report below is still sent.
                if (((UnionFeedAd) winAd).getSspFeedAd() != null){
                    ((UnionFeedAd) winAd).getSspFeedAd().biddingSuccess(buildBiddingParams(loseBidEcpm, biddingAdn, biddingWfSwitch), new NoOpBiddingListener());
                }else if (((UnionFeedAd) winAd).getSspExpressFeedAd() != null){
                    ((UnionFeedAd) winAd).getSspExpressFeedAd().biddingSuccess(buildBiddingParams(loseBidEcpm, biddingAdn, biddingWfSwitch), new NoOpBiddingListener());
                }
                AdEventTracker.reportBidding("ssp", slotId, ((UnionFeedAd)winAd).getAdInfo(), loseAd, "third_bidding_win");
            }else if (winAd instanceof UnionFullScreenVideoAd && loseAd instanceof UnionFullScreenVideoAd) {
                if (winAd == null || ((UnionFullScreenVideoAd)winAd).getAdInfo() == null) {
                    return;
                }
                String biddingAdn = "10";
                String biddingWfSwitch = "";
                BLogger.d("UAD_FULL_LOG","ssp full sendWinNotification setBidEcpm="+((UnionFullScreenVideoAd)winAd).getAdInfo().bidEcpm,true);
                if (loseAd != null && ((UnionFullScreenVideoAd)loseAd).getAdInfo() != null) {
                    biddingWfSwitch = ((UnionFullScreenVideoAd)loseAd).getAdInfo().wfSwitch;
                    biddingAdn = toAdnCode(((UnionFullScreenVideoAd)loseAd).getAdInfo().adSource);
                }
                int loseBidEcpm = ((UnionFullScreenVideoAd)loseAd).getAdInfo().bidEcpm;
                // At most one SDK object is notified, checked in order: interstitial, express feed
                // response, splash. The win report runs even when all three are null.
                if (((UnionFullScreenAdImpl) winAd).sspInterstitialAd != null){
                    /**插屏全屏*/
                    ((UnionFullScreenAdImpl) winAd).sspInterstitialAd.biddingSuccess(buildBiddingParams(loseBidEcpm, biddingAdn, biddingWfSwitch), new NoOpBiddingListener());
                }else if (((UnionFullScreenAdImpl) winAd).sspExpressResponse != null){
                    /**信息流全屏*/
                    ((UnionFullScreenAdImpl) winAd).sspExpressResponse.biddingSuccess(buildBiddingParams(loseBidEcpm, biddingAdn, biddingWfSwitch), new NoOpBiddingListener());
                }else if (((UnionFullScreenAdImpl) winAd).sspSplashAd != null){
                    /**开屏全屏*/
                    ((UnionFullScreenAdImpl) winAd).sspSplashAd.biddingSuccess(buildBiddingParams(loseBidEcpm, biddingAdn, biddingWfSwitch), new NoOpBiddingListener());
                }
                AdEventTracker.reportBidding("ssp", slotId, ((UnionFullScreenVideoAd)winAd).getAdInfo(), loseAd, "third_bidding_win");
            }
        }catch (Exception e){
            // Any exception in the branches above ends here as a bid error with its localized
            // message.
            AdEventTracker.reportBidError("ssp", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 通知百度SDK广告竞价已失败。
     * @param slotId 插槽的数字ID
     * @param winAd 胜出广告对象（允许为null）
     * @param loseAd 失败的SSP广告对象
     */
    public static void sendLossNotification(final long slotId,final Object winAd, final Object loseAd) {
        try {
            // Dispatches when either side has the type, so a loss can be sent with no winner.
            // Exceptions are logged and reported as a bid error tagged third_bidding_loss.
            if (winAd instanceof UnionRewardVideoAd || loseAd instanceof UnionRewardVideoAd) {
                /**激励视频*/
                if (winAd != null && ((UnionRewardVideoAd)winAd).getAdInfo() != null) {
                    // With a winner that has an AdInfo, the price is the winner's cpm times 100,
                    // with "1" replaced by the lowest cpm of the winner's slot. A non-empty report
                    // source overrides both price and adn and is recorded on the loser's AdInfo.
                    // Reason 203 is sent, and the method returns.
                    int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd)winAd).getAdInfo().slotId);
                    String winCpm = ((UnionRewardVideoAd)winAd).getAdInfo().cpm;
                    if ("1".equals(winCpm)){
                        winCpm = String.valueOf(cpm);
                    }
                    double reportPrice = Double.parseDouble(winCpm)*100.0;
                    String biddingWfSwitch = ((UnionRewardVideoAd)winAd).getAdInfo().wfSwitch;
                    String biddingAdn = ((UnionRewardVideoAd)winAd).getAdInfo().adSource;
                    BiddingReportData reportData = BiddingReportHelper.getLossReportData("ssp", (UnionRewardVideoAd)winAd, (UnionRewardVideoAd)loseAd);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm()*100.0;
                        ((UnionRewardVideoAd)loseAd).getAdInfo().bidCpm = (reportPrice/100.0)+"";
                        ((UnionRewardVideoAd)loseAd).getAdInfo().bidSource = reportData.getSource();
                        biddingAdn = reportData.getSource();
                    }
                    // The adn is mapped only at this point, so a report source goes through the
                    // same mapping as an ad source; an unmatched value becomes "10".
                    biddingAdn = toAdnCode(biddingAdn);
                    BLogger.d("UAD_BIDDING_LOG","SSP sendLossNotification reportPrice="+reportPrice+" adn="+biddingAdn,true);
                    LinkedHashMap<String, Object> params = buildBiddingParamsWithReason(reportPrice, biddingAdn, biddingWfSwitch,203);
                    ((RewardVideoAdWrapper)loseAd).sspAd.biddingFail(params, new NoOpBiddingListener());
                    AdEventTracker.reportBidding("ssp", slotId, ((UnionRewardVideoAd)winAd).getAdInfo(), (UnionRewardVideoAd)loseAd, "third_bidding_loss");
                    return;
                }
                // With no winner, the price is the average cpm times 100, with adn "10", an empty
                // switch and reason 201. A winner present without an AdInfo matches neither block,
                // and no notice is sent.
                if (winAd == null && loseAd != null) {
                    double avgEcpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100.0;
                    BLogger.d("UAD_BIDDING_LOG","SSP sendLossNotification avgCpm="+avgEcpm+" win_bidder=onLine",true);
                    LinkedHashMap<String, Object> params = buildBiddingParamsWithReason(avgEcpm, "10", "",201);
                    ((RewardVideoAdWrapper)loseAd).sspAd.biddingFail(params, new NoOpBiddingListener());
                    AdEventTracker.reportBidding("ssp", slotId, null, loseAd, "third_bidding_loss");
                }
            }else if (winAd instanceof UnionSplashAd || loseAd instanceof UnionSplashAd) {
                /**开屏*/
                double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100.0;
                // The splash default price is the slot's average cpm times 100 with adn "1". A
                // splash winner with an AdInfo replaces both with its cpm times 100 and its mapped
                // source.
                String biddingAdn = "1";
                String biddingWfSwitch = "";
                AdInfo winInfo = null;
                if (winAd instanceof UnionSplashAd && winAd != null && ((UnionSplashAd)winAd).getAdInfo() != null) {
                    winInfo = ((UnionSplashAd)winAd).getAdInfo();
                    reportPrice = Double.parseDouble(winInfo.cpm)*100.0;
                    biddingWfSwitch = winInfo.wfSwitch;
                    biddingAdn = toAdnCode(winInfo.adSource);
                }
                BLogger.d("UAD_BIDDING_LOG","SSP开屏 sendLossNotification reportPrice="+reportPrice,true);
                LinkedHashMap<String, Object> params = buildBiddingParamsWithReason(reportPrice, biddingAdn, biddingWfSwitch, 203);
                ((UnionSplashAd)loseAd).getBdSplashAd().biddingFail(params, new NoOpBiddingListener());
                AdEventTracker.reportBidding("ssp", slotId, winInfo, loseAd, "third_bidding_loss");
            }else if (winAd instanceof UnionInteractionAd || loseAd instanceof UnionInteractionAd) {
                /**插屏*/
                double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100.0;
                // Same pricing rules as the splash branch, applied to interstitials.
                String biddingAdn = "1";
                String biddingWfSwitch = "";
                AdInfo winInfo = null;
                if (winAd instanceof UnionInteractionAd && winAd != null && ((UnionInteractionAd)winAd).getAdInfo() != null) {
                    winInfo = ((UnionInteractionAd)winAd).getAdInfo();
                    reportPrice = Double.parseDouble(winInfo.cpm)*100.0;
                    biddingWfSwitch = winInfo.wfSwitch;
                    biddingAdn = toAdnCode(winInfo.adSource);
                }
                BLogger.d("UAD_BIDDING_LOG","SSP插屏 sendLossNotification reportPrice="+reportPrice,true);
                LinkedHashMap<String, Object> params = buildBiddingParamsWithReason(reportPrice, biddingAdn, biddingWfSwitch, 203);
                ((UnionInteractionAd)loseAd).getBdExpressInterstitialAd().biddingFail(params, new NoOpBiddingListener());
                AdEventTracker.reportBidding("ssp", slotId, winInfo, loseAd, "third_bidding_loss");
            }else if (winAd instanceof UnionFeedAd || loseAd instanceof UnionFeedAd) {
                /**信息流*/
                double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100.0;
                // Same defaults as splash. The loser's native response is notified if present,
                // otherwise its express response.
                String biddingAdn = "1";
                String biddingWfSwitch = "";
                AdInfo winInfo = null;
                if (winAd != null && ((UnionFeedAd)winAd).getAdInfo() != null) {
                    winInfo = ((UnionFeedAd)winAd).getAdInfo();
                    reportPrice = Double.parseDouble(winInfo.cpm)*100.0;
                    biddingWfSwitch = winInfo.wfSwitch;
                    biddingAdn = toAdnCode(winInfo.adSource);
                }
                BLogger.d("UAD_FEED_LOG","ssp信息流 sendLossNotification reportPrice="+reportPrice,true);
                if (((UnionFeedAd)loseAd).getSspFeedAd() != null){
                    ((UnionFeedAd)loseAd).getSspFeedAd().biddingFail(buildBiddingParamsWithReason(reportPrice, biddingAdn, biddingWfSwitch, 203), new NoOpBiddingListener());
                }else if (((UnionFeedAd)loseAd).getSspExpressFeedAd() != null){
                    ((UnionFeedAd)loseAd).getSspExpressFeedAd().biddingFail(buildBiddingParamsWithReason(reportPrice, biddingAdn, biddingWfSwitch, 203), new NoOpBiddingListener());
                }
                AdEventTracker.reportBidding("ssp", slotId, winInfo, loseAd, "third_bidding_loss");
            }else if (winAd instanceof UnionFullScreenVideoAd || loseAd instanceof UnionFullScreenVideoAd) {
                // The full-screen price starts at the highest cached cpm across slots times 100
                // and is raised to the winner's cpm when that is higher: a max of 8.0 and a winner
                // "10.5" give 1050. If the result is not positive, the slot's average cpm times
                // 100 is used.
                double winEcpm = AdCacheHelper.getMaxCpmAcrossSlots()*100.0;
                String biddingAdn = "10";
                String biddingWfSwitch = "";
                AdInfo adInfo = null;
                if (winAd != null && winAd instanceof UnionFullScreenVideoAd && ((UnionFullScreenVideoAd)winAd).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd)winAd).getAdInfo();
                    if (winEcpm < Double.parseDouble(adInfo.cpm)*100.0) {
                        winEcpm = Double.parseDouble(adInfo.cpm)*100.0;
                    }
                    biddingAdn = toAdnCode(adInfo.adSource);
                    biddingWfSwitch = adInfo.wfSwitch;
                }
                if (winEcpm <= 0) {
                    winEcpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100.0;
                }
                BLogger.d("UAD_FULL_LOG","ssp full sendLossNotification reportPrice="+winEcpm,true);
                // At most one SDK object of the loser is notified, in the order interstitial,
                // express response, splash. All of them get reason 203.
                if (((UnionFullScreenAdImpl) loseAd).sspInterstitialAd != null){
                    /**插屏*/
                    LinkedHashMap<String, Object> params = buildBiddingParamsWithReason(winEcpm, biddingAdn, biddingWfSwitch,203);
                    ((UnionFullScreenAdImpl) loseAd).sspInterstitialAd.biddingFail(params, new NoOpBiddingListener());
                }else if (((UnionFullScreenAdImpl) loseAd).sspExpressResponse != null){
                    /**信息流*/
                    LinkedHashMap<String, Object> params = buildBiddingParamsWithReason(winEcpm, biddingAdn, biddingWfSwitch,203);
                    ((UnionFullScreenAdImpl) loseAd).sspExpressResponse.biddingFail(params, new NoOpBiddingListener());
                }else if (((UnionFullScreenAdImpl) loseAd).sspSplashAd != null){
                    /**开屏*/
                    LinkedHashMap<String, Object> params = buildBiddingParamsWithReason(winEcpm, biddingAdn, biddingWfSwitch,203);
                    ((UnionFullScreenAdImpl) loseAd).sspSplashAd.biddingFail(params, new NoOpBiddingListener());
                }
                // Without a winner AdInfo, a placeholder carries the price for the report, so a
                // price of 800 becomes cpm "8.0".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = (winEcpm/100.0)+"";
                }
                AdEventTracker.reportBidding("ssp", slotId, adInfo, loseAd, "third_bidding_loss");
            }
        }catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG","sendLossNotification error="+e.getMessage());
            AdEventTracker.reportBidError("ssp", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    // ==================== 内部竞价辅助方法 ====================

    /**
     * 将广告源标识符映射到百度的竞价adn代码。
     */
    private static String toAdnCode(String adSource) {
        // Maps known ad sources to the adn codes sent to the SDK. A null or unmatched source gives
        // "10". buildBiddingParams parses the result with Integer.valueOf, so every value must
        // stay numeric.
        if("tt".equals(adSource)){
            return "1";
        }else if("gdt".equals(adSource)){
            return "2";
        }else if("ks".equals(adSource)){
            return "3";
        }else if("ssp".equals(adSource)){
            return "9";
        }
        return "10";
    }

    /**
     * 构建百度SSP SDK竞价结果上报的参数映射。
     */
    private static LinkedHashMap<String, Object> buildBiddingParams(double ecpm, String adn, String wfSwitch) {
        // LinkedHashMap keeps the insertion order: ecpm, adn, ad_time, bid_t, then reason when it
        // is added. The int cast truncates ecpm, so 1234.9 becomes 1234.
        LinkedHashMap<String, Object> baiduParams = new LinkedHashMap<>();
        baiduParams.put("ecpm", (int)ecpm);
        // A non-numeric adn throws NumberFormatException here, which the notification methods
        // catch and report as a bid error.
        baiduParams.put("adn", Integer.valueOf(adn));
        // ad_time is the current time in whole seconds, not milliseconds.
        baiduParams.put("ad_time", System.currentTimeMillis() / 1000);
        // bid_t defaults to 4. A wfSwitch of "2" gives 3 and "1" gives 2. Null, empty or any other
        // value keeps 4.
        int baiduBidType = 4;
        if (!TextUtils.isEmpty(wfSwitch)) {
            if ("2".equals(wfSwitch)) {
                baiduBidType = 3;
            }else if ("1".equals(wfSwitch)) {
                baiduBidType = 2;
            }
        }
        baiduParams.put("bid_t", Integer.valueOf(baiduBidType));
        return baiduParams;
    }

    /**
     * 构建带有失败原因代码的百度竞价失败参数。
     */
    private static LinkedHashMap<String, Object> buildBiddingParamsWithReason(double ecpm, String adn, String wfSwitch, int reason) {
        // Adds the reason after the shared keys. Callers pass 203 in every case except the
        // reward-video loss with no winner, which passes 201.
        LinkedHashMap<String, Object> baiduParams = buildBiddingParams(ecpm, adn, wfSwitch);
        baiduParams.put("reason", reason);
        return baiduParams;
    }

    // ==================== 内部状态字段 ====================

    /** 已成功初始化百度SSP SDK时设为true。 */
    private static volatile boolean sdkInitialized;
    /** 初始化线程运行中时为true。 */
    private static final AtomicBoolean initRunning = new AtomicBoolean(false);
    /** 初始化成功时记录的百度应用ID。 */
    private static String appId;
    /** 点击后等待安装上报的广告信息表，以广告ID为键。 */
    private static WeakHashMap<String,AdInfo> installListeners;
    /** 激励视频请求携带的dsp标识。 */
    public static String reportSourceId = "";
    /** 激励视频请求携带的ecpm（cpm*100）。 */
    public static String reportEcpm = "";

    // ==================== 广告生命周期辅助方法 ====================

    /**
     * 根据广告信息更新激励视频请求携带的dsp和ecpm。
     */
    public static void updateReportInfo(AdInfo adInfo) {
        // The source has to be set before the log line reads reportSourceId. Both statics then go
        // out as extra keys on the next reward request.
        setSourceType(adInfo);
        setEcpmValue(adInfo);
        BLogger.d("UAD_LOG","百度上报的dsp="+reportSourceId+" ecpm="+reportEcpm+" unitId="+adInfo.unitId+" cpm="+adInfo.cpm);
    }

    /**
     * 根据广告来源设置上报的dsp标识。
     */
    private static void setSourceType(AdInfo adInfo) {
        // This numbering differs from toAdnCode: here ssp is "2" and gdt is "3". A null AdInfo
        // leaves reportSourceId unchanged, and any unmatched source becomes "5".
        if (adInfo!=null) {
            String sourceId;
            if("tt".equals(adInfo.adSource)){
                sourceId = "1";
            }else if("ssp".equals(adInfo.adSource)){
                sourceId = "2";
            }else if("gdt".equals(adInfo.adSource)){
                sourceId = "3";
            }else if("ks".equals(adInfo.adSource)){
                sourceId = "4";
            }else {
                sourceId = "5";
            }
            reportSourceId = sourceId;
        }
    }

    /**
     * 登记点击过的广告，以便之后上报安装事件。
     */
    public static void addInstallListener(String adId,AdInfo adInfo) {
        // Empty ids and null info are ignored. The map is created on first use. Because it is a
        // WeakHashMap, an entry can disappear once its key string has no other strong reference. A
        // repeated id replaces the earlier AdInfo.
        if (!TextUtils.isEmpty(adId) && adInfo!=null) {
            if (installListeners==null) {
                installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG","添加进SSP安装监听队列 "+adId);
            installListeners.put(adId,adInfo);
        }
    }

    /**
     * 若该广告ID已登记，则上报安装事件并将其移除。
     * @return 是否已上报
     */
    public static boolean reportInstall(String adId) {
        // The lookup removes the entry, so each registered id reports at most once; a second call
        // for the same id returns false. An empty or never-created map returns false right away.
        if (installListeners!=null && installListeners.size()!=0) {
            AdInfo info = installListeners.remove(adId);
            if (info != null) {
                BLogger.d("UAD_LOG","安装SSP广告事件上报 "+adId);
                AdEventTracker.reportInstall(info);
                return true;
            }
        }
        return false;
    }

    /**
     * 将广告cpm换算为上报的ecpm（cpm*100取整）。
     */
    private static void setEcpmValue(AdInfo adInfo) {
        // A cpm of "12.345" gives 1234.5, which is truncated to "1234". A null or unparseable cpm,
        // or a null AdInfo, leaves the previous reportEcpm in place.
        try {
            double ecpm = Double.parseDouble(adInfo.cpm);
            reportEcpm = ((int)(ecpm*100.0))+"";
        }catch (Exception e){
        }
    }

    /** 竞价结果通知使用的回调。 */
    private static final class NoOpBiddingListener implements BiddingListener {
        /**
         * Bidding results from the SDK are ignored. A fresh instance is passed with each
         * notification.
         */
        @Override
        public void onBiddingResult(boolean result, String msg, HashMap<String, Object> extInfo) {
        }
    }
}
