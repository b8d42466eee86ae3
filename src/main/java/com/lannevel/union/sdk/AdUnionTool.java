package com.lannevel.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.BiddingNotifier;
import com.lannevel.union.sdk.bidding.BiddingSelector;
import com.lannevel.union.sdk.bidding.CacheCleaner;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.gdt.AppLogInitializer;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.HuaweiRewardAds;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardAds;
import com.lannevel.union.sdk.gdt.PddAdUtils;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.DrawVideoAdLoader;
import com.lannevel.union.sdk.waterfall.DrawVideoWaterfall;
import com.lannevel.union.sdk.waterfall.FeedAdWaterfall;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.lannevel.union.sdk.waterfall.InteractionAdLoader;
import com.lannevel.union.sdk.waterfall.InteractionAdWaterfall;
import com.lannevel.union.sdk.waterfall.SplashAdHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The union SDK's entry: its context and the app id each network is started with. The ad config
 * (AdTool's manager) holds the app ids, keyed by network (gdt, tt, ks, ssp, noah, smb, op, hw, pdd, adx).
 */
public class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Called from the app's start, after AdTool's init: tracks the activity in front and starts
     * each network with its app id from the ad config, then AppLog.
     */
    public void init(Application application, boolean debug, String channel) {
        context = application;
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        TtAdLoader.init(application, getAppId("tt"), debug, null);
        GdtAdHelper.initSdk(application, getAppId("gdt"));
        KsAdHelper.initSdk(application, getAppId("ks"), debug);
        BaiduSspAdHelper.initSdk(application, getAppId("ssp"), debug);
        SigmobAdapter.initSdk(application, getAppId("smb"));
        NoahAdapter.initSdk(application, getAppId("noah"));
        PddAdUtils.initSdk(application, getAppId("pdd"), debug);
        OppoRewardAds.init(application, getAppId("op"), debug);
        HuaweiRewardAds.init(application, getAppId("hw"));
        AppLogInitializer.initAppLog(application, getAppId("tt"), debug, channel);
    }

    /**
     * Loads a splash of the slot: its waterfall's networks in turn, each with the timeout, until one
     * fills; the listener hears the fill, or the last network's error.
     */
    public void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());
        if (wfList == null || wfList.isEmpty()) {
            listener.onError(-1, "no waterfall for splash slot " + slot.getSlotId());
            return;
        }
        new SplashAdHandler(slot, new ArrayList<>(wfList), listener, timeout).loadAd("");
    }

    public Context getContext() {
        return context != null ? context : AdTool.getAdTool().getContext();
    }

    public String getAppId(String network) {
        Map<String, String> appIds = AdTool.getAdTool().getAdxManager().getAppIds();
        return appIds == null ? null : appIds.get(network);
    }

    /** A copy of the slot's waterfall (its layers, best first), or null when it has none. */
    private static List<AdSetting.Data.As.Wf.So> waterfall(UnionAdSlot slot) {
        List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());
        return wfList == null || wfList.isEmpty() ? null : new ArrayList<>(wfList);
    }

    /** Loads an interstitial from the slot's waterfall, network by network until one fills; without one, from tt. */
    public void loadInteractionAd(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        List<AdSetting.Data.As.Wf.So> wfList = waterfall(slot);
        (wfList != null ? new InteractionAdWaterfall(slot, wfList, listener) : new InteractionAdLoader(slot, listener)).loadAd("");
    }

    /** Loads feed ads from the slot's waterfall; without one, from tt. Their views: UnionFeedAd.getView, then render. */
    public void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        List<AdSetting.Data.As.Wf.So> wfList = waterfall(slot);
        (wfList != null ? new FeedWaterfall(slot, wfList, listener) : new FeedAdWaterfall(slot, listener)).loadAd("");
    }

    /** Loads draw videos from the slot's waterfall; without one, tt, gdt, then ks. */
    public void loadDrawVideoAd(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        List<AdSetting.Data.As.Wf.So> wfList = waterfall(slot);
        (wfList != null ? new DrawVideoAdLoader(slot, wfList, listener) : new DrawVideoWaterfall(slot, listener)).loadAd("");
    }

    /** Loads the slot's banners: its waterfall and its bidding list, kept until showBannerAd. */
    public void loadBannerAd(UnionAdSlot slot) {
        WaterfallAdManager.getInstance().preloadBannerWf(slot);
    }

    /** Shows the best loaded banner of the slot (bidding or waterfall) in the container, to the listener; null when none. */
    public UnionBannerAd showBannerAd(long slotId, ViewGroup container, UnionBannerAd.InteractionListener listener) {
        UnionBannerAd ad = BiddingSelector.getThirdBiddingBannerAd(slotId);
        if (ad != null) {
            ad.setInteractionListener(listener);
            ad.render(container);
        }
        return ad;
    }

    /**
     * Starts filling the slot's reward video caches: its waterfall and its bidding lists; and the
     * feed ad of the again dialog shown after a reward video.
     */
    public void loadRewardVideoAd(UnionAdSlot slot) {
        WaterfallAdManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(slot.getSlotId()), true);
        FeedDialogUtils.preloadAgainDialog();
    }

    /**
     * Shows the slot's best valid cached reward video: the best waterfall ad against the bids. A
     * winning bid's network is told it won (the bids that lost were told while they were compared).
     * Without an ad the listener gets onVideoError and the caches are filled again.
     */
    public void showRewardVideoAd(Activity activity, UnionAdSlot slot, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        AdCacheHelper.pruneInvalidCaches(slot);
        Map<String, UnionRewardVideoAd> map = BiddingSelector.getThirdBiddingRewardAd(slot.getSlotId(), AdSelector.selectRewardVideoAd(slot.getSlotId()));
        UnionRewardVideoAd ad = map.get(BiddingSelector.winKey);
        if (ad == null) {
            listener.onVideoError();
            loadRewardVideoAd(slot);
            return;
        }
        if ("2".equals(ad.getAdInfo().wfSwitch)) {
            BiddingNotifier.sendRewardVideoWin(slot.getSlotId(), ad, map.get(BiddingSelector.lossKey));
        }
        CacheCleaner.removeCachedRewardAd(ad);
        ad.setUnionRewardAdInteractionListener(listener);
        ad.showRewardVideoAd(activity);
    }

    /** Starts filling the slot's full-screen video caches, as for reward videos. */
    public void loadFullScreenVideoAd(UnionAdSlot slot) {
        loadRewardVideoAd(slot);
    }

    /**
     * Shows the slot's best valid cached full-screen video (a full-screen video, or a feed or
     * splash ad shown full screen), chosen and announced to the bidders as for reward videos.
     */
    public void showFullScreenVideoAd(Activity activity, UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        AdCacheHelper.pruneInvalidCaches(slot);
        Map<String, UnionFullScreenVideoAd> map = BiddingSelector.getThirdBiddingFullScreenAd(slot.getSlotId(), AdSelector.selectFullScreenVideoAd(slot.getSlotId()));
        if (map.get(BiddingSelector.winKey) == null) {
            listener.onVideoError();
            loadFullScreenVideoAd(slot);
            return;
        }
        AdSelector.onFullScreenAdLoaded(slot, map, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                ad.setUnionFullScreenAdInteractionListener(listener);
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onVideoError();
            }
        });
    }
}
