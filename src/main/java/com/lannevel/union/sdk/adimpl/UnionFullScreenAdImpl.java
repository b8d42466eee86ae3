/*
 * Wraps one loaded ad from one of several ad SDKs behind the UnionFullScreenVideoAd interface,
 * together with its AdInfo metadata. Each constructor stores at most one SDK object and sets
 * adSource; the other SDK objects are assigned through the public fields. adSource, together with
 * whichever field is non-null, decides how isValid checks readiness and how showFullScreenVideoAd
 * presents the ad. Showing runs on the main thread: native full-screen videos get a
 * FullScreenTtVideoListener or FullScreenKsVideoListener, and feed and splash ads are handed to
 * FeedDialogUtils. The listener classes share state with this class through showTime,
 * dislikeCount, adInteractionListener and the static vivoClickCount.
 */
package com.lannevel.union.sdk.adimpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;

import java.util.HashMap;

public final class UnionFullScreenAdImpl implements UnionFullScreenVideoAd {

    /**
     * Each constructor fills at most one of these SDK fields, and which one is non-null, together
     * with adSource, selects the validity check and the show path.
     */
    public TTFullScreenVideoAd ttFullScreenVideoAd;

    public ExpressResponse sspExpressResponse;

    public KsFullScreenVideoAd ksFullScreenVideoAd;

    public KsFeedAd ksFeedAd;

    public TTNativeExpressAd ttExpressAd;

    public NativeExpressADView gdtFeedView;

    public UnifiedInterstitialAD gdtInterstitialAd;

    public ExpressInterstitialAd sspInterstitialAd;

    public WindNewInterstitialAd sigmobInterstitialAd;

    /**
     * Epoch milliseconds when this object was built; it drives both expiry in isValid and
     * getCacheTime.
     */
    private long loadTime;

    /**
     * The caller's listener. Its value at show time is passed into each new SDK listener, while
     * FullScreenKsSplashListener reads this field on every callback instead.
     */
    public UnionFullScreenAdInteractionListener adInteractionListener;

    public CSJSplashAd ttSplashAd;

    public SplashAD gdtSplashAd;

    public KsSplashScreenAd ksSplashAd;

    public WindSplashAD sigmobSplashAd;

    public SplashAd sspSplashAd;

    public boolean pendingFlag;

    /**
     * Compared against "tt", "ks", "ssp", "gdt" and "smb"; isValid compares it case-sensitively,
     * while showFullScreenVideoAd ignores case.
     */
    public String adSource;
    /**
     * Epoch milliseconds set by the show callbacks of FullScreenTtVideoListener,
     * FullScreenKsVideoListener and FullScreenTtExpressListener; 0 means not shown yet.
     */
    public long showTime = 0;

    /** Milliseconds since the show callback, or 0 if the ad never showed. */
    public long watchTime() {
        // A showTime of 1000000 checked at 1045000 yields 45000; an unshown ad yields 0 rather
        // than the whole epoch time.
        return showTime > 0 ? System.currentTimeMillis() - showTime : 0;
    }

    /**
     * Package-private so the listeners in this package can read it and update fields such as
     * showSource; isApp, isClose, getWfSort, getId and getCpm fall back to defaults when it is
     * null.
     */
    AdInfo adInfo;

    public FeedDialogUtils.AdRenderListener renderListener;
    /**
     * showFullScreenVideoAd posts through this handler so that the SDK show calls run on the UI
     * thread, whatever thread the caller is on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Incremented by FullScreenTtDislikeCallback, which dismisses the feed dialog once the count
     * reaches 2.
     */
    int dislikeCount = 0;

    /**
     * Static, so clicks from different ads add up; the two tt constructors reset it to 0 and the
     * others leave it unchanged.
     */
    public static int vivoClickCount = 0;

    /**
     * Loading a tt full-screen video starts a fresh click count for the isVivoEnable rule in
     * FullScreenTtVideoListener.
     */
    public UnionFullScreenAdImpl(TTFullScreenVideoAd fullScreenVideoAd, AdInfo adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttFullScreenVideoAd = fullScreenVideoAd;
        this.adInfo = adInfo;
        vivoClickCount = 0;
    }


