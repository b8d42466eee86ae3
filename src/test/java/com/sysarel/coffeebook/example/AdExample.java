package com.sysarel.coffeebook.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The union SDK as the game calls it, one method per ad type: load an ad for a slot of the ad
 * config, show it when the game wants it, and follow its callbacks. Run by the README's example
 * command in Robolectric, with the ad network stand-ins; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(AdExample.class));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** What the host does meanwhile: runs the main thread, where the networks answer, for two seconds. */
    static void runMainThread() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Activity gameActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A reward video (slot 1001): loaded at the game's start, shown when the player asks for a reward. */
    @Test
    public void rewardVideo() throws InterruptedException {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();
        System.out.println("reward video: load");
        AdUnionTool.getAdTool().loadRewardVideoAd(slot);
        runMainThread();
        System.out.println("reward video: show");
        AdUnionTool.getAdTool().showRewardVideoAd(gameActivity(), slot, new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
            public void onAdShow() { System.out.println("reward video: onAdShow"); }
            public void onAdVideoBarClick() { System.out.println("reward video: onAdVideoBarClick"); }
            public void onAdClose() { System.out.println("reward video: onAdClose"); }
            public void onVideoComplete() { System.out.println("reward video: onVideoComplete"); }
            public void onVideoError() { System.out.println("reward video: onVideoError"); }
            public void onSkippedVideo() { System.out.println("reward video: onSkippedVideo"); }
            public void onRewardVerify(boolean verify, int adIndex, int amount, String name) {
                System.out.println("reward video: onRewardVerify verify=" + verify + " adIndex=" + adIndex + " amount=" + amount);
            }
        });
        runMainThread();
    }

    /** A full-screen video (slot 1002), shown between two rounds of the game. */
    @Test
    public void fullScreenVideo() throws InterruptedException {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1002).setAdCount(1).build();
        System.out.println("full-screen video: load");
        AdUnionTool.getAdTool().loadFullScreenVideoAd(slot);
        runMainThread();
        System.out.println("full-screen video: show");
        AdUnionTool.getAdTool().showFullScreenVideoAd(gameActivity(), slot, new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
            public void onAdShow() { System.out.println("full-screen video: onAdShow"); }
            public void onAdVideoBarClick() { System.out.println("full-screen video: onAdVideoBarClick"); }
            public void onAdClose() { System.out.println("full-screen video: onAdClose"); }
            public void onVideoComplete() { System.out.println("full-screen video: onVideoComplete"); }
            public void onSkippedVideo() { System.out.println("full-screen video: onSkippedVideo"); }
            public void onVideoError() { System.out.println("full-screen video: onVideoError"); }
            public void onRewardVerify(boolean verify, int amount, String name) {
                System.out.println("full-screen video: onRewardVerify verify=" + verify);
            }
        });
        runMainThread();
    }
}
