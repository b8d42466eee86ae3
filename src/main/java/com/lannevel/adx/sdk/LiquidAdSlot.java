/*
 * Holds one slot request. The Builder sets the slot id, orientation, app info, web info and plugin
 * flag, while waterfall fields such as cpm, wf_sort and req_count have setters only on the slot
 * itself. toJson writes all eighteen fields under snake_case keys for the request body.
 */
package com.lannevel.adx.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a house-ad load asks for: the slot and the waterfall entry it was reached from.
 */
public class LiquidAdSlot {
    /**
     * Zero until the builder sets it; getSlotId is the only field getter.
     */
    private long slotId;
    private int orientation;
    private String appInfo;
    private String webInfo;
    private boolean plugin;
    /**
     * No unit is enforced for cache_time or valid_time; both are sent as given.
     */
    private long cache_time;
    /**
     * cpm and rpm are kept as strings and sent without parsing.
     */
    private String cpm;
    private String rpm;
    private String wf_sort;
    private long valid_time;
    private String wf_switch;
    private String source;
    private String is_fs;
    private boolean is_force;
    private String unitId;
    private int rty_cn;
    /**
     * Sent as start_fetch_time; the class never fills it in itself.
     */
    private long startFetchTime;
    private int req_count;

    public long getSlotId() {
        return slotId;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    /**
     * The slot as a house-ad request sends it.
     */
    public JSONObject toJson() {
        try {
            // JSONObject.put removes a key whose value is null, so unset strings such as cpm are
            // left out rather than sent as null.
            return new JSONObject().put("slot_id", slotId).put("orientation", orientation).put("app_info", appInfo)
                    .put("web_info", webInfo).put("plugin", plugin).put("cache_time", cache_time).put("cpm", cpm)
                    .put("rpm", rpm).put("wf_sort", wf_sort).put("valid_time", valid_time).put("wf_switch", wf_switch)
                    .put("source", source).put("is_fs", is_fs).put("is_force", is_force).put("unit_id", unitId)
                    .put("rty_cn", rty_cn).put("start_fetch_time", startFetchTime).put("req_count", req_count);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite double, and neither can occur here,
            // so a JSONException is rethrown as an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance and build returns that same instance, so
         * using the Builder after build changes the slot already returned.
         */
        private final LiquidAdSlot slot = new LiquidAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAppInfo(String appInfo) {
            slot.appInfo = appInfo;
            return this;
        }

        public Builder setWebInfo(String webInfo) {
            slot.webInfo = webInfo;
            return this;
        }

        public Builder setPlugin(boolean plugin) {
            slot.plugin = plugin;
            return this;
        }

        public LiquidAdSlot build() {
            return slot;
        }
    }
}
