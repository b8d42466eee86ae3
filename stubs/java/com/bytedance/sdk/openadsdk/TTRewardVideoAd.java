// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bykv.result.u16ee_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.reward.bridge2.RewardAdListenerBridge;

import stubads.AdNetworkSettings;

public class TTRewardVideoAd extends TTClientBidding {
    private Bridge listener = u16ee_2.ᛮ;

    TTRewardVideoAd(ValueSet slot) {
        super(slot);
    }

    /** The core calls the listener through the bridge, by method id. */
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = new RewardAdListenerBridge(listener);
    }

    /** Plays to the end: shown, video complete, reward verified and arrived, closed. */
    public void showRewardVideoAd(Activity activity) {
        // Ignores the activity and plays nothing; the real SDK opens a full-screen player, and
        // these events follow playback, where the user may also skip or close early.
        AdNetworkSettings.post(() -> {
            listener.call(121101, u16ee_2.ᑞ, Void.class);
            listener.call(121104, u16ee_2.ᑞ, Void.class);
            listener.call(121106, u16ee_2.ᑞ(5).ᑞ(0, true).ᑞ(1, slot.intValue(260025))
                    .ᑞ(2, slot.objectValue(260024, String.class)).ᑞ(3, 0).ᑞ(4, "").ᛮ(), Void.class);
            listener.call(121107, u16ee_2.ᑞ(3).ᑞ(0, true).ᑞ(1, 0).ᑞ(2, new Bundle()).ᛮ(), Void.class);
            listener.call(121103, u16ee_2.ᑞ, Void.class);
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public interface RewardAdPlayAgainController {
        void getPlayAgainCondition(int nextPlayAgainCount, Callback callback);

        interface Callback {
            void onConditionReturn(Bundle bundle);
        }
    }
}
