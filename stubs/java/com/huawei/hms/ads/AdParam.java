// Stand-in for the Huawei HMS ads SDK (com.huawei.hms.ads), which is not served here; settings: stubads.AdNetworkSettings.
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
