/*
 * Wraps a loaded banner, either a tt express ad or a gdt UnifiedBannerView, with its AdInfo and
 * slot. The network is told by which field is set: getSource says tt whenever ttNativeExpressAd is
 * non-null and gdt otherwise. render swaps the container's content for the banner.
 */
package com.lannevel.union.sdk.adimpl;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A loaded banner: a tt express banner or a gdt unified banner view. It stays valid for its
 * layer's valid time (10 minutes when none is given) after the load.
 */
public final class BannerAdImpl implements UnionBannerAd {
    public UnifiedBannerView gdtBanner;
    public TTNativeExpressAd ttNativeExpressAd;
    private final UnionAdSlot slot;
    /**
     * Taken when the wrapper is constructed, so validity runs from wrapping, not from the
     * network's load.
     */
    private final long loadTime = System.currentTimeMillis();
    private AdInfo adInfo;
    private InteractionListener interactionListener;

    public BannerAdImpl(UnionAdSlot slot) {
        this.slot = slot;
    }

    public BannerAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot slot) {
        this(slot);
        this.ttNativeExpressAd = ad;
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        // The record's cpm wins even when it is null; the slot's cpm is used only when there is no
        // record.
        return adInfo != null ? adInfo.cpm : slot == null ? null : slot.getCpm();
    }

    @Override
    public String getSource() {
        return ttNativeExpressAd != null ? "tt" : "gdt";
    }

    @Override
    public boolean isValid() {
        // A validTime of 0 or below falls back to 600000 ms. For example, a banner wrapped at
        // 1000000 with no record stays valid until 1599999.
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000;
        return System.currentTimeMillis() - loadTime < validTime;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * The gdt banner reports its exposure, click and close itself (GdtAdHelper.loadBannerAd); the tt
     * express banner is rendered here and its show and click go to the interaction listener.
     */
    @Override
    public void render(ViewGroup container) {
        // Clearing first keeps a single banner in the container across repeated render calls.
        container.removeAllViews();
        if (ttNativeExpressAd == null) {
            // When there is no tt ad, gdtBanner must be non-null, since ViewGroup.addView rejects
            // null.
            container.addView(gdtBanner);
            return;
        }
        // The listener is installed before the view is added and rendered, so the show callback
        // can reach the interaction listener.
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        container.addView(ttNativeExpressAd.getExpressAdView());
        // The render outcome callbacks above do nothing, so neither success nor failure is passed
        // on.
        ttNativeExpressAd.render();
    }
}
