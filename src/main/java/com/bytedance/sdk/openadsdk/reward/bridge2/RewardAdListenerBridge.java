/*
 * Adapts a reward-video interaction listener to the Bridge call protocol. A caller invokes call
 * with a numeric method code and a ValueSet, and each code from 121101 to 121108 triggers one
 * listener callback. Codes 121106 and 121107 also unpack their arguments from the ValueSet by
 * positional key. call always returns null, and values returns the set assigned in the
 * constructor.
 */
package com.bytedance.sdk.openadsdk.reward.bridge2;

import android.os.Bundle;

import com.bykv.result.u16ee_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdListenerBridge implements Bridge {

    private final TTRewardVideoAd.RewardAdInteractionListener listener;
    private ValueSet values;

    public RewardAdListenerBridge(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.listener = listener;
        // values starts as a static ValueSet taken from u16ee_2 and is never reassigned in this
        // class.
        values = u16ee_2.ᑞ;
    }

    @Override
    public ValueSet values() {
        return values;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        // A null listener makes every call a no-op, so valueSet is never read in that case.
        if (this.listener == null) return null;
        // Unknown codes fall through and are ignored. Only 121106 and 121107 read valueSet, so the
        // other codes do not depend on its contents.
        switch (method) {
            case 121101:
                this.listener.onAdShow();
                break;
            case 121102:
                this.listener.onAdVideoBarClick();
                break;
            case 121103:
                this.listener.onAdClose();
                break;
            case 121104:
                this.listener.onVideoComplete();
                break;
            case 121105:
                this.listener.onVideoError();
                break;
            case 121106:
                // Keys 0 to 4 map to the callback's parameters in order. For example, a set
                // holding true, 10, a name, 0 and null becomes onRewardVerify(true, 10, name, 0,
                // null).
                boolean rewardVerify = valueSet.booleanValue(0);
                int rewardAmount = valueSet.intValue(1);
                String rewardName = valueSet.objectValue(2, String.class);
                int errorCode = valueSet.intValue(3);
                String errorMsg = valueSet.objectValue(4, String.class);
                this.listener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                break;
            case 121107:
                // Keys 0 to 2 feed onRewardArrived in order, with key 2 read as a Bundle.
                boolean rewardArrived = valueSet.booleanValue(0);
                int rewardType = valueSet.intValue(1);
                Bundle extraInfo = valueSet.objectValue(2, Bundle.class);
                this.listener.onRewardArrived(rewardArrived, rewardType, extraInfo);
                break;
            case 121108:
                this.listener.onSkippedVideo();
                break;
        }
        return null;
    }
}
