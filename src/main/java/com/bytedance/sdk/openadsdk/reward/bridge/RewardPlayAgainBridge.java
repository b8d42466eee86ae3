/*
 * Implements the play-again Callback by forwarding each onConditionReturn bundle to a Bridge under
 * code 123101.
 */
package com.bytedance.sdk.openadsdk.reward.bridge;

import android.os.Bundle;

import com.bykv.result.u16ee_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardPlayAgainBridge implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {
    private final Bridge bridge;

    public RewardPlayAgainBridge(Bridge bridge) {
        if (bridge == null) {
            // A null bridge is replaced by a static field of u16ee_2 before being stored.
            bridge = u16ee_2.ᛮ;
        }
        this.bridge = bridge;
    }

    @Override
    public void onConditionReturn(Bundle bundle) {
        u16ee_2 builder = u16ee_2.ᑞ(1);
        builder.ᑞ(0, bundle);
        // The bridge's return value is ignored.
        bridge.call(123101, builder.ᛮ(), Void.class);
    }
}
