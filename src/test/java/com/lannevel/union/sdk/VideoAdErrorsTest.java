/*
 * Checks that showing a reward video for slot 1001 with nothing cached tells the app listener
 * about an error at once, and that the same call fills the slot's reward cache.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdErrorsTest {
    @Test
    public void showingWithNoAdCachedTellsTheAppAndFillsTheCaches() throws Exception {
        VideoAdRecorder.await(() -> true); // the networks started with the app finish starting
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();

        VideoAdRecorder app = new VideoAdRecorder();
        // No load came first, so the cache for 1001 holds nothing when show is called.
        AdUnionTool.getAdTool().showRewardVideoAd(activity, slot, app);
        // The error is already there right after the call, before any wait.
        assertEquals(List.of("error"), app.events);

        VideoAdRecorder.await(() -> WaterfallAdManager.rewardAdCache.containsKey(1001L) && !WaterfallAdManager.rewardAdCache.get(1001L).isEmpty());
        assertTrue(WaterfallAdManager.rewardAdCache.containsKey(1001L) && !WaterfallAdManager.rewardAdCache.get(1001L).isEmpty());
    }
}
