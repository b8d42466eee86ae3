/*
 * Runs a reward-video bidding round for slot 1001 against stub networks whose bids come from
 * AdNetworkSettings.ECPM, then shows the winner. It checks the win and loss notices collected in
 * AdNetworkSettings.NOTICES and the bid cache in WaterfallAdManager. The two static helpers are
 * shared with the other union tests.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubads.AdNetworkSettings;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    static List<String> notices(String kind) {
        // The kind is matched with a space on each side, so a notice such as one beginning "ks
        // 31011 loss" counts for "loss" only as a whole word.
        return AdNetworkSettings.NOTICES.stream().filter(notice -> notice.contains(" " + kind + " ")).collect(Collectors.toList());
    }

    static boolean cached(List<? extends com.lannevel.union.sdk.bidding.AdCache> ads, String cpm) {
        // A null list, as for a slot that was never cached, gives false instead of throwing.
        return ads != null && ads.stream().anyMatch(ad -> cpm.equals(ad.getCpm()));
    }

    @Test
    public void theHigherBidIsShownAndRewardedTheBiddersAreToldAndTheNextAdIsPreloaded() throws Exception {
        AdNetworkSettings.ECPM.put("tt-rw-1001-bid", 9000);
        AdNetworkSettings.ECPM.put("gdt-rw-1001-bid", 8000);
        AdNetworkSettings.ECPM.put("31011", 7000); // KS's bid, below the two that the cache keeps
        VideoAdRecorder.await(() -> true); // the networks started with the app finish starting
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();
        AdUnionTool.getAdTool().loadRewardVideoAd(slot);
        VideoAdRecorder.await(() -> WaterfallAdManager.rewardBidCache.containsKey(1001L) && WaterfallAdManager.rewardBidCache.get(1001L).size() == 3);

        // This is the bid for the ad loaded after the show; 9500 appears in the cache as cpm
        // "95.00".
        AdNetworkSettings.ECPM.put("tt-rw-1001-bid", 9500);
        VideoAdRecorder app = new VideoAdRecorder();
        AdUnionTool.getAdTool().showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get(), slot, app);
        VideoAdRecorder.await(() -> cached(WaterfallAdManager.rewardBidCache.get(1001L), "95.00"));
        FeedDialogUtils.dismissFeedDialog(); // the again dialog's close is the video's close
        VideoAdRecorder.await(() -> app.events.contains("close"));

        assertEquals(List.of("show", "complete", "reward true", "close"), app.events);
        assertEquals(1, notices("win").size());
        assertTrue(notices("win").get(0).startsWith("csj tt-rw-1001-bid win"));
        assertEquals(1, notices("loss").size());
        // Only KS, which bid below the two kept bids, is told it lost; GDT's cached bid gets no
        // notice.
        assertTrue(notices("loss").get(0).startsWith("ks 31011 loss"));
        assertTrue(cached(WaterfallAdManager.rewardBidCache.get(1001L), "95.00"));
    }
}
