// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(ValueSet slot) {
        super(slot);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
