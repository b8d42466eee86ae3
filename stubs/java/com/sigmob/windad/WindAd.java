// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not served here; settings: stubads.AdNetworkSettings.
package com.sigmob.windad;

import java.util.Map;

import stubads.StandInAd;

/** What every ad shares: its placement, its price (as a string) and the bidding notices. */
public abstract class WindAd {
    protected final StandInAd ad;

    protected WindAd(String placementId) {
        ad = new StandInAd("sigmob", placementId);
    }

    public String getEcpm() {
        return String.valueOf(ad.price());
    }

    public boolean isReady() {
        return ad.isValid();
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        ad.notice("win " + info);
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        ad.notice("loss " + info);
    }
}
