// Stand-in for the Noah ad SDK (com.noah.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.noah.api;

public class BiddingInfo {
    private final String text;

    private BiddingInfo(String text) {
        this.text = text;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private String adnName;
        private int price;
        private String bidType;
        private String result;

        public Builder setAdnName(String adnName) {
            this.adnName = adnName;
            return this;
        }

        public Builder setPrice(int price) {
            this.price = price;
            return this;
        }

        public Builder setBidType(String bidType) {
            this.bidType = bidType;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public BiddingInfo build() {
            return new BiddingInfo(adnName + " " + price + " " + bidType + " " + result);
        }
    }
}
