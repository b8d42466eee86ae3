/*
 * Connects the union ad layer to the ULinkSdk reward video SDK. initSdk has to succeed once before
 * loadRewardVideo will request anything, because both read the static initialized flag.
 * loadRewardVideo builds a RewardVideoAdWrapper, asks the SDK for an ad sized to the current
 * activity's screen, and sends results to the listener, the waterfall AdHandler, or both. Failures
 * pass to the handler's next source until it is exhausted. After a bidding round,
 * sendWinNotification and sendLossNotification take that wrapper back and give its SDK ad the
 * reported price, a cpm times 100 truncated to int, then log the result through AdEventTracker.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.DeviceUtil;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.BiddingReportHelper;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdHandler;
import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.ULinkSdk;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAD;
import com.xunmeng.amiibo.rewardvideo.RewardVideoADListener;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAdLoadListener;

public final class PddAdUtils {

    /**
     * Set only after ULinkSdk.init returns without throwing and never reset, so later initSdk
     * calls do nothing. loadRewardVideo refuses every request while it is false.
     */
    private static boolean initialized = false;

    private static long lastRequestTime = 0;

    /**
     * pddBid must be the RewardVideoAdWrapper whose pddAd was loaded, and bidder is the runner-up.
     * If the cast to RewardVideoAdWrapper fails or a cpm cannot be parsed, the catch reports the
     * exception as third_bidding_win.
     */
    public static void sendWinNotification(long slotId, Object pddBid, Object bidder) {
        try {
            if (pddBid instanceof UnionRewardVideoAd && pddBid != null) {
                if (((UnionRewardVideoAd) pddBid).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification ecpm=" + ((UnionRewardVideoAd) pddBid).getAdInfo().ecpm, true);
                    double reportPrice;
                    if (bidder != null && bidder instanceof UnionRewardVideoAd) {  // 如果有竞胜者
                        // The runner-up's cpm is a string, and the value "1" is replaced by the
                        // lowest cpm for its posId. For example, cpm "12.5" gives 1250.0, and cpm
                        // "1" with a lowest cpm of 8 gives 800.0.
                        int lowCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) bidder).getAdInfo().posId);
                        reportPrice = Double.parseDouble(("1".equals(((UnionRewardVideoAd) bidder).getAdInfo().cpm)) ? String.valueOf(lowCpm) : (((UnionRewardVideoAd) bidder).getAdInfo().cpm)) * 100.0;

                        BiddingReportData winReportData = BiddingReportHelper.getWinReportData("pdd", (UnionRewardVideoAd) pddBid, (UnionRewardVideoAd) bidder);
                        // When BiddingReportHelper names a source, its report cpm overrides the
                        // bidder's price. The bidder's AdInfo then records that price in cpm units
                        // as a string (1250.0 becomes "12.5") together with the source.
                        if (!TextUtils.isEmpty(winReportData.getSource())) {
                            reportPrice = winReportData.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) bidder).getAdInfo().reportPrice = reportPrice / 100.0 + ("");
                            ((UnionRewardVideoAd) bidder).getAdInfo().biddingSource = winReportData.getSource();
                        }
                    } else {
                        // With no runner-up, the slot's average cpm is used, so an average of 6.0
                        // becomes 600.0.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "pdd 竞价成功，第二高 reportPrice=" + reportPrice, true);

                    BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification setPrice=" + ((UnionRewardVideoAd) pddBid).getAdInfo().ecpm, true);
                    RewardVideoAdWrapper rewardVideoPddAd = (RewardVideoAdWrapper) pddBid;
                    // The int cast drops the fraction, so 1234.9 is sent as 1234.
                    rewardVideoPddAd.pddAd.notifyWinPrice((int)reportPrice);

                    AdEventTracker.report("pdd", slotId, ((UnionRewardVideoAd) pddBid).getAdInfo(), bidder, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            AdEventTracker.report("pdd", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * appId carries the key and the secret joined by '&', and split must yield exactly two parts.
     * split drops trailing empty strings, so "key&" yields one part and returns without any
     * report. "&secret" yields two parts and reaches the failure log because the key is empty.
     */
    public static void initSdk(Context context, String appId, final boolean enableLog) {
        if (!TextUtils.isEmpty(appId) && !initialized) {
            try {
                /*
                 * appId      PDD appkey&appSecret
                 * */
                String[] splitArray = appId.split("&");
                if (splitArray == null || splitArray.length != 2) {
                    return;
                }

                String pddAppKey = splitArray[0];
                String pddAppSecret = splitArray[1];
                String log = "";
                if (!TextUtils.isEmpty(pddAppKey)
                        && !TextUtils.isEmpty(pddAppSecret)) {
                    // The context is cast to Application. Passing an Activity throws
                    // ClassCastException, which the catch reports with status 0.
                    ULinkSdk.init((Application) context, pddAppKey, pddAppSecret, enableLog);
                    initialized = true;
                    log = "拼多多广告SDK初始化成功";
                } else {
                    log = "拼多多广告SDK初始化失败, appKey不能为空";
                }
                BLogger.d("UAD_LOG", log, true);
                // The status is 1 only when the SDK was initialized by this call or an earlier
                // one, and 0 when either part was empty.
                AdEventTracker.report("pdd", initialized ? 1 : 0, "");
            } catch (Exception e) {
                AdEventTracker.report("pdd", 0, e.getMessage() != null ? e.getMessage() : "");
                BLogger.e("UAD_LOG", "拼多多SDK初始化失败", true);
                e.printStackTrace();
            }
        }
    }

    /**
     * isCacheRequest marks a prefetch for the waterfall cache. adHandler may be null when the
     * caller loads directly and only listens.
     */
    public static void loadRewardVideo(UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       final AdHandler adHandler, final String adLoaderId, final boolean isCacheRequest) {
        // Fails at once with 60001 when there is no slot or initSdk has not succeeded. When slot
        // is null, slot id 0 is reported.
        if (slot == null || !initialized) {
            int errCode = 60001;
            if (listener != null) {
                listener.onError(errCode, "请求PDD激励视频广告错误");
            }
            AdEventTracker.report(slot == null ? 0 : slot.getSlotId(), "pdd", errCode, "");
            Log.e("UAD_LOG", "请求PDD激励视频广告错误 " + errCode);
            return;
        }
        slot.setAdCount(1);

        // The third argument means the log line is shown only for non-cache requests.
        BLogger.d("UAD_LOG", "请求PDD激励视频广告 unitId=" + slot.getUnitId(), !isCacheRequest);

        // A cache request for a unit that already has a cached ad only releases the handler. It
        // sends no tracking event and no listener callback.
        if (isCacheRequest && AdCacheHelper.hasCachedForPosition(slot.getUnitId())) {
            if (adHandler != null) {
                adHandler.release();
            }
            return;
        }
        AdEventTracker.report(slot, "pdd", isCacheRequest);


        // Both SDK listeners below capture this wrapper. Its pddAd is first set to the constructed
        // RewardVideoAD and later replaced by the instance the load callback delivers.
        final RewardVideoAdWrapper rewardVideoPddAd = new RewardVideoAdWrapper("pdd");

        // Screen size needs the current activity. Without one, the request passes to the next
        // source, or the listener gets an error if there is no handler or it is exhausted.
        if (UnionActivityUtils.getInstance().getCurrentActivity() == null) {
            if (adHandler != null && !adHandler.isExhausted()) {
                adHandler.loadAd("pdd");
            } else if (listener != null) {
                listener.onError(60001, "请求PDD激励视频广告错误");
            }
            return;
        }

        // Width and height are each read from the current activity at request time.
        AdvertParam advertParam = new AdvertParam(slot.getUnitId(), DeviceUtil.getScreenWidth(UnionActivityUtils.getInstance().getCurrentActivity()), DeviceUtil.getScreenHeight(UnionActivityUtils.getInstance().getCurrentActivity()), 1);

        rewardVideoPddAd.pddAd = new RewardVideoAD(advertParam, 0, new RewardVideoADListener() {
            @Override
            public void onVideoComplete() {
                // Completion is forwarded only when a caller has set an interaction listener on
                // the wrapper; otherwise it is dropped.
                if (rewardVideoPddAd.getAdInteractionListener() != null) {
                    rewardVideoPddAd.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onError(int i, String s) {
                BLogger.e("UAD_LOG", "PDD 请求激励视频广告失败 code=" + i + ", msg=" + s);
                // While the handler still has sources, a failure hands over to the next one. In
                // that case neither the listener nor the tracker sees the error.
                if (adHandler != null) {
                    if (!adHandler.isExhausted()) {
                        adHandler.loadAd("pdd");
                        return;
                    }
                }
                if (listener != null) {
                    listener.onError(i, s);
                }
                // This point is reached only with no handler or an exhausted one, and the tracker
                // gets the SDK's own code.
                AdEventTracker.report("pdd", slot.getSlotId(), slot.getAdLoadType(), i, s);
            }
        });

        rewardVideoPddAd.pddAd.loadRewardVideoAd(new RewardVideoAdLoadListener() {
            @Override
            public void onRewardVideoLoad(RewardVideoAD rewardVideoAD) {
                // Later showRewardVideo and notify calls must use the instance the SDK delivered,
                // so it replaces the one built above.
                rewardVideoPddAd.pddAd = rewardVideoAD;
                // AdInfo copies the slot's cpm, waterfall switch and sort, and valid time, and
                // codeId records the loader id.
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), rewardVideoAD);
                adInfo.codeId = adLoaderId;
                adInfo.cpm = slot.getCpm();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                rewardVideoPddAd.setAdInfo(adInfo);
                AdEventTracker.reportLoaded(adInfo);
                if (adHandler != null && isCacheRequest) {
                    // As the other adapters: a cache request hands the ad to the waterfall, which caches it.
                    adHandler.onDataReady(rewardVideoPddAd);
                    return;
                }
                // For a non-cache load, the handler is cancelled before the listener sees the ad.
                if (adHandler != null) {
                    adHandler.cancel();
                }
                // The bidding wait length and base score are copied before onLoad so that the
                // listener and biddingResponse both see them.
                rewardVideoPddAd.biddingWaitLength = slot.getBiddingWaitLength();
                rewardVideoPddAd.setBiddingBaseScore(slot.getBiddingBaseScore());

                if (listener != null) {
                    listener.onLoad(rewardVideoPddAd);
                }
                // In bidding mode the same wrapper goes to listener.onLoad first and then to
                // biddingResponse.
                if (adHandler != null && adHandler.isBidding()) { // 竞价
                    adHandler.biddingResponse(rewardVideoPddAd);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // As with playback errors, a load failure passes to the next source while the
                // handler has one. Once it is exhausted, the listener gets the fixed code 50001
                // with the SDK message, while the tracker gets the SDK's errCode.
                if (adHandler != null) {
                    if (!adHandler.isExhausted()) {
                        adHandler.loadAd("pdd");
                        return;
                    }
                }

                if (listener != null) {
                    listener.onError(50001, errMsg);
                }
                AdEventTracker.report("pdd", slot.getSlotId(), slot.getAdLoadType(), errCode, errMsg);
            }
        });
    }

    /**
     * A null ad is ignored, so a show before a successful load does nothing.
     */
    public static void showRewardVideo(RewardVideoAD ad) {
        if (ad != null) {
            ad.showRewardVideoAd();
        }
    }

    /**
     * bidRes is this adapter's losing wrapper and bidder is the winner. There are two paths: a
     * winner with AdInfo, or no winner at all. A non-null bidder without AdInfo does nothing. A
     * failed cast or parse is caught and reported as third_bidding_loss.
     */
    public static void sendLossNotification(long slotId, Object bidder, Object bidRes) {
        try {
            if (bidder instanceof UnionRewardVideoAd || bidRes instanceof UnionRewardVideoAd) {
                String win_bidder = "other";
                double reportPrice;

                // The winner's price is computed as in sendWinNotification, with "1" meaning the
                // lowest cpm for its posId.
                if (bidder != null && ((UnionRewardVideoAd) bidder).getAdInfo() != null) {  // 如果竞败
                    int lowCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) bidder).getAdInfo().posId);
                    reportPrice = Double.parseDouble(("1".equals(((UnionRewardVideoAd) bidder).getAdInfo().cpm)) ? String.valueOf(lowCpm) : (((UnionRewardVideoAd) bidder).getAdInfo().cpm)) * 100.0;

                    // The winner's adSource is mapped to the label passed to the SDK: "gdt"
                    // becomes "ylh", "ks" becomes "kuai", and every other source stays "other".
                    if ("gdt".equals(((UnionRewardVideoAd) bidder).getAdInfo().adSource)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) bidder).getAdInfo().adSource)) {
                        win_bidder = "kuai";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + win_bidder, true);
                    BiddingReportData lossReportData = BiddingReportHelper.getLossReportData("pdd", (UnionRewardVideoAd) bidder, (UnionRewardVideoAd) bidRes);
                    // A source from the report data overrides both the price and the label. It is
                    // recorded on the losing ad's AdInfo as a cpm string and a source.
                    if (!TextUtils.isEmpty(lossReportData.getSource())) {
                        reportPrice = lossReportData.getReportCpm() * 100.0;
                        if ("gdt".equals(lossReportData.getSource())) {
                            win_bidder = "ylh";
                        } else if ("ks".equals(lossReportData.getSource())) {
                            win_bidder = "kuai";
                        }

                        ((UnionRewardVideoAd) bidRes).getAdInfo().reportPrice = reportPrice / 100.0 + ("");

                        ((UnionRewardVideoAd) bidRes).getAdInfo().biddingSource = lossReportData.getSource();

                        BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + win_bidder, true);
                    }

                    RewardVideoAdWrapper rewardVideoPddAd = (RewardVideoAdWrapper) bidRes;
                    // The losing ad is told the winner's label and the price truncated to int.
                    rewardVideoPddAd.pddAd.notifyRankLoss(1, win_bidder, (int) reportPrice);

                    AdEventTracker.report("pdd", slotId, ((UnionRewardVideoAd) bidder).getAdInfo(), (UnionRewardVideoAd) bidRes, "third_bidding_loss");

                } else if(bidder == null && bidRes != null){
                    // With no winner, the slot's average cpm is reported under the label "other",
                    // so an average of 4.56 becomes 456.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    RewardVideoAdWrapper rewardVideoPddAd = (RewardVideoAdWrapper) bidRes;
                    rewardVideoPddAd.pddAd.notifyRankLoss(1, "other", (int) (avgCpm * 100.0));

                    AdEventTracker.report("pdd", slotId, null, bidRes, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventTracker.report("pdd", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
