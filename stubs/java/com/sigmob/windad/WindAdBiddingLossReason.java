// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not served here; settings: stubads.AdNetworkSettings.
package com.sigmob.windad;

public enum WindAdBiddingLossReason {
    LOSS_REASON_LOW_PRICE(1);

    private final int code;

    WindAdBiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
