package com.lannevel.union.sdk.adimpl;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;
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
    public long posId;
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

    /** The networks by the package of their SDK's ad classes. */
    private static final String[][] NETWORKS = {{"com.bytedance.", "tt"}, {"com.kwad.", "ks"}, {"com.qq.e.", "gdt"},
            {"com.baidu.", "ssp"}, {"com.sigmob.", "smb"}, {"com.noah.", "noah"}, {"com.heytap.", "op"},
            {"com.huawei.", "hw"}, {"com.xunmeng.", "pdd"}, {"com.lannevel.adx.", "adx"}};

    /**
     * The record of a network's ad: the network it came from (source), its request id (to tell
     * repeated fills apart), title and, for a Baidu ad, the app it advertises (adId).
     */
    public static AdInfo create(long slotId, String unitId, Object networkAd) {
        AdInfo info = create(slotId, unitId);
        for (String[] network : NETWORKS) {
            if (networkAd != null && networkAd.getClass().getName().startsWith(network[0])) {
                info.source = network[1];
            }
        }
        try {
            Map<String, Object> extra = networkAd instanceof TTRewardVideoAd ? ((TTRewardVideoAd) networkAd).getMediaExtraInfo()
                    : networkAd instanceof TTFullScreenVideoAd ? ((TTFullScreenVideoAd) networkAd).getMediaExtraInfo()
                    : networkAd instanceof TTNativeExpressAd ? ((TTNativeExpressAd) networkAd).getMediaExtraInfo()
                    : networkAd instanceof CSJSplashAd ? ((CSJSplashAd) networkAd).getMediaExtraInfo()
                    : networkAd instanceof RewardVideoAD ? ((RewardVideoAD) networkAd).getExtraInfo()
                    : networkAd instanceof UnifiedInterstitialAD ? ((UnifiedInterstitialAD) networkAd).getExtraInfo()
                    : networkAd instanceof NativeExpressADView ? ((NativeExpressADView) networkAd).getExtraInfo()
                    : networkAd instanceof SplashAD ? ((SplashAD) networkAd).getExtraInfo() : null;
            if (networkAd instanceof KsRewardVideoAd || networkAd instanceof KsFullScreenVideoAd) {
                Map<String, Object> ks = networkAd instanceof KsRewardVideoAd ? ((KsRewardVideoAd) networkAd).getMediaExtraInfo()
                        : ((KsFullScreenVideoAd) networkAd).getMediaExtraInfo();
                info.requestId = "" + ks.get("llsid");
            } else if (extra != null) {
                info.requestId = (String) extra.get("request_id");
            }
            // The key of a Baidu ad's install listener and the native guard's.
            info.adId = networkAd instanceof RewardVideoAd ? ((RewardVideoAd) networkAd).getAppPackage()
                    : networkAd instanceof ExpressInterstitialAd ? ((ExpressInterstitialAd) networkAd).getAppPackage()
                    : networkAd instanceof SplashAd ? ((SplashAd) networkAd).getAppPackage() : null;
            if (networkAd instanceof TTNativeAd) {
                info.title = ((TTNativeAd) networkAd).getTitle();
            } else if (networkAd instanceof NativeUnifiedADData) {
                info.title = ((NativeUnifiedADData) networkAd).getTitle();
                info.iconUrl = ((NativeUnifiedADData) networkAd).getIconUrl();
                info.isApp = ((NativeUnifiedADData) networkAd).isAppAd();
            }
        } catch (Exception e) {
        }
        return info;
    }

    /** As create, with the kind of ad: 3 for one shown as a full-screen video. */
    public static AdInfo create(long slotId, String unitId, int adType, Object networkAd) {
        AdInfo info = create(slotId, unitId, networkAd);
        info.adType = String.valueOf(adType);
        return info;
    }

    /** As create, for a gdt ad that is shown full screen or not. */
    public static AdInfo create(long slotId, String unitId, Object networkAd, boolean fullScreen) {
        return create(slotId, unitId, fullScreen ? 3 : 0, networkAd);
    }

    /** As create, for a gdt native ad shown as a draw video. */
    public static AdInfo createDraw(long slotId, String unitId, NativeUnifiedADData networkAd) {
        return create(slotId, unitId, networkAd);
    }

    /** The record with the request id of the express view the ad was rendered into. */
    public static AdInfo attachView(AdInfo info, NativeExpressADView view) {
        AdInfo attached = info != null ? info : new AdInfo();
        Object requestId = view.getExtraInfo().get("request_id");
        if (requestId != null) {
            attached.requestId = String.valueOf(requestId);
        }
        return attached;
    }
}
