package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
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
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.SplashAdHandler;

import java.util.ArrayList;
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
}
