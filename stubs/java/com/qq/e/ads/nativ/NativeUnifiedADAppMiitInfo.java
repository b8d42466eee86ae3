// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.ads.nativ;

/** The app behind an app ad; the stand-in's ads are no app ads. */
public class NativeUnifiedADAppMiitInfo {
    public String getAppName() {
        return null;
    }
}
