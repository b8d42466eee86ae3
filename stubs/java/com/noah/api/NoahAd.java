// Stand-in for the Noah ad SDK (com.noah.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.noah.api;

import stubads.StandInAd;

/** What every ad shares: its price and the bidding notices. */
public abstract class NoahAd {
    final StandInAd ad;

    NoahAd(String slotKey) {
        ad = new StandInAd("noah", slotKey);
    }

    public double getPrice() {
        return ad.price();
    }

    public boolean isValid() {
        return ad.isValid();
    }

    public void sendNotification(boolean win, int price, int reason, BiddingInfoList infos) {
        ad.notice((win ? "win " : "loss ") + price + " " + reason + " " + infos);
    }
}