    public UnionFullScreenAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        vivoClickCount = 0;
    }


    public UnionFullScreenAdImpl(KsFullScreenVideoAd ksFullScreenVideoAd, AdInfo adInfo) {
        this.loadTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksFullScreenVideoAd = ksFullScreenVideoAd;
        this.adInfo = adInfo;
    }

    public UnionFullScreenAdImpl(KsFeedAd ksExpressAd, AdInfo adInfo) {
        this.loadTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksFeedAd = ksExpressAd;
        this.adInfo = adInfo;
    }

    public UnionFullScreenAdImpl(ExpressResponse response, AdInfo adInfo) {
        this.loadTime = System.currentTimeMillis();
        this.adSource = "ssp";
        this.sspExpressResponse = response;
        this.adInfo = adInfo;

    }

    /**
     * Sets no SDK object, so for gdt, smb, splash or interstitial ads the matching public field
     * must be assigned before isValid or showFullScreenVideoAd can use it; a null adInfo leaves
     * the field unset.
     */
    public UnionFullScreenAdImpl(AdInfo adInfo, String adSource) {
        this.loadTime = System.currentTimeMillis();
        this.adSource = adSource;
        if (adInfo != null) {
            this.adInfo = adInfo;
        }
    }

    @Override
    public boolean isApp() {
        if (adInfo != null) {
            return adInfo.isApp;
        }
        // Without adInfo, the ad is treated as an app ad.
        return true;
    }

    @Override
    public String source() {
        return adSource;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * An ad expires after adInfo.validTime ms when that is positive, otherwise after 10 * 60 *
     * 1000 = 600000 ms. For example, an ad loaded at t and checked at t + 600000 is invalid. After
     * that, each network's own readiness check applies, but only to the field that matches
     * adSource; any other combination passes.
     */
    @Override
    public boolean isValid() {
        long isValidDuration = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : (10 * 60 * 1000);

        BLogger.d("UAD_LOG", "isValid time= " + isValidDuration);

        if (System.currentTimeMillis() - loadTime >= isValidDuration) {
            return false;
        }

        // tt has no readiness check at all, so a tt ad stays valid until it expires.
        if ("ssp".equals(adSource) && sspExpressResponse != null && !sspExpressResponse.isAdAvailable())
            return false;

        if ("gdt".equals(adSource) && gdtFeedView != null && !gdtFeedView.isValid()) return false;

        if ("gdt".equals(adSource) && gdtSplashAd != null && !gdtSplashAd.isValid()) return false;

        if ("smb".equals(adSource) && sigmobSplashAd != null && !sigmobSplashAd.isReady())
            return false;

        if ("ssp".equals(adSource) && sspSplashAd != null && !sspSplashAd.isReady()) return false;

        if ("ks".equals(adSource) && ksSplashAd != null && !ksSplashAd.isAdEnable()) return false;

        if ("ks".equals(adSource) && ksFullScreenVideoAd != null && !ksFullScreenVideoAd.isAdEnable())
            return false;

        if ("gdt".equals(adSource) && gdtInterstitialAd != null && !gdtInterstitialAd.isValid())
            return false;

        if ("ssp".equals(adSource) && sspInterstitialAd != null && !sspInterstitialAd.isReady())
            return false;

        if ("smb".equals(adSource) && sigmobInterstitialAd != null && !sigmobInterstitialAd.isReady())
            return false;

        return true;
    }

    @Override
    public boolean isClose() {
        if (adInfo != null) {
            // Only the exact string "1" means close; a null closeFlag or any other value gives
            // false.
            return "1".equals(adInfo.closeFlag);
        }
        return false;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }


    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getId() {
        // An empty string stands for a missing adInfo.
        return adInfo != null ? adInfo.id : "";
    }

    @Override
    public String getCpm() {
        if (adInfo == null) {
            // A missing adInfo reads as a cpm of "0".
            return "0";
        }
        return adInfo.cpm;
    }


    @Override
    public String getCacheTime() {
        // Whole seconds since load, truncated by long division; for example, 59999 ms gives "59".
        return (System.currentTimeMillis() - loadTime) / 1000 + "";
    }


    @Override
    public void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        // The tt and ks video listeners keep the value that is present at show time, so a later
        // change does not reach them.
        this.adInteractionListener = listener;
    }


    @Override
    public UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }



    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        BLogger.d("UAD_FULL_LOG", "showFullScreenVideoAd this.adSource " + adSource);

        // The show runs later on the main thread, so this method returns before the ad appears,
        // and show failures are reported through AdEventTracker rather than returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adInfo != null) {
                    // cacheTime is taken when the posted task runs, so it includes any time spent
                    // waiting for the main thread.
                    adInfo.cacheTime = getCacheTime();
                }
                //数量累加
                UnionRewardAdCountUtils.addRewardAdCount();

                // The tt full-screen video is checked first and returns early; the other sources
                // go through one if-else chain, where the first matching pair of source and
                // non-null field wins.
                if ("tt".equalsIgnoreCase(adSource) && ttFullScreenVideoAd != null) {

                    if (ttFullScreenVideoAd != null) {
                        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenTtVideoListener(UnionFullScreenAdImpl.this, adInteractionListener));

                        // Only download-type ads get a FullScreenTtVideoDownloadListener; other
                        // ads show without download reporting.
                        if (ttFullScreenVideoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            ttFullScreenVideoAd.setDownloadListener(new FullScreenTtVideoDownloadListener(UnionFullScreenAdImpl.this));
                        }
                    }

                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                    return;
                }

                if ("gdt".equalsIgnoreCase(adSource) && gdtInterstitialAd != null) {
                    GdtAdHelper.showInterstitialAd(gdtInterstitialAd, activity);
                } else if ("ks".equalsIgnoreCase(adSource) && ksFullScreenVideoAd != null) {
                    // A ks video that is no longer enabled at show time is reported as a failed
                    // show and logged instead of being shown.
                    if (ksFullScreenVideoAd != null && ksFullScreenVideoAd.isAdEnable()) {
                        ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenKsVideoListener(UnionFullScreenAdImpl.this, adInteractionListener));
                        ksFullScreenVideoAd.showFullScreenVideoAd(activity, null);
                    } else {
                        AdEventTracker.reportShowFail(adInfo, adSource);
                        BLogger.e("UAD_LOG", "暂⽆可⽤全屏视频⼴告，请等待缓存加载或者重新刷新");
                    }
                } else if ("ssp".equalsIgnoreCase(adSource) && sspInterstitialAd != null) {
                    BaiduSspAdHelper.showInterstitial(sspInterstitialAd, adInfo, activity);
                } else if ("smb".equalsIgnoreCase(adSource) && adInfo != null && sigmobInterstitialAd != null) {
                    WindNewInterstitialAd interstitialAd = sigmobInterstitialAd;
                    AdInfo source = adInfo;
                    try {
                        // An interstitial that is not ready, or a show that throws, is recorded as
                        // a show failure with the source "smb".
                        if (interstitialAd != null && interstitialAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob full show...");
                            HashMap<String, Object> sigOptions = new HashMap<>();
                            // The slot id is sent as the scene_id option, converted to a string.
                            sigOptions.put("scene_id", String.valueOf(source.slotId));
                            sigOptions.put("scene_desc", "全屏");
                            interstitialAd.show(sigOptions);
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob showFullScreenVideoAd:" + source.id);
                            AdEventTracker.reportShowFail(source, "smb");
                        }
                    } catch (Exception e) {
                        AdEventTracker.reportShowFail(source, "smb");
                        BLogger.d("UAD_LOG", "Sigmob full error:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
                    // Feed-style ads from tt, gdt, ks and ssp are shown inside a dialog by
                    // FeedDialogUtils.showFeedDialog, which receives this object and the caller's
                    // listener.
                    FeedDialogUtils.showFeedDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtFeedView != null) {
                    FeedDialogUtils.showFeedDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("ks".equalsIgnoreCase(adSource) && ksFeedAd != null) {
                    FeedDialogUtils.showFeedDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspExpressResponse != null) {
                    FeedDialogUtils.showFeedDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
                    // Splash ads from tt, gdt, ks, ssp and smb go to
                    // FeedDialogUtils.showSplashFullDialog instead.
                    FeedDialogUtils.showSplashFullDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else if ("smb".equalsIgnoreCase(adSource) && sigmobSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, UnionFullScreenAdImpl.this, adInteractionListener);
                } else {
                    // Reached when no source and field pair matches, for example adSource "gdt"
                    // with none of gdtInterstitialAd, gdtFeedView or gdtSplashAd set.
                    AdEventTracker.reportShowFail(adInfo, adSource);
                }
            }
        });
    }

    /**
     * Destroys whichever of ttExpressAd, gdtFeedView and sigmobSplashAd are set; the other SDK
     * objects held here are left as they are.
     */
    public void destroyAds() {
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        if (gdtFeedView != null) {
            gdtFeedView.destroy();
        }

        if (sigmobSplashAd != null) {
            sigmobSplashAd.destroy();
        }
    }




}
