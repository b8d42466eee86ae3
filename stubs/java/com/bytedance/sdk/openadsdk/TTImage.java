// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

/** An ad image; the stand-in's ads carry none, so the URL is null. */
public class TTImage {
    public String getImageUrl() {
        return null;
    }
}
