/*
 * Wraps the As section of an AdSetting built from JSON text and reads each value on demand from
 * its JSON. Global settings come from as.json through opt* calls with fixed defaults. Per-slot
 * settings go through slot(), which scans the waterfalls for a matching sid and returns an empty
 * object when none matches, so an unknown slot falls back to the defaults. List lookups build a
 * fresh Wf over that slot JSON on every call. The only mutable state is the Random that
 * chooseRandSource draws from.
 */
package com.lannevel.adx.sdk.base;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.entity.RfxEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The parsed ad config (AdSetting) and its lookups. Slot values come from the slot's waterfall in
 * "wf" (by "sid"); a value the config lacks, or a slot it lacks, gives the same default as having
 * no config at all.
 */
public class AdConfig {
    /**
     * Every lookup reads from this section of the parsed setting.
     */
    private final AdSetting.Data.As as;
    /**
     * Used only by chooseRandSource for its weighted draw.
     */
    private final Random random = new Random();

    private AdConfig(AdSetting setting) {
        as = setting.getData().getAs();
    }

    /**
     * Takes any text; what is not a config gives an empty one.
     */
    public static AdConfig instance(String json) {
        return new AdConfig(new AdSetting(json));
    }

    private JSONObject slot(long slotId) {
        // A linear scan in which the first waterfall with the sid wins, so a duplicate sid later
        // in the list is never reached. With no match the result is a new empty object, which
        // makes every opt* call return its default.
        for (AdSetting.Data.As.Wf wf : as.getWf()) {
            if (wf.getSid() == slotId) {
                return wf.json;
            }
        }
        return new JSONObject();
    }

    private AdSetting.Data.As.Wf wf(long slotId) {
        // A new Wf is built on each call; for an unknown slot it wraps an empty object, so its
        // lists are those of an empty config.
        return new AdSetting.Data.As.Wf(slot(slotId));
    }

