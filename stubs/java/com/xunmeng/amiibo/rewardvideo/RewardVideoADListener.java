// Stand-in for the PDD (xunmeng amiibo) ads SDK (com.xunmeng.amiibo), which is not served here; settings: stubads.AdNetworkSettings.
package com.xunmeng.amiibo.rewardvideo;

public interface RewardVideoADListener {
    void onVideoComplete();

    void onError(int code, String message);
}
