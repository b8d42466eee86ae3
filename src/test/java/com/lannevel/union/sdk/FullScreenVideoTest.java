package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.bidding.BiddingVideoLoader;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubads.AdNetworkSettings;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {
    /** GDT's express feed ad bids higher than CSJ's full-screen video and is shown full screen, in the dialog. */
    @Test
    public void theHigherBidAFeedAdIsShownFullScreenTheBiddersAreToldAndTheNextAdIsPreloaded() throws Exception {
        AdNetworkSettings.ECPM.put("gdt-frw-1002-bid", 9000);
        AdNetworkSettings.ECPM.put("tt-fs-1002-bid", 8000);
        VideoAdRecorder.await(() -> true); // the networks started with the app finish starting
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1002).setAdCount(1).build();
        AdUnionTool.getAdTool().loadFullScreenVideoAd(slot);
        VideoAdRecorder.await(() -> WaterfallAdManager.fullScreenBidCache.containsKey(1002L) && WaterfallAdManager.fullScreenBidCache.get(1002L).size() == 2);

        VideoAdRecorder app = new VideoAdRecorder();
        AdUnionTool.getAdTool().showFullScreenVideoAd(Robolectric.buildActivity(Activity.class).setup().get(), slot, app);
        VideoAdRecorder.await(() -> !app.events.isEmpty() && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdNetworkSettings.ECPM.put("gdt-frw-1002-bid", 9500);
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(content.getChildCount() - 1).performClick();
        VideoAdRecorder.await(() -> RewardVideoTest.cached(WaterfallAdManager.fullScreenBidCache.get(1002L), "95.00"));

        // closed at once: watched too short for the reward
        assertEquals(List.of("show", "reward false", "close"), app.events);
        assertEquals(1, RewardVideoTest.notices("win").size());
        assertTrue(RewardVideoTest.notices("win").get(0).startsWith("gdt gdt-frw-1002-bid win"));
        // CSJ's bid, kept cached for a later show, is not told it lost
        assertEquals(List.of(), RewardVideoTest.notices("loss"));
        assertTrue(RewardVideoTest.cached(WaterfallAdManager.fullScreenBidCache.get(1002L), "95.00"));
    }

    /** A bidding entry of the draw full-screen type is requested as a full-screen video, as the waterfall's is. */
    @Test
    public void aDrawBiddingEntryIsRequestedAsAFullScreenVideo() throws Exception {
        VideoAdRecorder.await(() -> true); // the networks started with the app finish starting
        List<UnionFullScreenVideoAd> loaded = new CopyOnWriteArrayList<>();
        AdSetting.Data.As.Wf.Bso draw = new AdSetting.Data.As.Wf.Bso(new JSONObject()
                .put("id", "gdt").put("si", "gdt-drw-1002-bid").put("vt", 1800000).put("vat", "drw"));
        BiddingVideoLoader.loadBidding(new UnionAdSlot.Builder().setSlotId(1002).setAdCount(1).build(), draw, null,
                new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                    public void onLoad(UnionFullScreenVideoAd ad) {
                        loaded.add(ad);
                    }

                    public void onError(int code, String msg) {
                    }
                });
        VideoAdRecorder.await(() -> !loaded.isEmpty());
        assertEquals(1, loaded.size());
        assertEquals("gdt-drw-1002-bid", loaded.get(0).getAdInfo().unitId);
    }
}
