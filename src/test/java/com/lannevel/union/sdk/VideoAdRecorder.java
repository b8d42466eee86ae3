package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.HouseAdServerRule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app's listener for reward and full-screen videos in the tests, and CSJ's reward listener in its bridge's test:
 * keeps each callback in order.
 */
public class VideoAdRecorder implements UnionRewardVideoAd.UnionRewardAdInteractionListener,
        UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener, TTRewardVideoAd.RewardAdInteractionListener {
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Runs the main looper, where the networks start and answer, until the condition holds (at
     * most 10 s).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        HouseAdServerRule.await(condition);
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdVideoBarClick() {
        events.add("click");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onVideoComplete() {
        events.add("complete");
    }

    @Override
    public void onVideoError() {
        events.add("error");
    }

    @Override
    public void onSkippedVideo() {
        events.add("skip");
    }

    @Override
    public void onRewardVerify(boolean verify, int adIndex, int amount, String name) {
        events.add("reward " + verify);
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name) {
        events.add("reward " + verify);
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
        events.add("reward " + verify + " " + amount + " " + errorCode);
    }

    @Override
    public void onRewardArrived(boolean valid, int type, Bundle extra) {
        events.add("arrived " + valid + " " + type);
    }
}
