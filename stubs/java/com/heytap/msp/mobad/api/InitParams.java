// Stand-in for the OPPO (heytap) mobile ads SDK (com.heytap.msp.mobad.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.heytap.msp.mobad.api;

public class InitParams {
    private InitParams() {
    }

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAdvanceModel(int model) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
