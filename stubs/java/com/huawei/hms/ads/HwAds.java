// Stand-in for the Huawei HMS ads SDK (com.huawei.hms.ads), which is not served here; settings: stubads.AdNetworkSettings.
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private HwAds() {
    }

    /** The SDK needs nothing more to load ads. */
    public static void init(Context context) {
    }
}
