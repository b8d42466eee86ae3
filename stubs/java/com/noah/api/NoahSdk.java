// Stand-in for the Noah ad SDK (com.noah.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.noah.api;

import android.app.Application;

public final class NoahSdk {
    private NoahSdk() {
    }

    /** The SDK needs nothing more to load ads. */
    public static void init(Application application, NoahSdkConfig config, GlobalConfig globalConfig) {
    }
}
