/*
 * Bridges union-level ad requests to the Liquid ADX manager for reward video, splash, feed and
 * draw video ads. Each loader copies fields from UnionAdSlot into a LiquidAdSlot and calls the
 * matching load method on AdTool.getAdTool().getAdxManager(). Each callback then picks one
 * outcome: wrap the house ad for the listener, pass a payload or backup list to the AdHandler so
 * another source is tried, or report an error. When a handler is present it takes failures ahead
 * of the listener. Reward and splash defer to it only while it is not exhausted, whereas feed and
 * draw defer whenever it is non-null.
 */
package com.lannevel.union.sdk.gdt;

import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.DrawVideoAdImpl;
import com.lannevel.union.sdk.adimpl.FeedAdWrapper;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adimpl.SplashAdImpl;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Liquid 广告加载入口
 */
public final class AdLoader {

    // ==================== 激励视频 ====================

    public static void loadRewardVideoAd2(UnionAdSlot unionAdSlot,
                                           final String source,
                                           final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                           final AdHandler adHandler,
                                           final boolean noRewardCount) {
        // A null slot is reported to the listener at once and nothing is requested; the handler is
        // not consulted on this path.
        if (unionAdSlot == null) {
            if (listener != null)
                listener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
            Log.e("UAD_LOG", "请求Liquid激励视频广告 unionAdSlot = null");
            return;
        }
        BLogger.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());

        // The builder sets identity and presentation fields, and the waterfall metadata is copied
        // by setters after build.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setOrientation(unionAdSlot.getOrientation())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        liquidAdSlot.setCache_time(unionAdSlot.getCache_time());
        liquidAdSlot.setCpm(unionAdSlot.getCpm());
        liquidAdSlot.setRpm(unionAdSlot.getRpm());
        // The sort value is turned into its string form by concatenation, so 3 becomes "3".
        liquidAdSlot.setWf_sort(unionAdSlot.getWf_sort() + "");
        liquidAdSlot.setValid_time(unionAdSlot.getValid_time());
        liquidAdSlot.setWf_switch(unionAdSlot.getWf_switch());
        // The source comes from the caller, not the slot, and is reused as the label when control
        // goes back to the handler.
        liquidAdSlot.setSource(source);
        liquidAdSlot.setIs_fs(unionAdSlot.getIs_fs());
        liquidAdSlot.setIs_force(unionAdSlot.isIs_force());
        liquidAdSlot.setUnitId(unionAdSlot.getUnitId());
        liquidAdSlot.setRty_cn(unionAdSlot.getRty_cn());
        liquidAdSlot.setStartFetchTime(unionAdSlot.getStartFetchTime());
        liquidAdSlot.setReq_count(unionAdSlot.getReq_count());

        // noRewardCount goes to the manager and is also checked below to skip the local reward
        // counter.
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(liquidAdSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // While the handler has entries left, a failure moves the waterfall on under the
                // same source label. The listener hears the error only once the handler is null or
                // exhausted.
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd(source);
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd mAd) {
                // A null ad is handled exactly like an error callback.
                if (mAd == null) {
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.loadAd(source);
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告无返回数据");
                    }
                    Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                    return;
                }

