/*
 * Exercises FeedDialogUtils' again dialog through the union SDK. Loading a reward video for slot
 * 1001 also preloads a house feed ad into WaterfallAdManager's cache for slot 1004, and showing
 * the video ends in a dialog holding that ad. VideoAdRecorder records the app-facing callbacks as
 * strings, and its static await polls a condition. The second test swaps in a config with
 * hideAgainDialog set to true, and with that config the close reaches the app without a dialog.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.manager.AdManagerImpl;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The again dialog after a reward video (FeedDialogUtils.showAgainDialog), with the ad config's feed-dialog settings;
 * the house-ad server answers the feed-dialog slot's first layer.
 */
@RunWith(RobolectricTestRunner.class)
public class AgainDialogTest {
    @Rule
    public HouseAdServerRule server = new HouseAdServerRule();

    @Test
    public void aClosedRewardVideoShowsThePreloadedHouseFeedAdInTheDialogWhoseCloseReachesTheApp() throws Exception {
        // Lets the ad networks started with the app finish before anything is loaded.
        VideoAdRecorder.await(() -> true);
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();
        AdUnionTool.getAdTool().loadRewardVideoAd(slot);
        VideoAdRecorder.await(() -> WaterfallAdManager.feedDialogPreloaded && WaterfallAdManager.rewardAdCache.containsKey(1001L)
                && !WaterfallAdManager.rewardAdCache.get(1001L).isEmpty());
        UnionFeedAd preloaded = WaterfallAdManager.feedAdCache.get(1004L).get(0);
        assertEquals("adx 25", preloaded.getSource() + " " + preloaded.getCpm());

        VideoAdRecorder app = new VideoAdRecorder() {
            @Override
            public void onRewardVerify(boolean verify, int adIndex, int amount, String name) {
                events.add("reward " + verify + " " + adIndex);
            }
        };
        AdUnionTool.getAdTool().showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get(), slot, app);
        VideoAdRecorder.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's root view holds the feed ad's view, the close control and the reward button
        // at children 0, 1 and 2.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(preloaded.getView(), content.getChildAt(0));
        assertEquals("领取2倍奖励", ((Button) content.getChildAt(2)).getText().toString());
        assertEquals(List.of("show", "complete", "reward true 2"), app.events);

        content.getChildAt(1).performClick(); // the dialog's close
        VideoAdRecorder.await(() -> app.events.contains("close"));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("show", "complete", "reward true 2", "close"), app.events);
    }

    @Test
    public void hiddenTheCloseReachesTheAppAtOnce() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        FeedDialogUtils.preloadAgainDialog();
        VideoAdRecorder.await(() -> WaterfallAdManager.feedDialogPreloaded);
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/ad_config.json")), "UTF-8");
        // The replace depends on the asset's exact spacing; if the text differs, the config stays
        // unchanged and the asserts below fail.
        AdManagerImpl.getInstance().adConfig = AdConfig.instance(config.replace("\"hideAgainDialog\": false", "\"hideAgainDialog\": true"));

        VideoAdRecorder app = new VideoAdRecorder();
        FeedDialogUtils.showAgainDialog(app, null);
        // Cleared right after the call and before any assert, so the edited config does not stay
        // on the shared instance if an assert fails.
        AdManagerImpl.getInstance().adConfig = null;
        assertEquals(List.of("close"), app.events);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
