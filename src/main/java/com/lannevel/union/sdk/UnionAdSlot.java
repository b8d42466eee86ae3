/*
 * Holds the settings of one union ad request as plain fields with getters and setters. Builder
 * fills only the slot id, ad count and slot type; the per-layer values, such as unit id, cpm,
 * waterfall sort and switch, validity and the bidding flags, are set afterwards through setters.
 * clone copies a slot so that one copy can be changed without touching the other.
 */
package com.lannevel.union.sdk;

/**
 * One ad request of the union SDK: the slot, the network unit it goes to and the waterfall layer
 * it came from. The loaders copy these values into the loaded ad's AdInfo.
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    private String unitId;
    private String appId;
    private String placementId;
    /**
     * One ad per request unless setAdCount or the builder changes it.
     */
    private int adCount = 1;
    private int slotType;
    private int scene;
    private int orientation;
    private float expressViewWidth;
    private float expressViewHeight;
    private String cpm;
    private String rpm;
    private String wf_sort;
    private String wf_switch;
    private long valid_time;
    private String is_fs;
    private long cache_time;
    private int rty_cn;
    private int req_count;
    private long startFetchTime;
    private boolean otherAD;
    private boolean bidding;
    private boolean biddingSlot;
    private boolean high;
    private boolean is_force;
    private boolean plugin;
    private String appInfo;
    private String webInfo;
    private String template;
    private String screenType;
    private String ad_online_staus;
    private String adLoadType;
    private long biddingWaitLength;
    private int biddingBaseScore;

    /**
     * Only Builder.setSlotId assigns the id; the slot itself has no setter for it.
     */
    public long getSlotId() { return slotId; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public int getAdCount() { return adCount; }
    public void setAdCount(int adCount) { this.adCount = adCount; }
    public int getSlotType() { return slotType; }
    public void setSlotType(int slotType) { this.slotType = slotType; }
    public int getScene() { return scene; }
    public int getOrientation() { return orientation; }
    public float getExpressViewWidth() { return expressViewWidth; }
    public void setExpressViewWidth(float expressViewWidth) { this.expressViewWidth = expressViewWidth; }
    public float getExpressViewHeight() { return expressViewHeight; }
    public String getCpm() { return cpm; }
    public void setCpm(String cpm) { this.cpm = cpm; }
    public String getRpm() { return rpm; }
    public void setRpm(String rpm) { this.rpm = rpm; }
    public String getWf_sort() { return wf_sort; }
    public void setWf_sort(String wf_sort) { this.wf_sort = wf_sort; }
    public String getWf_switch() { return wf_switch; }
    /**
     * Kept as text; AdUnionTool.showRewardVideoAd tells the bidders of a win only when the ad's
     * AdInfo.wfSwitch is "2".
     */
    public void setWf_switch(String wf_switch) { this.wf_switch = wf_switch; }
    public long getValid_time() { return valid_time; }
    public void setValid_time(long valid_time) { this.valid_time = valid_time; }
    public String getIs_fs() { return is_fs; }
    public void setIs_fs(String is_fs) { this.is_fs = is_fs; }
    public long getCache_time() { return cache_time; }
    /** The age of the shown ad, in whole seconds as the ads give it. */
    public void setCache_time(String cache_time) { this.cache_time = Long.parseLong(cache_time); }
    public int getRty_cn() { return rty_cn; }
    public void setRty_cn(int rty_cn) { this.rty_cn = rty_cn; }
    public int getReq_count() { return req_count; }
    public void setReq_count(int req_count) { this.req_count = req_count; }
    public long getStartFetchTime() { return startFetchTime; }
    public void setStartFetchTime(long startFetchTime) { this.startFetchTime = startFetchTime; }
    public boolean isOtherAD() { return otherAD; }
    public boolean isBidding() { return bidding; }
    public void setBidding(boolean bidding) { this.bidding = bidding; }
    public void setBiddingSlot(boolean biddingSlot) { this.biddingSlot = biddingSlot; }
    public boolean isHigh() { return high; }
    public void setHigh(boolean high) { this.high = high; }
    public boolean isIs_force() { return is_force; }
    public boolean isPlugin() { return plugin; }
    public String getAppInfo() { return appInfo; }
    public String getWebInfo() { return webInfo; }
    public String getTemplate() { return template; }
    public String getScreenType() { return screenType; }
    public String getAd_online_staus() { return ad_online_staus; }
    public String getAdLoadType() { return adLoadType; }
    public long getBiddingWaitLength() { return biddingWaitLength; }
    public int getBiddingBaseScore() { return biddingBaseScore; }

    /**
     * Object.clone copies each field; since all of them are primitives or strings, changing the
     * copy leaves the original as it was. The class implements Cloneable, so the declared
     * exception is never thrown.
     */
    @Override
    public UnionAdSlot clone() throws CloneNotSupportedException {
        return (UnionAdSlot) super.clone();
    }

    /**
     * Sets the slot id, ad count and slot type; any field not set keeps its default: adCount 1,
     * other numbers 0, flags false, text null.
     */
    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) { slot.slotId = slotId; return this; }
        public Builder setAdCount(int adCount) { slot.adCount = adCount; return this; }
        public Builder setSlotType(int slotType) { slot.slotType = slotType; return this; }

        /**
         * Returns the same object each time, so a builder call made after build changes the slot
         * already handed out.
         */
        public UnionAdSlot build() {
            return slot;
        }
    }
}