    private static List<Long> longs(JSONArray array) {
        // Returns null for an absent array so callers can tell missing from empty. optLong turns
        // an entry that is not a number into 0.
        if (array == null) {
            return null;
        }
        List<Long> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optLong(i));
        }
        return values;
    }

    private List<String> strings(String key) {
        // Same rule as longs, for string arrays at the top level of the section; a missing key
        // gives null, not an empty list.
        JSONArray array = as.json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }

    private long slotId(String key) {
        // Returns -1 when the key is absent, for every slot-id getter below.
        return as.json.optLong(key, -1);
    }

    public boolean isSlotEnable(long id) {
        // "enable" defaults to 1 when the slot is listed (it has a sid) and to 0 otherwise. So a
        // listed slot without "enable" is on, an unknown slot is off, and "enable": 2 counts as
        // off.
        return slot(id).optInt("enable", slot(id).has("sid") ? 1 : 0) == 1;
    }

    public List<Long> getFeedSlots() {
        return longs(as.json.optJSONArray("feedSlots"));
    }

    /**
     * The source of the first entry in the slot's waterfall, "tt" when it has none.
     */
    public String chooseAdSource(long slotId) {
        List<AdSetting.Data.As.Wf.So> list = getWfSoList(slotId);
        return list.isEmpty() ? "tt" : list.get(0).getId();
    }

    /**
     * The first entry of the slot's waterfall; with none, source "tt" and video ad type "rw".
     */
    public AdTypeInfo chooseAdTypeInfo(long slotId) {
        List<AdSetting.Data.As.Wf.So> list = getWfSoList(slotId);
        if (list.isEmpty()) {
            AdTypeInfo info = new AdTypeInfo();
            info.setSource("tt");
            info.setVideoAdType("rw");
            return info;
        }
        return AdTypeInfo.of(list.get(0));
    }

    /**
     * A new list each call, ordered by position.
     */
    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        List<AdSetting.Data.As.Wf.So> list = wf(slotId).getSo();
        // Sorted ascending by pos. List.sort is stable, so entries with equal pos keep their
        // config order.
        list.sort(Comparator.comparingInt(AdSetting.Data.As.Wf.So::getPos));
        return list;
    }

    public List<AdSetting.Data.As.Wf.Bso> getBSoList(long slotId) {
        // The three bidding lists below all read the same slot waterfall, under the keys "bso",
        // "dso" and "bsoNew".
        return wf(slotId).getBso("bso");
    }

    public List<AdSetting.Data.As.Wf.Bso> getDSoList(long slotId) {
        return wf(slotId).getBso("dso");
    }

    public List<AdSetting.Data.As.Wf.Bso> getBSoListNew(long slotId) {
        return wf(slotId).getBso("bsoNew");
    }

    public int getCacheSize(long slotId) {
        // Per-slot counts that fall back to defaults when the slot or key is absent: cacheSize 2,
        // vivoCacheSize 3, reqCount 1, retryCount 1, retry06Count 1, fetchCount 1.
        return slot(slotId).optInt("cacheSize", 2);
    }

    public int getVivoMultiCacheSize(long slotId) {
        return slot(slotId).optInt("vivoCacheSize", 3);
    }

    public int getWfSlotType(long slotId) {
        return slot(slotId).optInt("st");
    }

    /**
     * The slot type of the slot's first waterfall entry from that network, 0 with none.
     */
    public int getSlotType(long slotId, String sdkName) {
        // Walks the list sorted by pos, so the lowest-pos entry from that network decides the
        // result.
        for (AdSetting.Data.As.Wf.So so : getWfSoList(slotId)) {
            if (so.getId().equals(sdkName)) {
                return so.getSt();
            }
        }
        return 0;
    }

    public int getWfReqCount(long slotId) {
        return slot(slotId).optInt("reqCount", 1);
    }

    public double getAvgCpm(long slotId) {
        return slot(slotId).optDouble("avgCpm", 0);
    }

    public int getLowestCpm(long slotId) {
        return slot(slotId).optInt("lowestCpm");
    }

    public List<Long> getSlotIdBuff() {
        return longs(as.json.optJSONArray("slotIdBuff"));
    }

    /**
     * For each moving list that has a waterfall for the slot: its id, mapped to the slot and that
     * waterfall.
     */
    public Map<String, Map<Long, List<AdSetting.Data.As.Wf.So>>> getMovingWfSoList(long slotId) {
        // The LinkedHashMap keeps moving lists in config order. A later moving list with the same
        // id replaces the earlier one, and so does a later waterfall for the same sid inside one
        // list.
        Map<String, Map<Long, List<AdSetting.Data.As.Wf.So>>> lists = new LinkedHashMap<>();
        for (AdSetting.Data.As.MovingList movingList : as.getMl()) {
            for (AdSetting.Data.As.Wf wf : movingList.getWf()) {
                if (wf.getSid() == slotId) {
                    Map<Long, List<AdSetting.Data.As.Wf.So>> slotList = new HashMap<>();
                    slotList.put(slotId, wf.getSo());
                    lists.put(movingList.getId(), slotList);
                }
            }
        }
        return lists;
    }

    public List<AdSetting.Data.As.MovingList> getMovingList() {
        return as.getMl();
    }

    public int getShowCount() {
        return as.json.optInt("showCount");
    }

    public int getMaxScore() {
        return as.json.optInt("maxScore");
    }

    /**
     * The unit id of the slot's first waterfall entry from that network, "" with none.
     */
    public String getAdUnitId(long slotId, String sdkName) {
        return getAdUnitId(slotId, sdkName, null);
    }

    /**
     * As getAdUnitId(slotId, sdkName), for entries of that video ad type ("rw", "fs", ...).
     */
    public String getAdUnitId(long slotId, String sdkName, String videoAdType) {
        // Searches the list sorted by pos, so among several matching entries the one with the
        // lowest pos supplies the unit id.
        AdSetting.Data.As.Wf.So so = find(slotId, sdkName, videoAdType);
        return so == null ? "" : so.getSi();
    }

    public String getPlacementId(long slotId, String sdkName, String videoAdType) {
        AdSetting.Data.As.Wf.So so = find(slotId, sdkName, videoAdType);
        return so == null ? "" : so.getPi();
    }

    private AdSetting.Data.As.Wf.So find(long slotId, String sdkName, String videoAdType) {
        for (AdSetting.Data.As.Wf.So so : getWfSoList(slotId)) {
            // A null videoAdType matches entries of any type; the two-argument getAdUnitId relies
            // on this.
            if (so.getId().equals(sdkName) && (videoAdType == null || so.getVat().equals(videoAdType))) {
                return so;
            }
        }
        return null;
    }

    public boolean isLogoEnable() {
        return as.json.optBoolean("logo");
    }

    public boolean isWaterfullEnable() {
        return as.json.optBoolean("waterfall");
    }

    public boolean getWfIsBd(long slotId) {
        return slot(slotId).optBoolean("isBd");
    }

    public boolean getIsBdingRetry(long slotId) {
        return slot(slotId).optBoolean("bdRetry");
    }

    public boolean getWfIsBf(long slotId) {
        return slot(slotId).optBoolean("isBf");
    }

    public boolean isRetryConfig() {
        return as.json.optBoolean("retryConfig");
    }

    public String getIs_tf() {
        // Returns the string "0", not an empty string, when absent.
        return as.json.optString("is_tf", "0");
    }

    public int getConfigDelayTime() {
        return as.json.optInt("configDelay");
    }

    public RfxEntity getRfxEntity() {
        // Returns null unless "rfx" holds a JSON object; the same holds for "rfx2" below.
        return as.json.optJSONObject("rfx") == null ? null : new RfxEntity(as.json.optJSONObject("rfx"));
    }

    public RfxEntity getRfx2Entity() {
        return as.json.optJSONObject("rfx2") == null ? null : new RfxEntity(as.json.optJSONObject("rfx2"));
    }

    public long getHmpc() {
        // Returns -1 when absent, like the slot-id getters.
        return as.json.optLong("hmpc", -1);
    }

    public long getHighestSlotId() {
        return slotId("highestSlotId");
    }

    public List<String> getBlackWifiList() {
        return strings("blackWifi");
    }

    public String getBp() {
        // Returns null rather than "" when absent, unlike the other string getters.
        return as.json.optString("bp", null);
    }

    public boolean isUROIEnable() {
        return as.json.optBoolean("uroi");
    }

    public String getUROIAppId() {
        return as.json.optString("uroiAppId");
    }

    public int getRetryDelayTime(long slotId) {
        return slot(slotId).optInt("retryDelay");
    }

    public boolean isVivoEnable() {
        return as.json.optBoolean("vivo");
    }

    public boolean isClose() {
        return as.json.optBoolean("close");
    }

    public boolean isApkInstallListReportSwitch() {
        // Several switches default to true when absent: apkListReport, noFeedDialog, forbidPerm,
        // feedDialogBtnHide and feedDialogHideDeleteBtn.
        return as.json.optBoolean("apkListReport", true);
    }

    public boolean isRequestSlotConfig() {
        return as.json.optBoolean("slotConfig");
    }

    public int getBiddingCacheSize() {
        return as.json.optInt("biddingCache");
    }

    public int getInterBiddingCacheSize() {
        return as.json.optInt("interBiddingCache");
    }

    public int getBannerBiddingCacheSize() {
        return as.json.optInt("bannerBiddingCache");
    }

    public int getFeedBiddingCacheSize() {
        return as.json.optInt("feedBiddingCache");
    }

    public int getClickLimit() {
        return as.json.optInt("clickLimit");
    }

    public boolean isShowNoFeedDialog() {
        return as.json.optBoolean("noFeedDialog", true);
    }

    /**
     * Defaults to 3 when absent.
     */
    public int getFeedShowTime() {
        return as.json.optInt("feedShowTime", 3);
    }

    public int getNewBiddingCacheSize() {
        return as.json.optInt("newBiddingCache");
    }

    public double getDollarRate() {
        return as.json.optDouble("dollarRate", 0);
    }

    public boolean isForbidPerm() {
        return as.json.optBoolean("forbidPerm", true);
    }

    public int getRetryCount(long slotId) {
        return slot(slotId).optInt("retryCount", 1);
    }

    public int get06RetryCount(long slotId) {
        return slot(slotId).optInt("retry06Count", 1);
    }

    public int getLcnCount() {
        return as.json.optInt("lcn");
    }

    public double getLcpc() {
        return as.json.optDouble("lcpc", 0);
    }

    public double getLrqc() {
        return as.json.optDouble("lrqc", 0);
    }

    public boolean isNeed_close() {
        return as.json.optBoolean("need_close");
    }

    /**
     * The networks to fall back to for an ad type; "__sdk__tt" then "__sdk__gdt" when the config
     * names none.
     */
    public List<String> getBackupSdkList(String adType) {
        JSONObject lists = as.json.optJSONObject("backupSdk");
        // The defaults apply only when "backupSdk" or its array for that type is missing. An empty
        // array gives an empty list, and the default list from Arrays.asList is fixed-size, so
        // callers cannot add to it.
        if (lists == null || lists.optJSONArray(adType) == null) {
            return Arrays.asList("__sdk__tt", "__sdk__gdt");
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < lists.optJSONArray(adType).length(); i++) {
            list.add(lists.optJSONArray(adType).optString(i));
        }
        return list;
    }

    public List<String> getNotSupportSdkList() {
        return strings("notSupportSdk");
    }

    public String getComplainUrl() {
        return as.json.optString("complainUrl");
    }

    public int getAdFetchCount(long slotId) {
        return slot(slotId).optInt("fetchCount", 1);
    }

    public int getSlotPosition(long slotId) {
        return slot(slotId).optInt("position");
    }

    public long getSlotTimeout(long slotId) {
        // Defaults to 3500 when the slot or key is absent.
        return slot(slotId).optLong("timeout", 3500);
    }

    public long getSlotTimeoutByWf(long slotId) {
        // Falls back to the slot's "timeout" and then to 3500. For example, a slot with only
        // "timeout": 2000 gives 2000.
        return slot(slotId).optLong("wfTimeout", getSlotTimeout(slotId));
    }

    /**
     * How long a splash ad of the slot is shown, in milliseconds.
     */
    public long getSlotWaitTime(long slotId) {
        // Defaults to 5000 when the slot or key is absent.
        return slot(slotId).optLong("waitTime", 5 * 1000);
    }

    public int getPreAdIndex(long slotId) {
        // preIndex and preCount default to -1.
        return slot(slotId).optInt("preIndex", -1);
    }

    public int getPreAdCount(long slotId) {
        return slot(slotId).optInt("preCount", -1);
    }

    public long getBiddingSlotId() {
        return slotId("biddingSlotId");
    }

    public long getFullBiddingSlotId() {
        return slotId("fullBiddingSlotId");
    }

    public long getSplashBiddingSlotId() {
        return slotId("splashBiddingSlotId");
    }

    public long getFeedBiddingSlotId() {
        return slotId("feedBiddingSlotId");
    }

    public long getFeedDialogSlotId() {
        return slotId("feedDialogSlotId");
    }

    public long getDrawBiddingSlotId() {
        return slotId("drawBiddingSlotId");
    }

    public long getOtherAdSlotId() {
        return slotId("otherAdSlotId");
    }

    public boolean isFeedDialogSwitch() {
        return as.json.optBoolean("feedDialog");
    }

    public boolean isFeedLandingPageSwitch() {
        return as.json.optBoolean("feedLandingPage");
    }

    public boolean isHideAgainDialog() {
        return as.json.optBoolean("hideAgainDialog");
    }

    public boolean isFeedDialogBtnHide() {
        return as.json.optBoolean("feedDialogBtnHide", true);
    }

    public boolean isFeedDialogHideDeleteBtn() {
        return as.json.optBoolean("feedDialogHideDeleteBtn", true);
    }

    public double getFeedDialogRewardMultiple() {
        // The multiples default to 1.0 and feedDialogMinCpm to 10.
        return as.json.optDouble("feedDialogRewardMultiple", 1.0d);
    }

    public double getCloseProbability() {
        return as.json.optDouble("closeProbability", 1.0d);
    }

    public int getFeedDialogMinCpm() {
        return as.json.optInt("feedDialogMinCpm", 10);
    }

    public boolean isFullScene(long slotId) {
        return slot(slotId).optBoolean("fullScene");
    }

    /**
     * Network name to app id, from "appIds".
     */
    public Map<String, String> getAppIds() {
        // Builds a new map on every call. optString turns values that are not strings into their
        // string form, and a missing "appIds" gives an empty map.
        Map<String, String> appIds = new HashMap<>();
        JSONObject ids = as.json.optJSONObject("appIds");
        if (ids != null) {
            for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
                String key = keys.next();
                appIds.put(key, ids.optString(key));
            }
        }
        return appIds;
    }

    public AdSetting.Data.As.Bdr getBiddingDataReportSwitch(String bdSource) {
        // Returns the first bdr whose id matches, or null when none does.
        for (AdSetting.Data.As.Bdr bdr : as.getBdr()) {
            if (bdr.getId().equals(bdSource)) {
                return bdr;
            }
        }
        return null;
    }

    public int getTestNumber() {
        return as.json.optInt("testNumber");
    }

    public AdSetting.Data.As.Brc getBiddingRequestControl() {
        return as.getBrc();
    }

    /**
     * A source to report instead of the given one: one of the other "brc" sources, drawn by their
     * weights (w). Null when there is none.
     */
    public AdSetting.Data.As.Brc.Sw chooseRandSource(String slotType) {
        AdSetting.Data.As.Brc brc = as.getBrc();
        if (brc == null) {
            return null;
        }
        List<AdSetting.Data.As.Brc.Sw> others = new ArrayList<>();
        int total = 0;
        // Keeps only the sources other than slotType that have a positive weight, and sums those
        // weights.
        for (AdSetting.Data.As.Brc.Sw sw : brc.getSw()) {
            if (!sw.getId().equals(slotType) && sw.getW() > 0) {
                others.add(sw);
                total += sw.getW();
            }
        }
        // For example, with A weighing 2 and B weighing 3, total is 5 and draw falls in 0-4. A
        // draw of 3 becomes 1 after A and -2 after B, so B is returned; A wins only for draws 0
        // and 1, a chance of 2 in 5.
        int draw = total > 0 ? random.nextInt(total) : 0;
        for (AdSetting.Data.As.Brc.Sw sw : others) {
            draw -= sw.getW();
            if (draw < 0) {
                return sw;
            }
        }
        // Reached only when no other source has a positive weight: total is 0 and the loop runs
        // over an empty list.
        return null;
    }

    public AdSetting.Data.As.Ermr getReportErrorMsg(String appId) {
        // Returns the first rule with that id, or null when none matches.
        for (AdSetting.Data.As.Ermr ermr : as.getErmr()) {
            if (ermr.getId().equals(appId)) {
                return ermr;
            }
        }
        return null;
    }

    /**
     * The drop rule for a unit id.
     */
    public AdSetting.Data.As.DropReplaceID getDropReplaceID(String type) {
        for (AdSetting.Data.As.DropReplaceID dropReplaceID : as.getDri()) {
            // Compares the given id with each rule's si and returns the first match.
            if (dropReplaceID.getSi().equals(type)) {
                return dropReplaceID;
            }
        }
        return null;
    }

    public boolean isDropSwitch() {
        return as.json.optBoolean("drop");
    }

    public List<String> getOwnPkgList() {
        return strings("ownPkg");
    }

    public List<String> getShowTipSource() {
        return strings("tipSource");
    }

    public long getShowTipTime() {
        return as.json.optLong("tipTime");
    }

    public String getTipsContent() {
        return as.json.optString("tips");
    }

    public boolean isNotRemoveDuplicates() {
        return as.json.optBoolean("keepDuplicates");
    }

    public long getFullAdRewardTime() {
        // The reward and splash times default to 5000 when absent.
        return as.json.optLong("fullRewardTime", 5 * 1000);
    }

    public long getSplashTimeout() {
        return as.json.optLong("splashTimeout", 5 * 1000);
    }

    public long getFeedAdRewardTime() {
        return as.json.optLong("feedRewardTime", 5 * 1000);
    }

    public long getDefaultFeedAdRewardTime() {
        return as.json.optLong("defaultFeedRewardTime", 5 * 1000);
    }

    public boolean isFtipsShow(long adId) {
        return slot(adId).optBoolean("ftips");
    }

    public boolean isGetHighCpmReward() {
        return as.json.optBoolean("highCpmReward");
    }

    public boolean isGetHighCpmInsert() {
        return as.json.optBoolean("highCpmInsert");
    }

    public boolean isBiddingJD() {
        return as.json.optBoolean("biddingJD");
    }

    public double getFeedRewardMultiple(long slotId) {
        // rewardMultiple, noRwdCacheCpm and errFeedRemove all default to 0 for a slot that lacks
        // them.
        return slot(slotId).optDouble("rewardMultiple", 0);
    }

    public double getNoRwdCacheCpm(long slotId) {
        return slot(slotId).optDouble("noRwdCacheCpm", 0);
    }

    /**
     * The slot's feed error rule for an error text.
     */
    public AdSetting.Data.As.Wf.FdWf.Fder getFeedError(String err, long slotId) {
        // Scans the slot's fdWf groups in config order and returns the first fder whose er equals
        // the error text exactly.
        for (AdSetting.Data.As.Wf.FdWf fdWf : wf(slotId).getFdWf()) {
            for (AdSetting.Data.As.Wf.FdWf.Fder fder : fdWf.getFder()) {
                if (fder.getEr().equals(err)) {
                    return fder;
                }
            }
        }
        return null;
    }

    public double removeErrorFeedProbability(long slotId) {
        return slot(slotId).optDouble("errFeedRemove", 0);
    }

    public List<AdSetting.Data.As.Wf.FdWf> getFeedWfJdInfo(long slotId) {
        return wf(slotId).getFdWf();
    }
}
