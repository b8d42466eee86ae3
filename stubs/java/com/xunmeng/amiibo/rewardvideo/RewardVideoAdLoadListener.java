// Stand-in for the PDD (xunmeng amiibo) ads SDK (com.xunmeng.amiibo), which is not served here; settings: stubads.AdNetworkSettings.
package com.xunmeng.amiibo.rewardvideo;

public interface RewardVideoAdLoadListener {
    void onRewardVideoLoad(RewardVideoAD ad);

    void onError(int code, String message);
}
