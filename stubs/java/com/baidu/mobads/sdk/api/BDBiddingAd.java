// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubads.AdNetworkSettings;
import stubads.StandInAd;

/** What every loadable ad shares: its price (as its eCPM level), the app it advertises and the bidding notices. */
abstract class BDBiddingAd {
    final StandInAd ad;

    BDBiddingAd(String adPlaceId) {
        ad = new StandInAd("baidu", adPlaceId);
    }

    public String getECPMLevel() {
        return String.valueOf(ad.price());
    }

    /** The package of the app that the ad advertises (AdNetworkSettings.APPS), or null. */
    public String getAppPackage() {
        return AdNetworkSettings.APPS.get(ad.codeId);
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        ad.notice("win " + info);
        if (listener != null) listener.onBiddingResult(true, "", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        ad.notice("loss " + info);
        if (listener != null) listener.onBiddingResult(true, "", new HashMap<>());
    }
}
