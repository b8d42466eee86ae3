// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

/** A plain view; render() answers through the NativeExpressAD's listener. */
public class NativeExpressADView extends FrameLayout implements IBidding {
    final StandInAd ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, StandInAd ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
    }

    /** Rendered, then exposed. */
    public void render() {
        AdNetworkSettings.post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    @Override
    public StandInAd standInAd() {
        return ad;
    }

    public void destroy() {
    }
}
