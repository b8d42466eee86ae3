package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubads.AdNetworkSettings;

@RunWith(RobolectricTestRunner.class)
public class VideoAdErrorsTest {
    /** In one order, as the caches fill: nothing cached yet, a failing network, then only expired ads. */
    @Test
    public void noAdALoadErrorAndExpiredAds() throws Exception {
        AdNetworkSettings.FAILING.add("tt-rw-1001");
        VideoAdRecorder.await(() -> true); // the networks started with the app finish starting
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();

        // no ad cached: the app is told, and the caches are filled
        VideoAdRecorder app = new VideoAdRecorder();
        AdUnionTool.getAdTool().showRewardVideoAd(activity, slot, app);
        assertEquals(List.of("error"), app.events);

        // CSJ's waterfall layer fails: the waterfall moves on to GDT's
        VideoAdRecorder.await(() -> WaterfallAdManager.rewardAdCache.containsKey(1001L) && !WaterfallAdManager.rewardAdCache.get(1001L).isEmpty());
        assertEquals("gdt-rw-1001", WaterfallAdManager.rewardAdCache.get(1001L).get(0).getAdInfo().unitId);

        // every cached ad expired: none is shown
        for (Map<Long, List<UnionRewardVideoAd>> cache : List.of(WaterfallAdManager.rewardAdCache, WaterfallAdManager.highestRewardCache,
                WaterfallAdManager.rewardPriorityCache, WaterfallAdManager.rewardBidCache)) {
            cache.values().forEach(ads -> ads.forEach(ad -> ad.getAdInfo().validTime = 1));
        }
        Thread.sleep(5);
        VideoAdRecorder late = new VideoAdRecorder();
        AdUnionTool.getAdTool().showRewardVideoAd(activity, slot, late);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error"), late.events);
    }
}
