/*
 * Runs each ad type of the union SDK through the pattern a game would use: build a slot for the
 * slot id with a count of 1, load, let the main thread run, then show or render it, printing every
 * callback. The reward, full-screen and banner cases load without a listener and show later
 * through AdUnionTool. The interstitial, feed and draw-video cases get their ads in an onLoad
 * callback and attach listeners there before rendering. runMainThread sits between the steps so
 * that answers posted to the main looper are delivered. Nothing is asserted, so only an exception
 * makes a case fail.
 */
package com.sysarel.coffeebook.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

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
        // 200 rounds of idle plus a 10 ms sleep give about 2 s of real time. Each idle runs
        // whatever is due at that moment, so work posted between rounds runs in a later round.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Activity gameActivity() {
        // Each call builds and sets up a new Activity, so show calls get a fresh screen rather
        // than one shared with the load.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A reward video (slot 1001): loaded at the game's start, shown when the player asks for a reward. */
    @Test
    public void rewardVideo() throws InterruptedException {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();
        System.out.println("reward video: load");
        // The load takes only the slot and no listener; the show below is given the same slot
        // object.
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
        // After the show, the main thread runs again so that the callbacks printed above, and any
        // dialog, can appear.
        runMainThread();
        // The again dialog: the feed-dialog slot's feed ad, its close and its reward-multiple button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was shown, and this case then ends without
        // clicking anything.
        if (dialog != null && dialog.isShowing()) {
            // The dialog's layout is read by position: child 0 is the feed ad's view, and children
            // 1 and 2 are the buttons. A different layout would make these casts throw
            // ClassCastException.
            ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("again dialog: shown, " + content.getChildAt(0).getClass().getSimpleName() + " of the feed ad, buttons "
                    + ((Button) content.getChildAt(1)).getText() + " and " + ((Button) content.getChildAt(2)).getText() + "; the player closes it");
            // Clicking child 1, the close button, ends the dialog; the main thread then runs so
            // the close can take effect.
            content.getChildAt(1).performClick();
            runMainThread();
        }
    }

    /** A full-screen video (slot 1002), shown between two rounds of the game. */
    @Test
    public void fullScreenVideo() throws InterruptedException {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1002).setAdCount(1).build();
        System.out.println("full-screen video: load");
        // Same load-then-show order as the reward video, with the slot passed to both calls.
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

    /** The game screen's ad area. */
    static ViewGroup gameContainer() {
        // The container is set as the content of a new activity so that ad views added to it are
        // attached to a window; getContext gives that activity back for the call.
        ViewGroup container = new FrameLayout(gameActivity());
        ((Activity) container.getContext()).setContentView(container);
        return container;
    }

    /** An interstitial (slot 1007): loaded from the slot's waterfall, shown at once. */
    @Test
    public void interstitial() throws InterruptedException {
        System.out.println("interstitial: load");
        gameActivity();
        // Here the ad arrives in onLoad instead of being shown by slot; on error, only the code
        // and message are printed.
        AdUnionTool.getAdTool().loadInteractionAd(new UnionAdSlot.Builder().setSlotId(1007).setAdCount(1).build(), new UnionInteractionAd.UnionInteractionAdListener() {
            public void onLoad(List<UnionInteractionAd> ads) {
                System.out.println("interstitial: onLoad " + ads.get(0).getSource() + ", render");
                // The interaction listener is set before render(), so that render success or
                // failure reaches it.
                ads.get(0).setInteractionListener(new UnionInteractionAd.InteractionListener() {
                    public void onAdClick(View view) { System.out.println("interstitial: onAdClick"); }
                    public void onAdShow(View view) { System.out.println("interstitial: onAdShow"); }
                    public void onAdClose() { System.out.println("interstitial: onAdClose"); }
                    public void onRenderFail(View view, String msg, int code) { System.out.println("interstitial: onRenderFail " + msg); }
                    public void onRenderSuccess(View view, float width, float height) { System.out.println("interstitial: onRenderSuccess"); }
                });
                // Only the first ad of the list is used; an empty list would throw here.
                ads.get(0).render();
            }
            public void onError(int code, String msg) { System.out.println("interstitial: onError " + code + " " + msg); }
        });
        runMainThread();
    }

    /** A feed ad (slot 1004) in the game's list: its view added to the screen, then rendered; a dislike removes it. */
    @Test
    public void feed() throws InterruptedException {
        ViewGroup container = gameContainer();
        System.out.println("feed: load");
        AdUnionTool.getAdTool().loadFeedAd(new UnionAdSlot.Builder().setSlotId(1004).setAdCount(1).build(), new UnionFeedAd.UnionFeedAdListener() {
            public void onLoad(List<UnionFeedAd> ads) {
                UnionFeedAd ad = ads.get(0);
                View view = ad.getView();
                System.out.println("feed: onLoad " + ad.getSource() + ", view " + view.getClass().getSimpleName() + ", render");
                ad.setInteractionListener(new UnionFeedAd.InteractionListener() {
                    public void onAdClick(View view) { System.out.println("feed: onAdClick"); }
                    public void onAdExposed(View view) { System.out.println("feed: onAdExposed"); }
                    public void onAdError(String code, String msg) { System.out.println("feed: onAdError " + msg); }
                    public void onAdClose(String reason) { System.out.println("feed: onAdClose"); }
                    public void downLoadSuccess(View view, String source) { System.out.println("feed: downLoadSuccess"); }
                });
                ad.setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                    // The dislike removes the same view that was added below, captured from the
                    // enclosing onLoad.
                    public void onSelected(int position, String value) { container.removeView(view); System.out.println("feed: disliked, removed"); }
                    public void onCancel() { System.out.println("feed: dislike cancelled"); }
                });
                // The view joins the container before render(), so the ad renders into a view
                // already on screen.
                container.addView(view);
                ad.render();
            }
            public void onError(int code, String msg) { System.out.println("feed: onError " + code + " " + msg); }
        });
        runMainThread();
    }

    /** A banner (slot 1006): loaded ahead, the best of its bidding and waterfall banners shown at the screen's foot. */
    @Test
    public void banner() throws InterruptedException {
        ViewGroup container = gameContainer();
        System.out.println("banner: load");
        // The banner is loaded ahead, and the show is then asked for slot 1006 by id with a
        // container to fill.
        AdUnionTool.getAdTool().loadBannerAd(new UnionAdSlot.Builder().setSlotId(1006).setAdCount(1).build());
        runMainThread();
        UnionBannerAd ad = AdUnionTool.getAdTool().showBannerAd(1006, container, new UnionBannerAd.InteractionListener() {
            public void onAdShow() { System.out.println("banner: onAdShow"); }
            public void onAdClose() { System.out.println("banner: onAdClose"); }
            public void onAdClick() { System.out.println("banner: onAdClick"); }
        });
        // showBannerAd returns null when nothing was loaded for the slot, which prints "none
        // loaded" instead of a source and cpm.
        System.out.println("banner: show " + (ad == null ? "none loaded" : ad.getSource() + " cpm " + ad.getCpm()));
        runMainThread();
    }

    /** A draw video (slot 1005) as a page of the game's video feed. */
    @Test
    public void drawVideo() throws InterruptedException {
        ViewGroup container = gameContainer();
        System.out.println("draw video: load");
        AdUnionTool.getAdTool().loadDrawVideoAd(new UnionAdSlot.Builder().setSlotId(1005).setSlotType(1).setAdCount(1).build(), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onLoad(List<UnionDrawVideoAd> ads) {
                UnionDrawVideoAd ad = ads.get(0);
                System.out.println("draw video: onLoad " + ad.getSource() + ", render");
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    public void onAdShow(View view, int type) { System.out.println("draw video: onAdShow"); }
                    public void onAdClick(View view, int type) { System.out.println("draw video: onAdClick"); }
                    public void onRenderFail(View view, String msg, int code) { System.out.println("draw video: onRenderFail " + msg); }
                    public void onRenderSuccess(View view, float width, float height) { System.out.println("draw video: onRenderSuccess"); }
                });
                // getDrawView is added to the container before render(), as in the feed case.
                container.addView(ad.getDrawView());
                ad.render();
            }
            public void onError(int code, String msg) { System.out.println("draw video: onError " + code + " " + msg); }
        });
        runMainThread();
    }
}
