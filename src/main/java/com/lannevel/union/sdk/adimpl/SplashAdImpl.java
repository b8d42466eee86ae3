/*
 * Wraps a single loaded splash ad from one of several ad networks behind the UnionSplashAd
 * interface, with sourceType naming which network field is in use. The typed constructors set
 * sourceType and the ad together, while the String constructor leaves the ad and adInfo empty for
 * the gdt, ssp and noah setters or the public smb field to fill in. render dispatches on
 * sourceType to attach the ad to a container and wire tracking and listener callbacks. isValid
 * combines an age limit measured from construction with each network's own readiness check.
 */
package com.lannevel.union.sdk.adimpl;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public final class SplashAdImpl implements UnionSplashAd {
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);
    private static AtomicInteger instanceCounter = new AtomicInteger(0);
    /**
     * Set to the wall-clock time in every constructor; isValid measures expiry from it and
     * getCacheTime reports the age in seconds.
     */
    private long createTime = 0;
    /**
     * Selects the render and isValid branch; the typed constructors fix it to "ks", "adx" or "tt",
     * while the String constructor accepts any value, which render compares ignoring case.
     */
    private String sourceType;
    private View vivoSplashView;
    private CSJSplashAd ttSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private com.noah.api.SplashAd noahSplashAd;
    private LiquidSplashAd adxSplashAd;
    /**
     * Package-private so the CSJ listener and the download tracker can report events against it;
     * it is null after the String constructor until setAdInfo is called.
     */
    AdInfo adInfo;
    private SplashAD gdtSplashAd;
    private SplashAd bdSplashAd;
    public WindSplashAD smbSplashAd;
    /**
     * Read at render time: the adx and tt branches hand the current value to new forwarder
     * objects, so a listener set after render does not reach them, whereas the ks callbacks read
     * this field each time they fire.
     */
    private UnionSplashAd.InteractionListener interactionListener;

    @Override
    public final void setBdSplashAd(SplashAd splashAd) {
        this.bdSplashAd = splashAd;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }


    @Override
    public final void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public final void setNoahSplashAd(com.noah.api.SplashAd splashAd) {
        noahSplashAd = splashAd;
    }

    @Override
    public final com.noah.api.SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    public SplashAdImpl(KsSplashScreenAd ksSplashScreenAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        sourceType = "ks";
        ksSplashAd = ksSplashScreenAd;
        this.adInfo = adInfo;
    }

    @Override
    public final SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    public SplashAdImpl(LiquidSplashAd liquidSplashAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        sourceType = "adx";
        adxSplashAd = liquidSplashAd;
        this.adInfo = adInfo;
    }

    public SplashAdImpl(CSJSplashAd cSJSplashAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        sourceType = "tt";
        ttSplashAd = cSJSplashAd;
        this.adInfo = adInfo;
    }

    /**
     * Used for networks without a typed constructor; the ad itself must be supplied afterwards,
     * otherwise render finds no matching branch and returns false.
     */
    public SplashAdImpl(String value) {
        this.createTime = System.currentTimeMillis();
        adInfo = null;
        sourceType = value;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public final void setSplashAd(SplashAD splashAD) {
        this.gdtSplashAd = splashAD;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoSplashView;
    }

    /**
     * Without adInfo the id and wfSort fall back to an empty string, source to null and cpm to
     * "0".
     */
    @Override
    public final String getId() {
        return adInfo != null ? adInfo.id : "";
    }

    @Override
    public final String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public final String source() {
        return adInfo != null ? adInfo.source : null;
    }

    @Override
    public final String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * Clears the container and attaches the ad for the first branch whose source matches and whose
     * ad is non-null, returning true; for a null container or when no branch matches it returns
     * false and leaves the container untouched.
     */
    @Override
    public final boolean render(ViewGroup viewGroup) {
        if(viewGroup == null) {
            return false;
        }
        com.noah.api.SplashAd splashAd;
        // The adx branch sends no render report, unlike the other branches; its forwarder only
        // relays callbacks to the listener.
        if ("adx".equalsIgnoreCase(sourceType) && adxSplashAd != null) {
            if(adxSplashAd != null) {
                adxSplashAd.setInteractionListener(new AdxInteractionForwarder(this, interactionListener));
            }
            viewGroup.removeAllViews();
            viewGroup.addView(adxSplashAd.getView());
            return true;
        } else if ("tt".equalsIgnoreCase(sourceType) && ttSplashAd != null) {
            // The render report comes before the listener is attached, and the CSJ listener then
            // reports show, click and close itself.
            AdEventTracker.reportRender(adInfo);
            if (ttSplashAd != null) {
                ttSplashAd.setSplashAdListener(new CsjSplashListener(this, interactionListener));
                // interaction type 4: download ad, track its download progress
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TtDownloadTracker(this));
                }
            }
            viewGroup.removeAllViews();
            viewGroup.addView(ttSplashAd.getSplashView());
            return true;
        } else if ("gdt".equalsIgnoreCase(sourceType) && gdtSplashAd != null) {
            AdEventTracker.reportRender(adInfo);
            viewGroup.removeAllViews();
            // Display of the gdt ad and any fallback handling are left to GdtAdHelper, which also
            // receives adInfo.
            GdtAdHelper.showSplashAdWithFallback(viewGroup, gdtSplashAd, adInfo);
            return true;
        } else if ("ssp".equalsIgnoreCase(sourceType) && bdSplashAd != null) {
            AdEventTracker.reportRender(adInfo);
            viewGroup.removeAllViews();
            bdSplashAd.show(viewGroup);
            return true;
        } else if ("smb".equalsIgnoreCase(sourceType) && smbSplashAd != null) {
            AdEventTracker.reportRender(adInfo);
            viewGroup.removeAllViews();
            SigmobAdapter.showSplashAd(smbSplashAd, viewGroup);
            return true;
        } else if ("ks".equalsIgnoreCase(sourceType) && ksSplashAd != null) {
            AdEventTracker.reportRender(adInfo);
            viewGroup.removeAllViews();
            // The ks view is built against the activity UnionActivityUtils reports as current; its
            // callbacks report show and click to the tracker themselves and pass null in place of
            // a view to the union listener.
            View ksView = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdShowError(int adErrorCode, String adError) {
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdEventTracker.reportShow(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }

                // The natural end of the ks ad maps to onAdTimeOver, keeping it distinct from
                // onSkippedAd.
                @Override
                public void onAdShowEnd() {
                    if (interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }

                // The download tips dialog events are neither forwarded nor tracked.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onSkippedAd() {
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdEventTracker.reportClick(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null);
                    }
                }
            });
            // Sized to fill the container in both dimensions before it is added.
            ksView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(ksView);
            return true;
        } else if ("noah".equalsIgnoreCase(sourceType) && noahSplashAd != null) {
            AdEventTracker.reportRender(adInfo);
            viewGroup.removeAllViews();
            splashAd = noahSplashAd;
            if(splashAd != null) {
                BLogger.d("UAD_LOG", "noah show...");
                splashAd.showSplashAd(viewGroup);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false once the ad is older than its validity window; otherwise defers to the
     * network's own check for gdt, ssp, noah, smb and ks, and returns true for adx, tt and any
     * other source. For example, an ad with validTime 0 created 700000 ms ago exceeds the 600000
     * ms default and is invalid whatever the network reports.
     */
    @Override
    public final boolean isValid() {
        // A missing or non-positive validTime means the default of 10 * 60 * 1000 = 600000 ms
        // (10 minutes).
        long validTime = adInfo == null || adInfo.validTime <= 0 ? 10 * 60 * 1000 : adInfo.validTime;
        BLogger.d("UAD_LOG", "isValid time= " + validTime);
        // The limit is inclusive: an age equal to validTime already counts as expired.
        if (System.currentTimeMillis() - createTime >= validTime) {
            return false;
        }
        if ("gdt".equals(sourceType) && gdtSplashAd != null) {
            return gdtSplashAd.isValid();
        } else if ("ssp".equals(sourceType) && bdSplashAd != null) {
            return bdSplashAd.isReady();
        }
        if ("noah".equals(sourceType) && noahSplashAd != null) {
            return noahSplashAd.isValid();
        }

        if ("smb".equals(sourceType) && smbSplashAd != null) {
            return smbSplashAd.isReady();
        }

        if ("ks".equals(sourceType) && ksSplashAd != null) {
            return ksSplashAd.isAdEnable();
        }
        return true;
    }

    /**
     * Age since construction in whole seconds as a string, truncated by integer division; 2500 ms
     * gives "2".
     */
    @Override
    public final String getCacheTime() {
        return "" + ((System.currentTimeMillis() - createTime) / 1000);
    }

    /**
     * Replacing adInfo changes the ids, cpm and validity window read by later calls, and also the
     * events reported by listeners created earlier, since they read it through this object when
     * they fire.
     */
    @Override
    public final void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        vivoSplashView = view;
    }

    @Override
    public final SplashAD getSplashAD() {
        return this.gdtSplashAd;
    }
}
