package com.lannevel.union.sdk.adimpl;

import java.util.UUID;

/**
 * The record of one loaded ad: where it came from (slot, unit, network, waterfall layer), its price,
 * how long it stays valid, and what the bidding code noted about it. The wrappers, the caches and
 * AdEventTracker read it.
 */
public class AdInfo {
    public long slotId;
    public String id;
    public String adId;
    public String unitId;
    public String codeId;
    public String position;
    public String posId;
    public String source;
    public String adSource;
    public String showSource;
    public String sourceName;
    public String platform;
    public String cpm;
    public String rpm;
    public int ecpm;
    public int bidEcpm;
    public String ecpmLevel;
    public int price;
    public String wfSort;
    public String wfSwitch;
    public String adType;
    public String bidType;
    public String bidFlag;
    public String sourceFlag;
    public String isBidding;
    public String requestId;
    public String transUuid;
    public String template;
    public String screenType;
    public String adOnlineStatus;
    public String appInfo;
    public String webInfo;
    /** Milliseconds the ad stays valid after its load; 0 means the default. */
    public long validTime;
    public String cacheTime;
    public long fetchDuration;
    public int retryCount;
    public int reqCount;
    public boolean isForce;
    public float expressViewWidth;
    public float expressViewHeight;
    public String packageName;
    public String appName;
    public String title;
    public String iconUrl;
    public boolean isApp;
    public long duration;
    public float width;
    public float height;
    public int layoutType;
    public int proType;
    public int clickTipsType;
    public String closeFlag;
    public String adxCpm;
    public boolean adxShowFlag;
    public long adxSlotId;
    public long adxPosition;
    public long scene;
    public int flag;
    public boolean marked;
    public boolean newQueue;
    public boolean cachedByBidding;
    public boolean bidCache;
    public int cacheCount;
    public boolean selfBidWin;
    public boolean otherBidWin;
    public long bidWinSlotId;
    public long fallbackSlotId;
    public long biddingTarget;
    public boolean needBidReport;
    public boolean needWinNotify;
    public boolean rewardOnClick;
    public boolean reportOnClick;
    public double minRewardTime;
    public String bidKey;
    public String bidSource;
    public String bidPrice;
    public String bidCpm;
    public String biddingSource;
    public String reportSource;
    public String reportPrice;
    public String reportCpm;

    public AdInfo() {
        id = UUID.randomUUID().toString();
    }

    public AdInfo(long slotId, String unitId) {
        this();
        this.slotId = slotId;
        this.unitId = unitId;
    }

    public static AdInfo create(long slotId, String unitId) {
        return new AdInfo(slotId, unitId);
    }

    public static AdInfo create(long slotId, String unitId, Object networkAd) {
        return create(slotId, unitId);
    }
}
