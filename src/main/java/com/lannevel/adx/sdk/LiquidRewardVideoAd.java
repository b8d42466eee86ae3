package com.lannevel.adx.sdk;

import android.app.Activity;

import java.util.List;

/**
 * A house reward video ad. getPayload() is "ownflow" when the house ad itself is to be shown,
 * else the network to load instead; getAdxBackupList() lists networks to try.
 */
public interface LiquidRewardVideoAd {
    String getId();

    List<String> getAdxBackupList();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    boolean isApp();

    void setInteractionListener(InteractionListener listener);

    void showRewardVideoAd(Activity activity, boolean showFlag);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(LiquidRewardVideoAd ad);
    }

    interface InteractionListener {
        void onAdShow();

        void onAdClick(int clickType);

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify();
    }
}
