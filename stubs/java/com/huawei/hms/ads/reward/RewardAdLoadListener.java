// Stand-in for the Huawei HMS ads SDK (com.huawei.hms.ads), which is not served here; settings: stubads.AdNetworkSettings.
package com.huawei.hms.ads.reward;

/** The app overrides the load results it wants. */
public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
