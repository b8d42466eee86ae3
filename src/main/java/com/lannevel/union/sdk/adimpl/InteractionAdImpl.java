/*
 * Wraps one loaded interstitial-style ad from one of several networks ("tt" native express or
 * full-screen video, "ks", "gdt", "ssp") behind the UnionInteractionAd interface. A constructor or
 * setter stores the network object and its AdInfo, and the source string picks which branch
 * getType and render take. render() moves to the main thread and attaches listeners that pass
 * show, click and close events to the app's InteractionListener and report them through
 * AdEventTracker. It then shows the ad on the current activity, and a close starts a waterfall
 * preload for the same slot. The age measured from createTime drives isValid and getCacheTime.
 */
package com.lannevel.union.sdk.adimpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsVideoPlayConfigImpl;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;
import java.util.Map;

public final class InteractionAdImpl implements UnionInteractionAd {
    private TTFullScreenVideoAd fullScreenVideoAd;
    ExpressInterstitialAd bdExpressInterstitialAd;
    private UnifiedInterstitialAD unifiedInterstitialAd;
    TTNativeExpressAd nativeExpressAd;
    AdInfo adInfo;
    InteractionListener interactionListener;
    private KsInterstitialAd ksInterstitialAd;
    /**
     * Set in each constructor and never reset, so both the expiry check in isValid and
     * getCacheTime measure age from when this wrapper was built, not from when it was shown.
     */
    private long createTime = 0;
    /**
     * Bound to the main looper, so the work posted by render runs on the UI thread whichever
     * thread calls render.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When false, each show callback reports trackAdRender just before trackAdShow; when true,
     * only the show is reported from here.
     */
    boolean needShowReport;
    /**
     * Chooses the branch in getType and render. The two TT constructors keep the "tt" default, the
     * ks constructor sets "ks", and "gdt" or "ssp" wrappers come from the String constructor.
     */
    private String source = "tt";
    UnionAdSlot adSlot;
    /**
     * Set at the end of render's posted task whether or not a branch matched, so every later
     * render call returns without showing anything.
     */
    private boolean rendered;

    /**
     * Written by the full-screen video onAdShow and read in its onAdClose to report how long the
     * ad stayed on screen.
     */
    long showTime = 0;

    /**
     * Leaves adInfo, needShowReport and adSlot unset. The network object must be added later with
     * setUnifiedInterstitialAD or setBdExpressInterstitialAd, and adInfo with setAdInfo, before
     * render has anything to show.
     */
    public InteractionAdImpl(String source) {
        this.source = source;
        this.unifiedInterstitialAd = null;
        createTime = System.currentTimeMillis();
    }

    public InteractionAdImpl(TTFullScreenVideoAd ad, AdInfo adInfo, boolean needShowReport, UnionAdSlot adSlot) {
        fullScreenVideoAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.needShowReport = needShowReport;
        this.adSlot = adSlot;
    }


    public InteractionAdImpl(TTNativeExpressAd ad, AdInfo adInfo, boolean needShowReport, UnionAdSlot adSlot) {

        nativeExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.needShowReport = needShowReport;
        this.adSlot = adSlot;
    }

    public InteractionAdImpl(KsInterstitialAd ksInterstitialAd, AdInfo adInfo, boolean needShowReport, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksInterstitialAd = ksInterstitialAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.needShowReport = needShowReport;
        this.adSlot = adSlot;
    }


    /**
     * Native express is checked before full-screen video, so if both were set its type wins. ks
     * and ssp wrappers, or a wrapper with no matching object, return 0.
     */
    @Override
    public final int getType() {
        if ("tt".equalsIgnoreCase(source) && nativeExpressAd != null) {
            return nativeExpressAd.getInteractionType();
        }
        if ("tt".equalsIgnoreCase(source) && fullScreenVideoAd != null) {
            return fullScreenVideoAd.getInteractionType();
        }
        if ("gdt".equalsIgnoreCase(source) && unifiedInterstitialAd != null) {
            return unifiedInterstitialAd.getAdPatternType();
        }
        return 0;
    }

