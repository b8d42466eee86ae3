/*
 * Flat, mutable record of the waterfall entry picked for a load. It is filled either field by
 * field through the setters or in one step by of, which copies each value from a So entry. It
 * holds no link back to the JSON, so later changes to the config do not reach an existing
 * instance.
 */
package com.lannevel.adx.sdk.entity;

/**
 * The waterfall entry chosen for a load: network (source), unit and placement ids, prices,
 * position, valid time, video ad type and slot type.
 */
public class AdTypeInfo {
    /**
     * The request for one waterfall entry.
     */
    public static AdTypeInfo of(AdSetting.Data.As.Wf.So so) {
        // Each field takes So's value, including its defaults: "" for missing ids, "0" for missing
        // prices, 0 for position, valid time and slot type.
        AdTypeInfo info = new AdTypeInfo();
        info.setSource(so.getId());
        info.setUnitId(so.getSi());
        info.setPlacementId(so.getPi());
        info.setCpm(so.getCpm());
        info.setRpm(so.getRpm());
        // The entry's "pos" becomes wf_sort.
        info.setWf_sort(so.getPos());
        info.setValid_time(so.getVt());
        info.setVideoAdType(so.getVat());
        info.setSt(so.getSt());
        return info;
    }

    /**
     * The network id, copied from So's "id".
     */
    private String source;
    private String unitId;
    private String placementId;
    /**
     * Prices stay strings here, as in So, so readers must parse them.
     */
    private String cpm;
    private String rpm;
    private int wf_sort;
    /**
     * Copied from "vt"; 0 when the entry lacks it.
     */
    private long valid_time;
    private String videoAdType;
    private int st;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public int getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(int wf_sort) {
        this.wf_sort = wf_sort;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getVideoAdType() {
        return videoAdType;
    }

    public void setVideoAdType(String videoAdType) {
        this.videoAdType = videoAdType;
    }

    public void setSt(int st) {
        this.st = st;
    }
}
