// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.ads;

import com.qq.e.comm.pi.IBidding;

import stubads.StandInAd;

/** What the loadable ads share. */
public abstract class AbstractAD implements IBidding {
    protected final StandInAd ad;

    protected AbstractAD(String posId) {
        ad = new StandInAd("gdt", posId);
    }

    @Override
    public StandInAd standInAd() {
        return ad;
    }
}
