// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import stubads.StandInAd;

/** A plain view that counts itself exposed once loaded and on screen. */
public class UnifiedBannerView extends FrameLayout implements IBidding {
    private final StandInAd ad;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        ad = new StandInAd("gdt", posId);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        ad.load(listener::onADReceive, () -> listener.onNoAD(AdError.noAd()));
    }

    /** A loaded banner counts itself exposed once it is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.isValid()) {
            ad.shown = true;
            listener.onADExposure();
        }
    }

    @Override
    public StandInAd standInAd() {
        return ad;
    }

    public void destroy() {
    }
}
