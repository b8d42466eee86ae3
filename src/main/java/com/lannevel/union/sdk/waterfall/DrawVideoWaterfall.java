/*
 * Rotates draw-video ad loading across three ad networks. loadAd picks the next network from the
 * one that just served (upstream), and requestAdFromSdk fills the slot's unit id, plus the app id
 * for gdt, before handing off to that network's loader with this handler. The only state is a
 * request counter, and from the second loadAd call onward isExhausted reports true. The other
 * callbacks do nothing.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

public final class DrawVideoWaterfall implements AdHandler {

    /**
     * Counts loadAd calls. It is incremented before the threshold check, so the second call is the
     * first to see 2.
     */
    private int requestCount = 0;
    private boolean  isAdCacheSwitchOn = false;
    private UnionDrawVideoAd.UnionDrawVideoAdListener drawListener;
    private UnionAdSlot adSlot;

    public DrawVideoWaterfall(UnionAdSlot adSlot,
                              UnionDrawVideoAd.UnionDrawVideoAdListener drawListener) {
        this.adSlot = adSlot;
        this.drawListener = drawListener;
    }

    @Override
    public void release() {

    }


    @Override
    public void requestAdFromSdk(String targetSdk, String priorityAdnId) {
        // Without a slot or a listener there is nothing to fill or notify, so the request is
        // dropped silently.
        if (adSlot == null || drawListener == null) {
            return;
        }

        if ("__sdk__gdt".equals(targetSdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "gdt"));
            GdtAdHelper.loadDrawVideoAd(adSlot, this, drawListener, priorityAdnId,false);
        } else if ("__sdk__ks".equals(targetSdk)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "ks"));
            KsAdHelper.loadDrawVideoAd(adSlot, this, drawListener, priorityAdnId, false);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadDrawVideoAd(adSlot, this, drawListener, priorityAdnId, false);
        }

    }

    @Override
    public void onDataReady(Object obj) {

    }

    @Override
    public void onRewardVideoLoaded(List<String> backupSdks,
                                    UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public boolean isExhausted() {
        //所有sdk已经没有了
        return isAdCacheSwitchOn;
    }

    @Override
    public boolean handleError(int errCode, String errMsg) {
       return false;
    }

    @Override
    public void loadAd(String upstream) {
         requestCount++;

        // Example: the first call counts 1 and leaves the flag false. The second call counts 2 and
        // sets it, so isExhausted returns true from then on, yet that request still goes out.
        if (requestCount >= 2) {
            isAdCacheSwitchOn = true;
        }
        String sdk = "__sdk__tt";
        // The rotation is tt to gdt to ks and back to tt, with case ignored. Any other upstream,
        // including null, starts at tt.
        if ("tt".equalsIgnoreCase(upstream)) {
            sdk = "__sdk__gdt";
        } else if ("gdt".equalsIgnoreCase(upstream)) {
            sdk = "__sdk__ks";
        } else if ("ks".equalsIgnoreCase(upstream)) {
            sdk = "__sdk__tt";
        } else {
            sdk = "__sdk__tt";
        }

        requestAdFromSdk(sdk, upstream);
    }

    @Override
    public void onSkip(String sourceSdk) {

    }
}
