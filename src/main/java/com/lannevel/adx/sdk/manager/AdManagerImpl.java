/*
 * Central ad manager: it forwards ad-load requests to AdLoader and answers configuration queries
 * from a lazily parsed AdConfig, or for unit-level limits an AdUnitSlotConfig. getAdConfig builds
 * the AdConfig from JSON saved in SharedPreferences under liquid_ad_config, falls back to the
 * bundled ad_config.json asset, and caches the result in a field that setLocalConfig clears to
 * force a re-parse. Nearly every query checks that config for null and returns a fixed default
 * when it is absent, so callers get a value before any configuration exists. User info is cached
 * the same way, and a splash timeout given to loadSplashAd stays in effect for later timeout
 * queries.
 */
package com.lannevel.adx.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppControlListener;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.ad.web.X5WebViewActivity;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.AdUnitSlotConfig;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdSlotSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.entity.RfxEntity;
import com.lannevel.adx.sdk.entity.UserInfo;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements LiquidAdManager; callers normally reach it through getInstance, so they share one
 * object and with it the cached configs, the cached user info and the splash timeout override.
 */
public final class AdManagerImpl implements LiquidAdManager {

    /**
     * Cached parsed ad config. It is public, so code holding the instance can read or replace it.
     * Null means not loaded yet, and getAdConfig tries again on its next call.
     */
    public AdConfig adConfig = null;
    /**
     * Cached per-unit slot config, loaded only from preferences. Unlike adConfig it has no asset
     * fallback, so it stays null until the preference holds a JSON object other than "{}".
     */
    public AdUnitSlotConfig adUnitSlotConfig = null;
    /**
     * User info, filled by setUserInfo or read lazily from the liquid_ad_user preference in
     * getUserInfo.
     */
    private UserInfo userInfo = null;
    // Set by loadSplashAd; when non-zero it overrides the configured slot timeouts
    private long splashTimeoutOverride;

    @Override
    public final void loadFeedAd(LiquidAdSlot adSlot, LiquidFeedAd.FeedAdListener feedAdListener) {
        // Calling getAdConfig rather than reading the field makes sure the config is parsed before
        // AdLoader gets it. AdLoader can still receive null when no context has been set yet.
        AdLoader.loadFeedAd(adSlot, this.getAdConfig(), feedAdListener);
    }

    @Override
    public final void loadSplashAd(LiquidAdSlot adSlot, LiquidSplashAd.SplashAdListener splashAdListener, long timeout) {
        // The override is stored before the config check. It therefore takes effect for
        // getSlotTimeout and getSlotTimeoutByWf even when no config exists. It persists until the
        // next loadSplashAd, and passing 0 there restores the configured timeouts.
        this.splashTimeoutOverride = timeout;
        // Reads through getAdConfig, so the config is loaded here if no earlier call loaded it.
        AdConfig adConfig = getAdConfig();
        // With no config the request is dropped: this method makes no listener callback and no
        // AdLoader call.
        if (adConfig != null) {
            // The wait time handed to AdLoader comes from the slot's config entry, not from the
            // timeout argument. That argument only feeds the timeout getters further down.
            long slotTimeout = adConfig.getSlotWaitTime(adSlot.getSlotId());
            AdLoader.loadSplashAd(adSlot, this.adConfig, splashAdListener, slotTimeout);
        }
    }

    @Override
    public final void loadRewardVideoAd(LiquidAdSlot adSlot, LiquidRewardVideoAd.RewardVideoAdListener rewardVideoAdListener, boolean is_video_mute) {
        // is_video_mute is passed through unchanged; the only step added here is the config
        // lookup.
        AdLoader.loadRewardVideoAd(adSlot, this.getAdConfig(), rewardVideoAdListener, is_video_mute);
    }

    @Override
    public final void loadDrawVideoAd(LiquidAdSlot adSlot, LiquidDrawVideoAd.DrawVideoAdListener drawVideoAdListener) {
        AdLoader.loadDrawVideoAd(adSlot, this.getAdConfig(), drawVideoAdListener);
    }

