/*
 * Turns one bidding source entry into an ad request. loadBidding copies the entry's unit id and
 * valid time onto the slot and into a new AdTypeInfo, sets the slot's full-screen flag, and passes
 * one AdRequest to the AdSlotLoader fetch method chosen by the entry's video ad type. The single
 * instance also holds a countdown timer, a finish counter and a reward ad list, and
 * CountdownTimerListener adds to that counter when a countdown ends.
 */
package com.lannevel.union.sdk.bidding;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdRequest;

import java.util.ArrayList;
import java.util.List;

public final class BiddingVideoLoader {
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach it,
     * so timer, finishedCount and rewardAds exist once and every caller shares them.
     */
    private static final BiddingVideoLoader instance = new BiddingVideoLoader();
    public CountDownTimer timer;
    public int finishedCount;
    public List<UnionRewardVideoAd> rewardAds = new ArrayList();

    private BiddingVideoLoader() {
    }

    public static BiddingVideoLoader getInstance() {
        return instance;
    }

    public static void loadBidding(UnionAdSlot unionAdSlot, final AdSetting.Data.As.Wf.Bso bso, UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionFullScreenVideoAdListener) {
        bso.getId();
        String si = bso.getSi();
        // Bidding requests set wf_switch to "2", while FetchWfRewardRunnable sets "1" on the
        // waterfall path.
        unionAdSlot.setWf_switch("2");
        unionAdSlot.setValid_time(bso.getVt());
        unionAdSlot.setUnitId(si);
        AdTypeInfo AdTypeInfo = new AdTypeInfo();
        AdTypeInfo.setSt(unionAdSlot.getSlotType());
        AdTypeInfo.setUnitId(si);
        AdTypeInfo.setValid_time(bso.getVt());
        AdTypeInfo.setSource(bso.getId());
        // The four types fs, drw, frw and srw give is_fs "1", and any other value gives "0". The
        // checks ignore case and call equalsIgnoreCase on the literal, so "FS" counts as full
        // screen and a null vat falls to "0".
        if ("fs".equalsIgnoreCase(bso.getVat()) || "drw".equalsIgnoreCase(bso.getVat()) || "frw".equalsIgnoreCase(bso.getVat()) || "srw".equalsIgnoreCase(bso.getVat())) {
            unionAdSlot.setIs_fs("1");
        } else {
            unionAdSlot.setIs_fs("0");
        }
        // One request object carries both listeners, with the last two arguments null, and goes to
        // whichever fetch branch is chosen below.
        AdRequest create = AdRequest.create(true, unionRewardVideoAdListener, unionFullScreenVideoAdListener, null, null);
        // fs and drw both use fetchVideoAdBySource, frw uses fetchExpressVideoAd and srw uses
        // fetchFullSplashVideoAd. Any other value, such as null or an unknown type, is requested
        // as a reward video through fetchUnionAdBySource.
        if ("fs".equalsIgnoreCase(bso.getVat())) {
            BLogger.e("UAD_FULL_LOG", "请求bidding全屏视频 ");
            AdSlotLoader.fetchVideoAdBySource(unionAdSlot, create, AdTypeInfo);
        } else if ("drw".equalsIgnoreCase(bso.getVat())) {
            BLogger.e("UAD_FULL_LOG", "请求bidding全屏draw视频 ");
            AdSlotLoader.fetchVideoAdBySource(unionAdSlot, create, AdTypeInfo);
        } else if ("frw".equalsIgnoreCase(bso.getVat())) {
            BLogger.e("UAD_FULL_LOG", "请求bidding全屏feed视频 ");
            AdSlotLoader.fetchExpressVideoAd(unionAdSlot, create, AdTypeInfo);
        } else if ("srw".equalsIgnoreCase(bso.getVat())) {
            BLogger.e("UAD_SPLASH_LOG", unionAdSlot.getSlotId() + " 请求bidding全屏开屏视频 ");
            AdSlotLoader.fetchFullSplashVideoAd(unionAdSlot, create, AdTypeInfo);
        } else {
            BLogger.e("UAD_LOG", "请求bidding激励视频 ");
            AdSlotLoader.fetchUnionAdBySource(unionAdSlot, create, AdTypeInfo);
        }
    }

    /**
     * CountdownTimerListener calls this when its countdown runs out, after it has added to
     * finishedCount.
     */
    public interface OnCountdownFinishListener {
        void onFinish();
    }
}
