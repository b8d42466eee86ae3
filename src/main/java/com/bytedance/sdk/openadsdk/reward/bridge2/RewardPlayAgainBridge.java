/*
 * Adapts a play-again controller to the Bridge protocol. For method 122101 it reads an int at key
 * 0 and a Bridge at key 1, wraps that Bridge in the Callback adapter from the sibling bridge
 * package, and asks the controller for its play-again condition. Any other code, or a null
 * controller, does nothing, and call always returns null.
 */
package com.bytedance.sdk.openadsdk.reward.bridge2;

import com.bykv.result.u16ee_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardPlayAgainBridge implements Bridge {

    private final TTRewardVideoAd.RewardAdPlayAgainController controller;
    private ValueSet values;

    public RewardPlayAgainBridge(TTRewardVideoAd.RewardAdPlayAgainController controller) {
        this.controller = controller;
        values = u16ee_2.ᑞ;
    }

    @Override
    public ValueSet values() {
        return values;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        if (this.controller == null) return null;
        if (method == 122101) {
            int value = valueSet.intValue(0);
            // The controller only ever sees a Callback; the Bridge from key 1 is given to the
            // adapter's constructor.
            TTRewardVideoAd.RewardAdPlayAgainController.Callback callback = new com.bytedance.sdk.openadsdk.reward.bridge.RewardPlayAgainBridge(valueSet.objectValue(1, Bridge.class));
            this.controller.getPlayAgainCondition(value, callback);
        }
        return null;
    }
}