    /**
     * The first call reads SingletonHolder, which triggers its class initialization. The JVM
     * performs that initialization once and under a lock, so the instance is created lazily
     * without explicit synchronization.
     */
    public static AdManagerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final UserInfo getUserInfo() {
        // Loaded at most once per instance. After that, the preference is not re-read; only
        // setUserInfo replaces the cached object.
        if (this.userInfo == null) {
            // A missing preference yields "{}", so on first launch UserInfo.fromJson receives an
            // empty JSON object rather than null.
            String user = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("liquid_ad_user", "{}");
            this.userInfo = UserInfo.fromJson(user);
        }
        return this.userInfo;
    }

    /**
     * Lazily builds the AdConfig, and the stored preference wins over the asset. Without a context
     * nothing is loaded and null is returned. Because the condition only tests for a null field,
     * the load is retried on every call until a non-null config has been stored.
     */
    private AdConfig getAdConfig() {
        if (this.adConfig == null && AdTool.getAdTool().getContext() != null) {
            String config = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("liquid_ad_config", "{}");
            // Example: both a stored "{}", which is also the default when the key is absent, and a
            // stored empty string fall through to the asset file.
            if (!TextUtils.isEmpty(config) && !TextUtils.equals("{}", config)) {
                this.adConfig = AdConfig.instance(config);
            } else {
                // If the asset cannot be read, readAssetFile returns whatever it collected,
                // possibly an empty string, and AdConfig.instance parses that.
                this.adConfig = AdConfig.instance(readAssetFile("ad_config.json", AdTool.getAdTool().getContext()));
            }
        }
        return this.adConfig;
    }

    private AdUnitSlotConfig getAdUnitSlotConfig() {
        // Same lazy pattern as getAdConfig but with no fallback. An absent or "{}" preference
        // leaves the field null, so every dependent getter returns its default and the preference
        // is read again on the next call.
        if (this.adUnitSlotConfig == null && AdTool.getAdTool().getContext() != null) {
            String config = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("liquid_ad_unit_config", "{}");
            if (!TextUtils.isEmpty(config) && !TextUtils.equals("{}", config)) {
                this.adUnitSlotConfig = AdUnitSlotConfig.instance(config);
            }
        }
        return this.adUnitSlotConfig;
    }


    /**
     * Reads a text asset into one string, decoding with the platform default charset. Lines are
     * joined without separators, which leaves JSON intact but merges the lines of any other text.
     */
    private static String readAssetFile(String fileName, Context context) {
        StringBuilder body = new StringBuilder();
        try {
            AssetManager manager = context.getAssets();
            // try-with-resources closes the reader, and through it the asset stream, even when
            // readLine throws.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(manager.open(fileName)))) {
                String nextLine;
                while ((nextLine = bufferedReader.readLine()) != null) {
                    body.append(nextLine);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public final void setUserInfo(Context context, String user, String attachMap) {
        // Without a context the preference cannot be written, so the call does nothing and the
        // cached user info stays as it was.
        if (context == null) {
            return;
        }
        // The cache is updated before the value is persisted, so getUserInfo returns the new data
        // at once. The raw JSON string, not a re-serialized object, is what gets stored and parsed
        // again after a restart.
        this.userInfo = UserInfo.fromJson(user);
        SharedPreferencesHelper.getInstance(context).putString("liquid_ad_user", user);
        new StringBuilder("最终上报的json:").append(this.userInfo);
    }

    @Override
    public final boolean isSlotEnable(long id) {
        // Shape shared by most methods below: consult the lazily loaded config, and when none can
        // be loaded return a fixed fallback. Here the fallback is false, so every slot counts as
        // disabled until a config exists.
        if (getAdConfig() != null) {
            return getAdConfig().isSlotEnable(id);
        }
        return false;
    }

    @Override
    public final List<Long> getFeedSlots() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedSlots();
        }
        return null;
    }

    @Override
    public final String chooseAdSource(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().chooseAdSource(slotId);
        }
        // Without config the source falls back to the literal "tt", which is also the source set
        // in chooseAdTypeInfo's fallback.
        return "tt";
    }


