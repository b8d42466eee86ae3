// Stand-in for the Huawei HMS ads SDK (com.huawei.hms.ads), which is not served here; settings: stubads.AdNetworkSettings.
package com.huawei.hms.ads.reward;

/** The app overrides the show events it wants. */
public interface RewardAdListener {
    default void onRewardAdOpened() {
    }

    default void onRewarded() {
    }

    default void onRewardAdClosed() {
    }
}
