/*
 * Wraps the parsed unit-slot config and answers lookups on it. Each getter reads through to the
 * JSON on every call, so a key the config lacks gives an empty list or a PauseTj default rather
 * than null. Only errControl lookups can return null.
 */
package com.lannevel.adx.sdk.base;

import com.lannevel.adx.sdk.entity.AdSlotSetting;

import java.util.List;

/**
 * The parsed unit-slot config (AdSlotSetting) and its lookups.
 */
public class AdUnitSlotConfig {
    private final AdSlotSetting.Data data;

    private AdUnitSlotConfig(AdSlotSetting setting) {
        data = setting.getData();
    }

    /**
     * A null or malformed string still builds an instance, with every list empty.
     */
    public static AdUnitSlotConfig instance(String json) {
        return new AdUnitSlotConfig(new AdSlotSetting(json));
    }

    public List<String> getUnitIds() {
        return data.getUnitIds();
    }

    /**
     * Returns the first entry whose sid equals slotId, or null when none does. getSid is never
     * null, so a null slotId also gives null.
     */
    public AdSlotSetting.Data.ErrControl getErrControl(String slotId) {
        for (AdSlotSetting.Data.ErrControl errControl : data.getErrControl()) {
            if (errControl.getSid().equals(slotId)) {
                return errControl;
            }
        }
        return null;
    }

    /**
     * Seconds; 1800 (30 * 60) when pauseTj or its key is missing.
     */
    public long getPauseTime() {
        return data.getPauseTj().getPauseTime();
    }

    public int getReqLimit() {
        return data.getPauseTj().getReqLimit();
    }

    public List<AdSlotSetting.Data.PauseTj.ErrPause> getErrPause() {
        return data.getPauseTj().getErrPause();
    }

    public List<AdSlotSetting.Data.Cpr> getCpr() {
        return data.getCpr();
    }
}
