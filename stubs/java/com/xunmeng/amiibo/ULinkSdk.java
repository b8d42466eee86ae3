// Stand-in for the PDD (xunmeng amiibo) ads SDK (com.xunmeng.amiibo), which is not served here; settings: stubads.AdNetworkSettings.
package com.xunmeng.amiibo;

import android.app.Application;

public final class ULinkSdk {
    private ULinkSdk() {
    }

    /** The SDK needs nothing more to load ads. */
    public static void init(Application application, String key, String secret, boolean enableLog) {
    }
}
