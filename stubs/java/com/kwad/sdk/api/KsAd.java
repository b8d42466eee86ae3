// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Map;

import stubads.StandInAd;

/** What every loaded ad shares: its price, its extra info and the bidding notices. */
public abstract class KsAd {
    final StandInAd ad;

    KsAd(StandInAd ad) {
        this.ad = ad;
        ad.extraInfo.put("llsid", ad.extraInfo.get("request_id"));
    }

    public int getECPM() {
        return ad.price();
    }

    public boolean isAdEnable() {
        return ad.isValid();
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.extraInfo;
    }

    public void setBidEcpm(long ecpm, long lossEcpm) {
        ad.notice("win " + ecpm + " " + lossEcpm);
    }

    public void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason) {
        ad.notice("loss " + failedReason.winEcpm + " " + reason);
    }
}