    @Override
    public final String getSource() {
        return source;
    }

    @Override
    public final TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    @Override
    public final void setInteractionListener(InteractionListener interactionAdListener) {
        this.interactionListener = interactionAdListener;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        if (interactionListener == null) {
            return null;
        }
        return interactionListener;
    }

    @Override
    public final void setUnifiedInterstitialAD(UnifiedInterstitialAD unifiedInterstitialAd) {
        this.unifiedInterstitialAd = unifiedInterstitialAd;
    }

    @Override
    public final UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAd;
    }

    @Override
    public final void setBdExpressInterstitialAd(ExpressInterstitialAd bdExpressInterstitialAd) {
        this.bdExpressInterstitialAd = bdExpressInterstitialAd;
    }

    @Override
    public final ExpressInterstitialAd getBdExpressInterstitialAd() {
        return this.bdExpressInterstitialAd;
    }

    @Override
    public final KsInterstitialAd getKsInterstitialAd() {
        return ksInterstitialAd;
    }

    /**
     * Unlike getSource, this reads adInfo.adSource, which the tt and ks show callbacks overwrite
     * with their network name. It returns null when there is no adInfo.
     */
    @Override
    public final String source() {
        if (adInfo != null) {
            return adInfo.adSource;
        }
        return null;
    }

    /**
     * Destroys the native express ad and closes then destroys the gdt ad, and only drops the
     * full-screen video reference; the ks and ssp objects are left as they are. Nulling the fields
     * makes getType return 0 and stops a later render from taking those branches.
     */
    @Override
    public final void release() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
        if (unifiedInterstitialAd != null) {
            unifiedInterstitialAd.close();
            unifiedInterstitialAd.destroy();
            unifiedInterstitialAd = null;
        }
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    @Override
    public final void render() {
        // The rendered check runs inside the posted task, so two quick render calls both post, but
        // only the first task to run reaches a show branch.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (rendered) {
                    return;
                }
                // Only one branch runs per call, tested in the order native express, full-screen
                // video, ks, gdt, ssp, and each requires both the matching source and a non-null
                // object.
                if ("tt".equalsIgnoreCase(source) && nativeExpressAd != null) {
                    TTNativeExpressAd ad = nativeExpressAd;
                    if (ad != null) {
                        // The listener must be in place before nativeExpressAd.render() is called
                        // further down, because the ad is only shown from onRenderSuccess.
                        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public final void onAdClicked(View view, int type) {
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view);
                                }
                                AdEventTracker.trackAdClick(adInfo);
                            }

                            @Override
                            public final void onAdDismiss() {
                                if (interactionListener != null) {
                                    interactionListener.onAdClose();
                                }
                                AdEventTracker.trackAdClose(adInfo);
                                // Closing queues a fresh interstitial load for the same slot
                                // through the waterfall manager, so the next show has a ready ad.
                                WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);
                            }

                            @Override
                            public final void onAdShow(View view, int type) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(view);
                                }

                                // Overwrites adSource at show time so source() returns the network
                                // that actually displayed the ad.
                                if (adInfo != null) {
                                    adInfo.adSource = "tt";
                                }
                                if (!needShowReport) {
                                    AdEventTracker.trackAdRender(adInfo);
                                }
                                AdEventTracker.trackAdShow(adInfo);
                            }

                            @Override
                            public final void onRenderFail(View view, String msg, int code) {
                                // A render failure is only passed on to the app; nothing is shown
                                // and no tracker event is sent from here.
                                if (interactionListener != null) {
                                    interactionListener.onRenderFail(view, msg, code);
                                }
                            }

                            @Override
                            public final void onRenderSuccess(View view, float width, float height) {
                                if (interactionListener != null) {
                                    interactionListener.onRenderSuccess(view, width, height);
                                }
                                // Showing waits for the render-success callback and uses whichever
                                // activity is current at that moment, not the one current when
                                // render was called.
                                nativeExpressAd.showInteractionExpressAd(UnionActivityUtils.getInstance().getCurrentActivity());
                            }
                        });

                        // 4 = download-type interaction
                        if (ad.getInteractionType() == 4) {
                            // The SDK can call onDownloadActive many times as progress changes;
                            // the per-listener flags make download start and download finish each
                            // reported at most once. On finish, the package name is handed to
                            // TtAdLoader so the install can be tracked for this adInfo.
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                private boolean activeReported;
                                private boolean finishReported;
                                @Override
                                public final void onIdle() {}
                                @Override
                                public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!activeReported) {
                                        AdEventTracker.trackDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }
                                @Override
                                public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}
                                @Override
                                public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}
                                @Override
                                public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!finishReported) {
                                        AdEventTracker.trackDownloadFinish(adInfo);
                                        if (adInfo != null) {
                                            TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                                        }
                                        finishReported = true;
                                    }
                                }

                                @Override
                                public final void onInstalled(String fileName, String appName) {
                                }
                            });
                        }

                    }
                    // Starts the express render; the ad appears later from onRenderSuccess, not
                    // from this call.
                    nativeExpressAd.render();
                } else if ("tt".equalsIgnoreCase(source) && fullScreenVideoAd != null) {
                    TTFullScreenVideoAd ad = fullScreenVideoAd;
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public final void onAdClose() {
                                // Duration is close time minus showTime, so a show at 10,000 ms
                                // and a close at 25,000 ms reports 15,000 ms.
                                AdEventTracker.trackAdDuration(adInfo, System.currentTimeMillis() - showTime);
                                if (interactionListener != null) {
                                    interactionListener.onAdClose();
                                }
                                AdEventTracker.trackAdClose(adInfo);
                                WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);
                            }
                            @Override
                            public final void onAdShow() {
                                if (!needShowReport) {
                                    AdEventTracker.trackAdRender(adInfo);
                                }
                                AdEventTracker.trackAdShow(adInfo);
                                // Recorded after the show trackers and before the app callback,
                                // and read again by onAdClose.
                                showTime = System.currentTimeMillis();
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null);
                                }
                            }
                            @Override
                            public final void onAdVideoBarClick() {
                                // The full-screen video only reports clicks on its bar, and the
                                // app receives a null view because this callback gives none.
                                AdEventTracker.trackAdClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(null);
                                }
                            }
                            @Override
                            public final void onSkippedVideo() {
                                AdEventTracker.trackVideoSkip(adInfo);
                            }
                            @Override
                            public final void onVideoComplete() {
                                AdEventTracker.trackVideoComplete(adInfo);
                            }
                        });

                        // 4 = download-type interaction
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                private boolean activeReported;
                                private boolean finishReported;
                                @Override
                                public final void onIdle() {}
                                @Override
                                public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!activeReported) {
                                        AdEventTracker.trackDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }
                                @Override
                                public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}
                                @Override
                                public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}
                                @Override
                                public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!finishReported) {
                                        AdEventTracker.trackDownloadFinish(adInfo);
                                        if (adInfo != null) {
                                            TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                                        }
                                        finishReported = true;
                                    }
                                }

                                @Override
                                public final void onInstalled(String fileName, String appName) {
                                }
                            });
                        }

                    }

                    // Shown at once with the GAME_GIFT_BONUS scene; the listeners above keep
                    // working after the field is nulled, because they read adInfo and
                    // interactionListener, not this field.
                    fullScreenVideoAd.showFullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Dropping the reference makes getTTFullScreenVideoAd return null and stops
                    // the same video from being shown again.
                    fullScreenVideoAd=null;
                } else if("ks".equalsIgnoreCase(source) && ksInterstitialAd != null) {
                    KsInterstitialAd ad = ksInterstitialAd;
                    if (ad != null) {
                        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(null);
                                }
                                AdEventTracker.trackAdClick(adInfo);
                            }

                            @Override
                            public void onAdShow() {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null);
                                }
                                if (adInfo != null) {
                                    // Same adSource overwrite as the tt path, so source() reports
                                    // "ks" after a show.
                                    adInfo.adSource = "ks";
                                }
                                if (!needShowReport) {
                                    AdEventTracker.trackAdRender(adInfo);
                                }
                                AdEventTracker.trackAdShow(adInfo);
                            }

                            @Override
                            public void onAdClosed() {
                                if (interactionListener != null) {
                                    interactionListener.onAdClose();
                                }
                                AdEventTracker.trackAdClose(adInfo);
                                WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);
                            }

                            // Page dismiss and the video playback events are received but not
                            // reported; close reporting and the preload happen in onAdClosed.
                            @Override
                            public void onPageDismiss() {

                            }

                            @Override
                            public void onVideoPlayStart() {

                            }

                            @Override
                            public void onVideoPlayEnd() {

                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {

                            }

                            @Override
                            public void onSkippedAd() {

                            }
                        });


                    }
                    // Reads the field again just before showing; a null here reports a show
                    // failure tagged "ks" instead of calling the SDK.
                    ad = ksInterstitialAd;
                    AdInfo info = adInfo;
                    Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
                    if (ad != null) {
                        // KsVideoPlayConfigImpl supplies the playback settings passed to the ks
                        // SDK with the current activity.
                        ad.showInterstitialAd(currentActivity, new KsVideoPlayConfigImpl());
                    } else {
                        AdEventTracker.trackShowFailed(info, "ks");
                    }
                } else if ("gdt".equalsIgnoreCase(source) && unifiedInterstitialAd != null) {
                    // For gdt and ssp, showing and any event reporting are handed to the helpers
                    // together with adInfo; this class attaches no listeners of its own for them.
                    GdtAdHelper.showInterstitialAdDelayed(unifiedInterstitialAd, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                } else if ("ssp".equalsIgnoreCase(source) && bdExpressInterstitialAd != null) {
                    BaiduSspAdHelper.showInterstitial(bdExpressInterstitialAd, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                }
                rendered = true;
            }
        });

    }

    @Override
    public final void resume() {

    }

    @Override
    public String getWfSort() {
        // Returns "" with no adInfo, but can still return null if adInfo.wfSort is null.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "";
    }

    /**
     * Whole seconds since creation, by integer division: an age of 65,432 ms gives "65".
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime)/1000;
    }

    @Override
    public final boolean isValid() {
        // The default limit is 1,200,000 ms (20 minutes). A positive adInfo.validTime replaces it
        // and is compared against a millisecond difference, so it is read in milliseconds; zero or
        // a negative value keeps the default.
        long adValidTime = 1200000L;
        if (adInfo != null && adInfo.validTime > 0) {
            adValidTime = adInfo.validTime;
        }
        // Age equal to the limit already counts as expired: created at 0, checked at 1,200,000 ms,
        // the result is false.
        if (System.currentTimeMillis() - createTime >= adValidTime) {
            return false;
        }
        // Only a gdt ad gets an extra check from its SDK; every other network counts as valid
        // while inside the time window.
        if (this.unifiedInterstitialAd != null) {
            boolean valid = unifiedInterstitialAd.isValid();

            // Each gdt validity check sends an ad_isValid event with the result, and adds unit and
            // slot ids when adInfo exists.
            Map<String, String> m = new HashMap<>();
            m.put("source", "gdt");
            m.put("isValid", String.valueOf(valid));
            if (adInfo != null) {
                m.put("unit_id", adInfo.id);
                m.put("slot_id", "" + adInfo.slotId);
            }
            ReportHandler.onEvent("ad_isValid", m);
            return valid;
        }
        return true;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Replaces the object that the trackers and getters read; listeners created by an earlier
     * render read the field when they fire, so they also see the new value.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final String getId() {
        if (adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public final String getTitle() {
        return adInfo != null ? adInfo.title : "";
    }
}
