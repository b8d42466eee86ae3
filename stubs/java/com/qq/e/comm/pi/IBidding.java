// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.comm.pi;

import java.util.Map;

import stubads.StandInAd;

/** What the loadable ads and views share: price, extra info and the bidding notices. */
public interface IBidding {
    StandInAd standInAd();

    default int getECPM() {
        return standInAd().loaded ? standInAd().price() : -1;
    }

    default String getECPMLevel() {
        return null;
    }

    default boolean isValid() {
        return standInAd().isValid();
    }

    default Map<String, Object> getExtraInfo() {
        return standInAd().extraInfo;
    }

    default void sendWinNotification(int price) {
        standInAd().notice("win " + price);
    }

    default void sendWinNotification(Map<String, Object> info) {
        standInAd().notice("win " + info);
    }

    default void sendLossNotification(int price, int reason, String adnId) {
        standInAd().notice("loss " + price + " " + reason + " " + adnId);
    }

    default void sendLossNotification(Map<String, Object> info) {
        standInAd().notice("loss " + info);
    }
}