                // The outcome is chosen in order: a non-empty backup list wins, the payload is
                // examined only when the list is null or empty, and the house ad is the fallback.
                List<String> list = mAd.getAdxBackupList();
                String payload = mAd.getPayload();
                mAd.getUuid();
                BLogger.d("UAD_LOG", "choose payload=" + (list == null ? 0 : list.size()));
                // With backup entries, the ad is wrapped with only the slot ID and express size
                // and handed to the handler with the list, then its extra info goes to onSkip. The
                // listener is not told of a load here.
                if (list != null && list.size() != 0) {
                    if (adHandler != null && !adHandler.isExhausted()) {
                        AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        RewardVideoAdWrapper adapter = new RewardVideoAdWrapper(mAd, adInfo);
                        adHandler.onRewardVideoLoaded(list, adapter);
                        adHandler.onSkip(mAd.getExtraInfo());
                        StringBuilder sbLog = new StringBuilder("backupListener1:");
                        sbLog.append(adHandler.getClass().getName());
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告返回占位符3");
                    }
                } else if (!TextUtils.isEmpty(payload) && !"ownflow".equals(payload)) {
                    if (adHandler != null && !adHandler.isExhausted()) {
                        adHandler.requestAdFromSdk(payload, mAd.getExtraInfo());
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告返回占位符1");
                    }
                    BLogger.d("UAD_LOG", "请求Liquid激励视频广告返回占位符2");
                } else {
                    AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    adInfo.cpm = unionAdSlot.getCpm();
                    adInfo.rpm = unionAdSlot.getRpm();
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.source = source;
                    // fetchDuration is the time since the slot's start fetch time in
                    // System.currentTimeMillis units, e.g. a start of 10000 and a now of 12500
                    // give 2500.
                    adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    adInfo.reqCount = unionAdSlot.getReq_count();
                    adInfo.retryCount = unionAdSlot.getRty_cn();
                    adInfo.isForce = unionAdSlot.isIs_force();
                    adInfo.isApp = mAd.isApp();

                    RewardVideoAdWrapper adapter = new RewardVideoAdWrapper(mAd, adInfo);
                    // The reward counter is bumped only after a successful onLoad, only when a
                    // listener exists and only when noRewardCount is false.
                    if (listener != null) {
                        listener.onLoad(adapter);
                        if (!noRewardCount) {
                            UnionRewardAdCountUtils.addRewardAdCount();
                        }
                    }
                    BLogger.d("UAD_LOG", "请求Liquid激励视频广告成功 " + adapter.toString());
                    // The handler is released only on this success path; the backup and payload
                    // paths leave it active.
                    if (adHandler != null) {
                        adHandler.release();
                    }
                }
            }
        }, noRewardCount);
    }

    // ==================== 开屏 ====================

    public static void loadSplashAd(final UnionAdSlot unionAdSlot,
                                    final UnionSplashAd.UnionSplashAdListener listener,
                                    final AdHandler adHandler,
                                    long timeout) {
        // Like the networks' splash loaders: a failure moves the waterfall on while it has entries
        // left, else the listener hears it. The manager loads a splash only once it holds its
        // config, which a getter reads first.
        AdTool.getAdTool().getAdxManager().isSlotEnable(unionAdSlot.getSlotId());
        // Only the slot ID is copied, so waterfall fields are not forwarded for splash.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId()).build();
        // The caller's timeout is passed straight to the manager.
        AdTool.getAdTool().getAdxManager().loadSplashAd(liquidAdSlot, new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike reward video, the fallback label is always "adx" here.
                if (adHandler != null && !adHandler.isExhausted()) {
                    adHandler.loadAd("adx");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                Log.e("UAD_LOG", "请求Liquid开屏广告失败 " + code + " : " + message);
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                // Splash passes the slot's unit ID into AdInfo, where the other formats pass "".
                AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.cpm = unionAdSlot.getCpm();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.source = "adx";
                // On success the handler is neither released nor told of the load.
                if (listener != null) {
                    listener.onLoad(new SplashAdImpl(ad, adInfo));
                }
            }
        }, timeout);
    }

    // ==================== 信息流 ====================

    public static void loadFeedAds(UnionAdSlot unionAdSlot,
                                    final UnionFeedAd.UnionFeedAdListener listener,
                                    final AdHandler adHandler) {
        if (unionAdSlot == null) {
            if (listener != null)
                listener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
            Log.e("UAD_LOG", "请求Liquid信息流广告 unionAdSlot = null");
            return;
        }
        StringBuilder sbLog = new StringBuilder("请求Liquid信息流广告 adCount = ");
        sbLog.append(unionAdSlot.getAdCount());

        // Only identity fields are copied, so orientation and waterfall fields do not reach the
        // feed request.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();

        // One request is made per requested ad, and each callback reports on its own, so the
        // listener may hear up to adCount results. A count of zero or less sends nothing and no
        // callback ever fires.
        int adCount = unionAdSlot.getAdCount();
        for (int i = 0; i < adCount; i++) {
            AdTool.getAdTool().getAdxManager().loadFeedAd(liquidAdSlot, new LiquidFeedAd.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Unlike reward video, exhaustion is not checked: any non-null handler
                    // receives "__sdk__tt" with "adx" as extra info.
                    if (adHandler != null) {
                        adHandler.requestAdFromSdk("__sdk__tt", "adx");
                    } else if (listener != null) {
                        listener.onError(code, message);
                    }
                    Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidFeedAd> liquidAds) {
                    if (liquidAds == null || liquidAds.size() == 0) {
                        if (adHandler != null) {
                            adHandler.requestAdFromSdk("__sdk__tt", "adx");
                        } else if (listener != null) {
                            listener.onError(-1, "请求Liquid信息流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }
                    // Only house ads are collected, and only when a listener exists to receive
                    // them.
                    List<UnionFeedAd> ads = new ArrayList<>();
                    for (int j = 0; j < liquidAds.size(); j++) {
                        LiquidFeedAd feedAd = liquidAds.get(j);
                        // Null entries are skipped rather than treated as errors.
                        if (feedAd == null) continue;
                        String payload = feedAd.getPayload();
                        feedAd.getUuid();
                        // An empty payload or "ownflow" (the house ad itself) is rendered here, as in
                        // reward and draw video; any other value goes to the handler.
                        if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                            AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            adInfo.cpm = unionAdSlot.getCpm();
                            adInfo.template = unionAdSlot.getTemplate();
                            adInfo.retryCount = unionAdSlot.getRty_cn();
                            FeedAdWrapper adapter = new FeedAdWrapper(liquidAds.get(j), adInfo);
                            if (listener != null) ads.add(adapter);
                            StringBuilder innerSb = new StringBuilder("请求Liquid信息流广告成功 ");
                            innerSb.append(adapter.toString());
                        } else {
                            if (adHandler != null) {
                                adHandler.requestAdFromSdk(payload, feedAd.getExtraInfo());
                            } else if (listener != null) {
                                listener.onError(-1, "请求Liquid信息流广告返回占位符");
                            }
                            // One non-house payload aborts the whole batch: house ads gathered so
                            // far are dropped and no onLoad fires. For example, with [house, "x"],
                            // the first ad is wrapped, "x" goes to the handler, and the listener
                            // gets nothing.
                            return;
                        }
                    }
                    // If every entry was null, the listener still receives onLoad with an empty
                    // list.
                    if (listener != null) listener.onLoad(ads);
                }
            });
        }
    }

    // ==================== Draw视频流 ====================

    public static void loadDrawVideoAds(UnionAdSlot unionAdSlot,
                                         final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                         final AdHandler adHandler) {
        if (unionAdSlot == null) {
            if (listener != null)
                listener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
            Log.e("UAD_LOG", "请求Liquid视频流广告 unionAdSlot = null");
            return;
        }
        StringBuilder sbLog = new StringBuilder("请求Liquid视频流广告 adCount = ");
        sbLog.append(unionAdSlot.getAdCount());

        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        // As with feed, each of adCount requests reports independently, and a non-positive count
        // issues nothing.
        int adCount = unionAdSlot.getAdCount();
        for (int i = 0; i < adCount; i++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(liquidAdSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Any non-null handler takes the failure regardless of exhaustion, with the
                    // same fixed "__sdk__tt" and "adx" arguments as feed.
                    if (adHandler != null) {
                        adHandler.requestAdFromSdk("__sdk__tt", "adx");
                    } else if (listener != null) {
                        listener.onError(code, message);
                    }
                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidDrawVideoAd> liquidAds) {
                    if (liquidAds == null || liquidAds.size() == 0) {
                        if (adHandler != null) {
                            adHandler.requestAdFromSdk("__sdk__tt", "adx");
                        } else if (listener != null) {
                            listener.onError(-1, "请求Liquid视频流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }
                    List<UnionDrawVideoAd> ads = new ArrayList<>();
                    for (int j = 0; j < liquidAds.size(); j++) {
                        if (liquidAds.get(j) == null) continue;
                        String payload = liquidAds.get(j).getPayload();
                        liquidAds.get(j).getUuid();
                        if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                            AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            // The draw wrapper also receives the whole UnionAdSlot, unlike the
                            // feed wrapper.
                            DrawVideoAdImpl adapter = new DrawVideoAdImpl(liquidAds.get(j), adInfo, unionAdSlot);
                            if (listener != null) ads.add(adapter);
                            StringBuilder innerSb = new StringBuilder("请求Liquid视频流流广告成功 ");
                            innerSb.append(adapter.toString());
                        } else {
                            // As in feed, a non-house payload ends this callback and discards
                            // house ads already collected.
                            if (adHandler != null) {
                                adHandler.requestAdFromSdk(payload, liquidAds.get(j).getExtraInfo());
                                return;
                            }
                            if (listener != null)
                                listener.onError(-1, "请求Liquid视频流广告返回占位符");
                            return;
                        }
                    }
                    // An all-null list yields onLoad with an empty list.
                    if (listener != null) listener.onLoad(ads);
                }
            });
        }
    }
}
