package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubads.AdNetworkSettings;

@RunWith(RobolectricTestRunner.class)
public class TimedBiddingTest {
    /** The config keeps 2 bids a round (newBiddingCache) and ends a round within 25 to 54 s (brc). */
    @Test
    public void aRoundKeepsTheBestBidsTellsTheOthersTheyLostAndStartsTheNext() throws Exception {
        AdNetworkSettings.ECPM.put("tt-rw-1001-bid", 9000);
        AdNetworkSettings.ECPM.put("gdt-rw-1001-bid", 8000);
        VideoAdRecorder.await(() -> true); // the networks started with the app finish starting
        AdUnionTool.getAdTool().loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build());
        VideoAdRecorder.await(() -> WaterfallAdManager.rewardBidCache.containsKey(1001L) && WaterfallAdManager.rewardBidCache.get(1001L).size() == 3);
        assertEquals(List.of(), AdNetworkSettings.NOTICES);

        // a second at a time, so that the next round (25 s or more) does not end too
        for (int second = 0; second < 60 && AdNetworkSettings.NOTICES.isEmpty(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        VideoAdRecorder.await(() -> WaterfallAdManager.rewardBidCache.get(1001L).size() == 5);

        // KS's lowest bid
        assertEquals(AdNetworkSettings.NOTICES.toString(), 1, AdNetworkSettings.NOTICES.size());
        assertTrue(AdNetworkSettings.NOTICES.get(0).startsWith("ks 31011 loss"));
        // the two kept and the next round's three
        assertEquals(5, WaterfallAdManager.rewardBidCache.get(1001L).size());
    }
}