    @Override
    public final AdTypeInfo chooseAdTypeInfo(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().chooseAdTypeInfo(slotId);
        }
        // A fresh AdTypeInfo is built on each call, so a caller that changes the fallback object
        // does not affect later calls.
        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSource("tt");
        adTypeInfo.setVideoAdType("rw");
        return adTypeInfo;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getWfSoList(slotId);
        }
        return null;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.Bso> getBsoList(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getBSoList(slotId);
        }
        return null;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.Bso> getDsoList(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getDSoList(slotId);
        }
        return null;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getBSoListNew(slotId);
        }
        return null;
    }

    @Override
    public final int getCacheSize(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getCacheSize(slotId);
        }
        // Most int getters here fall back to 0; the cache-size fallback is 2 instead.
        return 2;
    }

    @Override
    public final int getVivoMultiCacheSize(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getVivoMultiCacheSize(slotId);
        }
        return 3;
    }

    @Override
    public final int getWfSlotType(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getWfSlotType(slotId);
        }
        return 0;
    }

    @Override
    public final int getSlotType(long slotId, String sdkName) {
        if (getAdConfig() != null) {
            return getAdConfig().getSlotType(slotId, sdkName);
        }
        return 0;
    }

    @Override
    public final int getWfReqCount(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getWfReqCount(slotId);
        }
        // Request count falls back to 1 rather than 0.
        return 1;
    }

    @Override
    public final double getAvgCpm(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getAvgCpm(slotId);
        }
        return 0;
    }

    @Override
    public final int getLowestCpm(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getLowestCpm(slotId);
        }
        return 0;
    }

    @Override
    public final List<Long> getSlotIdBuff() {
        if (getAdConfig() != null) {
            return getAdConfig().getSlotIdBuff();
        }
        return null;
    }

    @Override
    public final Map<String, Map<Long, List<AdSetting.Data.As.Wf.So>>> getMovingWfSoList(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getMovingWfSoList(slotId);
        }
        return null;
    }

    @Override
    public final List<AdSetting.Data.As.MovingList> getMovingList() {
        if (getAdConfig() != null) {
            return getAdConfig().getMovingList();
        }
        return null;
    }

    @Override
    public final int getShowCount() {
        if (getAdConfig() != null) {
            return getAdConfig().getShowCount();
        }
        return 0;
    }

    @Override
    public final int getMaxScore() {
        if (getAdConfig() != null) {
            return getAdConfig().getMaxScore();
        }
        return 0;
    }

    @Override
    public final String getAdUnitId(long slotId, String sdkName) {
        if (getAdConfig() != null) {
            return getAdConfig().getAdUnitId(slotId, sdkName);
        } else {
            // When config is missing, the failure is reported to LiquidAdTracker with code 60004
            // and a message, prefixed with the SDK name, saying the ad config data is empty. The
            // returned empty string is the no-unit-id result.
            LiquidAdTracker.error(slotId, 60004, sdkName + "广告配置数据为空");
            return "";
        }
    }

    @Override
    public final String getAdUnitId(long slotId, String adType, String sdkName) {
        if (getAdConfig() != null) {
            return getAdConfig().getAdUnitId(slotId, adType, sdkName);
        } else {
            // Same 60004 report as the two-argument overload, except the message is prefixed with
            // the ad type instead of the SDK name.
            LiquidAdTracker.error(slotId, 60004, adType + "广告配置数据为空");
            return "";
        }
    }

    @Override
    public final String getPlacementId(long slotId, String adType, String sdkName) {
        if (getAdConfig() != null) {
            return getAdConfig().getPlacementId(slotId, adType, sdkName);
        } else {
            LiquidAdTracker.error(slotId, 60004, adType + "广告配置数据为空");
            return "";
        }
    }

    @Override
    public final boolean isLogoEnable() {
        if (getAdConfig() != null) {
            return getAdConfig().isLogoEnable();
        }
        return false;
    }

    @Override
    public final boolean isWaterfullEnable() {
        if (getAdConfig() != null) {
            return getAdConfig().isWaterfullEnable();
        }
        return false;
    }

    @Override
    public final boolean wfIsBd(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getWfIsBd(slotId);
        }
        return false;
    }

    @Override
    public final boolean getIsBdingRetry(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getIsBdingRetry(slotId);
        }
        return false;
    }


    @Override
    public final boolean wfIsBf(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getWfIsBf(slotId);
        }
        return false;
    }

    @Override
    public final boolean isRetryConfig() {
        if (getAdConfig() != null) {
            return getAdConfig().isRetryConfig();
        }
        return false;
    }


    @Override
    public final String getIs_tf() {
        if (getAdConfig() != null) {
            return getAdConfig().getIs_tf();
        }
        return "0";
    }

    @Override
    public final int getConfigDelayTime() {
        if (getAdConfig() != null) {
            return getAdConfig().getConfigDelayTime();
        }
        return 0;
    }

    @Override
    public final RfxEntity getRfxEntity() {
        if (getAdConfig() != null) {
            return getAdConfig().getRfxEntity();
        }
        return null;
    }


    @Override
    public final RfxEntity getRfx2Entity() {
        if (getAdConfig() != null) {
            return getAdConfig().getRfx2Entity();
        }
        return null;
    }

    @Override
    public final long getHmpc() {
        if (getAdConfig() != null) {
            return getAdConfig().getHmpc();
        }
        // -1 is the no-config fallback here and in the slot-id getters further down, while most
        // other int and long getters use 0.
        return -1;
    }

    @Override
    public final long getHighestSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getHighestSlotId();
        }
        return -1;
    }


    @Override
    public final List<String> getBlackWifiList() {
        if (getAdConfig() != null) {
            return getAdConfig().getBlackWifiList();
        }
        return null;
    }

    @Override
    public final String getBp() {
        if (getAdConfig() != null) {
            return getAdConfig().getBp();
        }
        return null;
    }


    @Override
    public final boolean isUROIEnable() {
        if (getAdConfig() != null) {
            return getAdConfig().isUROIEnable();
        }
        return false;
    }


    @Override
    public final String getUROIAppId() {
        if (getAdConfig() != null) {
            return getAdConfig().getUROIAppId();
        }
        return "";
    }


    @Override
    public final int getRetryDelayTime(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getRetryDelayTime(slotId);
        }
        return 0;
    }


    @Override
    public final boolean isVivoEnable() {
        if (getAdConfig() != null) {
            return getAdConfig().isVivoEnable();
        }
        return false;
    }


    @Override
    public final boolean isClose() {
        if (getAdConfig() != null) {
            return getAdConfig().isClose();
        }
        return false;
    }

    @Override
    public final boolean isApkInstallListReportSwitch() {


        // The callback flag is read from preferences on every call, before the config, so the
        // result reflects the latest stored value.
        String ad_config_callback = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("ad_config_callback", "false");

        // The config value is used only when a config exists and the stored flag is exactly
        // "true". Example: with the flag absent (default "false") this returns true even if the
        // config says false.
        if (getAdConfig() != null && "true".equals(ad_config_callback)) {
            return getAdConfig().isApkInstallListReportSwitch();
        }
        return true;
    }

    @Override
    public final boolean isRequestSlotConfig() {
        if (getAdConfig() != null) {
            return getAdConfig().isRequestSlotConfig();
        }
        return false;
    }

    @Override
    public final int getBiddingCacheSize() {
        if (getAdConfig() != null) {
            return getAdConfig().getBiddingCacheSize();
        }
        return 0;
    }


    @Override
    public final int getInterBiddingCacheSize() {
        if (getAdConfig() != null) {
            return getAdConfig().getInterBiddingCacheSize();
        }
        return 0;
    }

    @Override
    public final int getBannerBiddingCacheSize() {
        if (getAdConfig() != null) {
            return getAdConfig().getBannerBiddingCacheSize();
        }
        return 0;
    }

    @Override
    public final int getFeedBiddingCacheSize() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedBiddingCacheSize();
        }
        return 0;
    }


    @Override
    public final int getClickLimit() {
        if (getAdConfig() != null) {
            return getAdConfig().getClickLimit();
        }
        return 0;
    }

    @Override
    public final boolean isShowNoFeedDialog() {
        if (getAdConfig() != null) {
            return getAdConfig().isShowNoFeedDialog();
        }
        // Returns true without config, one of the few boolean getters here whose fallback is true.
        return true;
    }

    @Override
    public final int getFeedShowTime() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedShowTime();
        }
        return 3;
    }


    @Override
    public final int getNewBiddingCacheSize() {
        if (getAdConfig() != null) {
            return getAdConfig().getNewBiddingCacheSize();
        }
        return 0;
    }


    @Override
    public final double getDollarRate() {
        if (getAdConfig() != null) {
            return getAdConfig().getDollarRate();
        }
        return 0;
    }

    @Override
    public final boolean isForbidPerm() {
        String ad_config_callback = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("ad_config_callback", "false");
        // Same gating as isApkInstallListReportSwitch: until ad_config_callback is stored as
        // "true", this returns true whatever the config holds.
        if (getAdConfig() != null && "true".equals(ad_config_callback)) {
            return getAdConfig().isForbidPerm();
        }
        return true;
    }

    @Override
    public final int getRetryCount(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getRetryCount(slotId);
        }
        // Retry counts fall back to 1, both here and in get06RetryCount.
        return 1;
    }

    @Override
    public final int get06RetryCount(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().get06RetryCount(slotId);
        }
        return 1;
    }

    @Override
    public final int getLcnCount() {
        if (getAdConfig() != null) {
            return getAdConfig().getLcnCount();
        }
        return 0;
    }

    @Override
    public final double getLcpc() {
        if (getAdConfig() != null) {
            return getAdConfig().getLcpc();
        }
        return 0;
    }

    @Override
    public final double getLrqc() {
        if (getAdConfig() != null) {
            return getAdConfig().getLrqc();
        }
        return 0;
    }


    @Override
    public final boolean isNeed_close() {
        if (getAdConfig() != null) {
            return getAdConfig().isNeed_close();
        }
        return false;
    }

    @Override
    public final List<String> getBackupSdkList(String adType) {
        // Each call builds a new list and copies the config's entries into it. Callers can add or
        // remove items without changing the config's own list.
        List<String> stringList = new ArrayList<>();

        if (getAdConfig() != null) {
            List<String> backupSdkList = getAdConfig().getBackupSdkList(adType);
            stringList.addAll(backupSdkList);
            return stringList;
        } else {
            // Without config the fallback lists "__sdk__tt" first, then "__sdk__gdt".
            stringList.add("__sdk__tt");
            stringList.add("__sdk__gdt");
        }
        return stringList;
    }

    @Override
    public final List<String> getFullScreenBackupSdkList(String adType) {
        List<String> stringList = new ArrayList<>();

        if (getAdConfig() != null) {
            // Reads the same config list as getBackupSdkList, so both methods return equal
            // contents for the same adType.
            List<String> backupSdkList = getAdConfig().getBackupSdkList(adType);
            stringList.addAll(backupSdkList);
            return stringList;
        } else {
            stringList.add("__sdk__tt");
            stringList.add("__sdk__gdt");
        }
        return stringList;
    }


    @Override
    public final List<String> getNotSupportSdkList() {
        if (getAdConfig() != null) {
            return getAdConfig().getNotSupportSdkList();
        }
        return null;
    }

    @Override
    public final void complaint() {
        // Without config there is no complaint URL, so only a server-config error is logged and no
        // activity starts.
        if (getAdConfig() == null) {
            Log.e("AdxManager", "服务端下发配置错误");
            return;
        }




        // The intent targets X5WebViewActivity. It carries the complaint URL under both url and
        // complainUrl, plus fixed extras for scheme support, a download tag of -1 and the host
        // package name.
        Intent intent = new Intent(AdTool.getAdTool().getContext(), X5WebViewActivity.class);
        intent.putExtra("url", getAdConfig().getComplainUrl());
        intent.putExtra("from", "complaint");

        if (this.getAdConfig() != null) {
            intent.putExtra("complainUrl",this.getAdConfig().getComplainUrl());
        }


        intent.putExtra("schemeSupport", true);
        intent.putExtra("downloadTag", -1);
        intent.putExtra("packageName", GlobalConfig.getPackName(AdTool.getAdTool().getContext()));
        // FLAG_ACTIVITY_NEW_TASK is needed because the context from AdTool is not necessarily an
        // Activity. Android rejects startActivity from a non-Activity context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdTool.getAdTool().getContext().startActivity(intent);
    }

    @Override
    public final int getFetchCount(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getAdFetchCount(slotId);
        }
        return 1;
    }


    @Override
    public final int getSlotPosition(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getSlotPosition(slotId);
        }
        return 0;
    }

    @Override
    public final long getSlotTimeout(long slotId) {
        // Example: after loadSplashAd(slot, listener, 2000), every slot id returns 2000 here.
        // After loadSplashAd with 0, the config's per-slot timeout is used, or 3500 when no config
        // exists.
        long timeout = this.splashTimeoutOverride;
        if (timeout != 0) {
            return timeout;
        }
        if (getAdConfig() != null) {
            return getAdConfig().getSlotTimeout(slotId);
        }
        return 3500;
    }

    @Override
    public final long getSlotTimeoutByWf(long slotId) {
        // Same precedence as getSlotTimeout: the splash override first, then the config's
        // waterfall timeout, then 3500.
        long timeout = this.splashTimeoutOverride;
        if (timeout != 0) {
            return timeout;
        }
        if (getAdConfig() != null) {
            return getAdConfig().getSlotTimeoutByWf(slotId);
        }
        return 3500;
    }

    @Override
    public final void setLocalConfig(String filePath) {
        // Honoured only when AdTool reports debug mode; otherwise the call has no effect.
        if (AdTool.getAdTool().isDebug()) {
            if (!TextUtils.isEmpty(filePath)) {

                // The keyword reset, in any letter case, requests the remote config and drops the
                // cached object. The stored liquid_ad_config preference is not touched on this
                // path.
                if ("reset".equalsIgnoreCase(filePath)) {
                    AdLoader.requestAdConfig(null, false);
                    this.adConfig = null;
                    return;
                }
                File file = new File(filePath);
                StringBuilder sb = new StringBuilder();
                // A path that does not exist is ignored without any log, and the current config
                // stays in use.
                if (file.exists()) {
                    try {
                        FileInputStream instream = new FileInputStream(file);
                        // The file is decoded as UTF-8, and its lines are joined without
                        // separators before being stored.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();

                        new StringBuilder("本地广告配置json: ").append(sb.toString());
                        // The file contents replace the stored liquid_ad_config. Clearing the
                        // cached field makes the next getAdConfig call parse them. On an
                        // IOException neither step runs, so the cache is unchanged.
                        SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putString("liquid_ad_config", sb.toString());
                        this.adConfig = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public final void setDevMode(boolean isDev) {
        // Sets a static flag on AdLoader, so it applies to every AdLoader call in the process, not
        // just to this manager.
        AdLoader.devMode = isDev;
    }

    @Override
    public final int getPreAdIndex(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getPreAdIndex(slotId);
        }
        // Pre-ad index and pre-ad count both fall back to -1 rather than 0.
        return -1;
    }

    @Override
    public final int getPreAdCount(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getPreAdCount(slotId);
        }
        return -1;
    }


    @Override
    public final long getBiddingSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getBiddingSlotId();
        }
        return -1;
    }

    @Override
    public final long getFullBiddingSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getFullBiddingSlotId();
        }
        return -1;
    }

    @Override
    public final long getSplashBiddingSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getSplashBiddingSlotId();
        }
        return -1;
    }

    @Override
    public final long getFeedBiddingSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedBiddingSlotId();
        }
        return -1;
    }

    @Override
    public final long getFeedDialogSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedDialogSlotId();
        }
        return -1;
    }


    @Override
    public final boolean isFeedDialogSwitch() {
        if (getAdConfig() != null) {
            return getAdConfig().isFeedDialogSwitch();
        }
        return false;
    }

    @Override
    public final boolean isFeedLandingPageSwitch() {
        if (getAdConfig() != null) {
            return getAdConfig().isFeedLandingPageSwitch();
        }
        return false;
    }

    @Override
    public final boolean isHideAgainDialog() {
        if (getAdConfig() != null) {
            return getAdConfig().isHideAgainDialog();
        }
        return false;
    }

    @Override
    public final boolean isFeedDialogBtnHide() {
        if (getAdConfig() != null) {
            return getAdConfig().isFeedDialogBtnHide();
        }
        // Unlike most boolean getters here, the two feed-dialog button flags fall back to true.
        return true;
    }


    @Override
    public final boolean isFeedDialogHideDeleteBtn() {
        if (getAdConfig() != null) {
            return getAdConfig().isFeedDialogHideDeleteBtn();
        }
        return true;
    }


    @Override
    public final double getFeedDialogRewardMultiple() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedDialogRewardMultiple();
        }
        return 1.0d;
    }

    @Override
    public final double getCloseProbability() {
        if (getAdConfig() != null) {
            return getAdConfig().getCloseProbability();
        }
        return 1.0d;
    }

    @Override
    public final int getFeedDialogMinCpm() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedDialogMinCpm();
        }
        return 10;
    }


    @Override
    public final boolean isFullScene(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().isFullScene(slotId);
        }
        return false;
    }

    @Override
    public final long getDrawBiddingSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getDrawBiddingSlotId();
        }
        return -1;
    }
    

    @Override
    public final void uploadConfig(ConfigBackListener configBackListener) {
        // Forwards the listener and passes true, whereas the reset path in setLocalConfig passes
        // false.
        AdLoader.requestAdConfig(configBackListener, true);
    }

    @Override
    public final void loadAppControl(String appControlUrl, AppControlListener appControlListener) {
        AdLoader.loadAppControl(appControlUrl, appControlListener);
    }

    @Override
    public final Map<String, String> getAppIds() {
        if (getAdConfig() != null) {
            return getAdConfig().getAppIds();
        }
        return null;
    }

    @Override
    public final AdSetting.Data.As.Bdr getBiddingDataReportSwitch(String bdSource) {
        if (getAdConfig() != null) {
            return getAdConfig().getBiddingDataReportSwitch(bdSource);
        }
        return null;
    }

    @Override
    public final long getOtherAdSlotId() {
        if (getAdConfig() != null) {
            return getAdConfig().getOtherAdSlotId();
        }
        return -1;
    }

    @Override
    public final int getTestNumber() {
        if (getAdConfig() != null) {
            return getAdConfig().getTestNumber();
        }
        return 0;
    }


    @Override
    public final AdSetting.Data.As.Brc getBiddingRequestControl() {
        if (getAdConfig() != null) {
            return getAdConfig().getBiddingRequestControl();
        }
        return null;
    }


    @Override
    public final AdSetting.Data.As.Brc.Sw chooseRandSource(String slotType) {
        if (getAdConfig() != null) {
            return getAdConfig().chooseRandSource(slotType);
        }
        return null;
    }

    @Override
    public final AdSetting.Data.As.Ermr getReportErrorMsg(String appId) {
        if (getAdConfig() != null) {
            return getAdConfig().getReportErrorMsg(appId);
        }
        return null;
    }


    @Override
    public final AdSetting.Data.As.DropReplaceID getDropReplaceID(String type) {
        if (getAdConfig() != null) {
            return getAdConfig().getDropReplaceID(type);
        }
        return null;
    }

    @Override
    public final int getDropIDCount(String type) {
        // Both the config and the type's drop-replace entry are null-checked before its count is
        // read. An unknown type therefore yields 0 instead of throwing.
        if (getAdConfig() != null && getAdConfig().getDropReplaceID(type) != null) {
            return getAdConfig().getDropReplaceID(type).getDpCnt();
        }
        return 0;
    }


    @Override
    public final boolean isDropSwitch() {
        if (getAdConfig() != null) {
            return getAdConfig().isDropSwitch();
        }
        return false;
    }
    
    @Override
    public final List<String> getOwnPkgList() {
        if (getAdConfig() != null) {
            return getAdConfig().getOwnPkgList();
        }
        return null;
    }


    @Override
    public final List<String> getShowTipSource() {
        if (getAdConfig() != null) {
            return getAdConfig().getShowTipSource();
        }
        return null;
    }


    @Override
    public final long getShowTipTime() {
        if (getAdConfig() != null) {
            return getAdConfig().getShowTipTime();
        }
        return 0;
    }


    @Override
    public final String getTipsContent() {
        if (getAdConfig() != null) {
            return getAdConfig().getTipsContent();
        }
        return "";
    }


    @Override
    public final boolean isNotRemoveDuplicates() {
        if (getAdConfig() != null) {
            return getAdConfig().isNotRemoveDuplicates();
        }
        return false;
    }


    @Override
    public final long getFullAdRewardTime() {
        if (getAdConfig() != null) {
            return getAdConfig().getFullAdRewardTime();
        }
        // 5 * 1000 = 5000 is the shared fallback for this reward-time getter and the splash and
        // feed time getters below.
        return 5 * 1000;
    }


    @Override
    public final long getSplashTimeout() {
        if (getAdConfig() != null) {
            return getAdConfig().getSplashTimeout();
        }
        return 5 * 1000;
    }


    @Override
    public final long getFeedAdRewardTime() {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedAdRewardTime();
        }
        return 5 * 1000;
    }


    @Override
    public final long getDefaultFeedAdRewardTime() {
        if (getAdConfig() != null) {
            return getAdConfig().getDefaultFeedAdRewardTime();
        }
        return 5 * 1000;
    }

    @Override
    public final boolean isFtipsShow(long adId) {
        if (getAdConfig() != null) {
            return getAdConfig().isFtipsShow(adId);
        }
        return false;
    }

    @Override
    public final boolean isGetHighCpmReward() {
        if (getAdConfig() != null) {
            return getAdConfig().isGetHighCpmReward();
        }
        return false;
    }

    @Override
    public final boolean isGetHighCpmInsert() {
        if (getAdConfig() != null) {
            return getAdConfig().isGetHighCpmInsert();
        }
        return false;
    }

    @Override
    public final boolean isBiddingJD() {
        if (getAdConfig() != null) {
            return getAdConfig().isBiddingJD();
        }
        return false;
    }

    @Override
    public final double getFeedRewardMultiple(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedRewardMultiple(slotId);
        }
        return 0;
    }

    @Override
    public final double getNoRwdCacheCpm(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getNoRwdCacheCpm(slotId);
        }
        return 0;
    }

    @Override
    public final AdSetting.Data.As.Wf.FdWf.Fder getFeedError(String err, long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedError(err, slotId);
        }
        return null;
    }

    @Override
    public final double removeErrorFeedProbability(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().removeErrorFeedProbability(slotId);
        }
        return 0;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.FdWf> getFeedWfJdInfo(long slotId) {
        if (getAdConfig() != null) {
            return getAdConfig().getFeedWfJdInfo(slotId);
        }
        return null;
    }

    @Override
    public final List<String> getUnitIds() {
        // This and the following getters read the unit slot config, not AdConfig. They return
        // their defaults until liquid_ad_unit_config holds data, even when the main config is
        // loaded.
        if (getAdUnitSlotConfig() != null) {
            return getAdUnitSlotConfig().getUnitIds();
        }
        return null;
    }

    @Override
    public final AdSlotSetting.Data.ErrControl getErrControl(String slotId) {
        if (getAdUnitSlotConfig() != null) {
            return getAdUnitSlotConfig().getErrControl(slotId);
        }
        return null;
    }

    @Override
    public final long getPauseTime() {
        if (getAdUnitSlotConfig() != null) {
            return getAdUnitSlotConfig().getPauseTime();
        }
        // 30 * 60 evaluates to 1800.
        return 30 * 60;
    }

    @Override
    public final int getReqLimit() {
        if (getAdUnitSlotConfig() != null) {
            return getAdUnitSlotConfig().getReqLimit();
        }
        return 100;
    }

    @Override
    public final List<AdSlotSetting.Data.PauseTj.ErrPause> getErrPause() {
        if (getAdUnitSlotConfig() != null) {
            return getAdUnitSlotConfig().getErrPause();
        }
        return null;
    }

    @Override
    public final List<AdSlotSetting.Data.Cpr> getCpr() {
        if (getAdUnitSlotConfig() != null) {
            return getAdUnitSlotConfig().getCpr();
        }
        return null;
    }

    @Override
    public final String getVersionName() {
        // The version string is a constant and does not depend on any loaded config.
        return "4.3.3";
    }

    /**
     * Holder for the lazy singleton. Its static initializer runs only when getInstance first reads
     * INSTANCE.
     */
    static final class SingletonHolder {
        private static AdManagerImpl INSTANCE = new AdManagerImpl();
    }
}
