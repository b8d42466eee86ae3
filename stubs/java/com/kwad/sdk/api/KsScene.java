// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;
    final int adNum;
    private Map<String, String> rewardCallbackExtraData;

    private KsScene(long posId, int adNum) {
        this.posId = posId;
        this.adNum = adNum;
    }

    public long getPosId() {
        return posId;
    }

    public Map<String, String> getRewardCallbackExtraData() {
        return rewardCallbackExtraData;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private Map<String, String> rewardCallbackExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * Width and height are ignored in this stub; the real builder keeps them for the ads it
         * requests.
         */
        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            rewardCallbackExtraData = data;
            return this;
        }

        public KsScene build() {
            KsScene scene = new KsScene(posId, adNum);
            scene.rewardCallbackExtraData = rewardCallbackExtraData;
            return scene;
        }
    }
}
