package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.VideoAdRecorder;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubads.AdNetworkSettings;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    /** The networks of slot 1001's waterfall before the house ads, in the config's order, and their code ids. */
    private static final List<String> NETWORKS = List.of("tt", "gdt", "ks", "ssp", "smb", "noah", "op", "hw", "pdd");
    private static final List<String> CODE_IDS = List.of("tt-rw-1001", "gdt-rw-1001", "31001", "ssp-rw-1001", "smb-rw-1001",
            "noah-rw-1001", "op-rw-1001", "hw-rw-1001", "pdd-rw-1001");
    private final List<UnionRewardVideoAd> loaded = new CopyOnWriteArrayList<>();
    private final List<UnionFullScreenVideoAd> fullScreenLoaded = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();

    private final UnionRewardVideoAd.UnionRewardVideoAdListener listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            loaded.add(ad);
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code + " " + msg);
        }
    };

    private final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            fullScreenLoaded.add(ad);
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code + " " + msg);
        }
    };

    /** An interstitial's or feed ad's load listener: keeps the ad type with "loaded" or the error code in errors. */
    private class LoadListener implements UnionInteractionAd.UnionInteractionAdListener, UnionFeedAd.UnionFeedAdListener {
        private final String adType;

        LoadListener(String adType) {
            this.adType = adType;
        }

        @Override
        public void onLoad(List ads) {
            errors.add(adType + " loaded");
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(adType + " " + code);
        }
    }

    @After
    public void reset() {
        AdNetworkSettings.FAILING.clear();
        WaterfallAdManager.rewardAdCache.clear();
    }

    /** Runs the main looper until the waterfall's worker threads have answered. */
    private void awaitAnswer() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        HouseAdServerRule.await(() -> !loaded.isEmpty() || !fullScreenLoaded.isEmpty() || !errors.isEmpty());
    }

    /** Walks the configured waterfall of the slot: 1001 holds reward videos, 1002 full-screen videos. */
    private void loadSlot(long slotId) throws InterruptedException {
        TtAdLoader.init(RuntimeEnvironment.getApplication(), "tt-app", true, null);
        shadowOf(Looper.getMainLooper()).idle();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).build();
        WaterfallAdManager.loadRewardWaterfall(WaterfallAdManager.getInstance(),
                AdErrorReporter.toCopyOnWriteList(AdErrorReporter.getWfSoList(slotId)), slot, listener, fullScreenListener);
        awaitAnswer();
    }

    @Test
    public void theFirstLayerThatFillsIsLoadedAndCached() throws Exception {
        loadSlot(1001);

        assertEquals(1, loaded.size());
        assertEquals("tt", loaded.get(0).source());
        assertTrue(WaterfallAdManager.rewardAdCache.get(1001L).contains(loaded.get(0)));
    }

    @Test
    public void aLoadErrorMovesTheWaterfallToTheNextNetwork() throws Exception {
        AdNetworkSettings.FAILING.add("tt-rw-1001");

        loadSlot(1001);

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("gdt", loaded.get(0).source());
        assertEquals("gdt-rw-1001", loaded.get(0).getAdInfo().unitId);
    }

    /**
     * Each network of slot 1001's waterfall fills in turn, the layers before it and the bids failing; the show
     * picks its ad from the cache and the app hears the network's show events (pdd's SDK tells only the completion).
     * From the last layer up, so that an ad the close preloads is priced below the next network's.
     */
    @Test
    public void eachNetworkFillsInTurnAndItsAdShowsRewardsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();
        for (int i = NETWORKS.size() - 1; i >= 0; i--) {
            String network = NETWORKS.get(i);
            AdNetworkSettings.FAILING.addAll(List.of("tt-rw-1001-bid", "gdt-rw-1001-bid", "31011"));
            AdNetworkSettings.FAILING.addAll(CODE_IDS);
            AdNetworkSettings.FAILING.remove(CODE_IDS.get(i));
            loaded.clear();

            loadSlot(1001);
            assertEquals(network, loaded.get(0).source());
            VideoAdRecorder app = new VideoAdRecorder();
            AdUnionTool.getAdTool().showRewardVideoAd(activity, slot, app);
            String last = "pdd".equals(network) ? "complete" : "close";
            VideoAdRecorder.await(() -> app.events.contains(last));

            assertTrue(network + " " + app.events, app.events.containsAll("pdd".equals(network) ? List.of("complete") : List.of("show", "reward true", "close")));
        }
    }

    /**
     * A slot the config lacks falls back to tt with no code id, which the network refuses; a reward waterfall whose
     * layers all fail, op's on the way, ends in an error rather than waiting at op.
     */
    @Test
    public void anUnknownSlotAndAWaterfallOfFailingLayersEndInAnError() throws Exception {
        TtAdLoader.init(RuntimeEnvironment.getApplication(), "tt-app", true, null);
        shadowOf(Looper.getMainLooper()).idle();
        AdUnionTool.getAdTool().loadInteractionAd(new UnionAdSlot.Builder().setSlotId(9001).setAdCount(1).build(), new LoadListener("interstitial"));
        AdUnionTool.getAdTool().loadFeedAd(new UnionAdSlot.Builder().setSlotId(9002).setAdCount(1).build(), new LoadListener("feed"));
        VideoAdRecorder.await(() -> errors.size() == 2);
        assertTrue(errors.toString(), errors.containsAll(List.of("interstitial 20001", "feed 20001"))); // CSJ's no-ad error

        AdNetworkSettings.FAILING.addAll(CODE_IDS);
        loadSlot(1001);
        VideoAdRecorder.await(() -> errors.size() == 3);

        assertEquals(3, errors.size()); // the last layer's (the house ads, whose server is not running here)
        assertTrue(loaded.isEmpty());
    }
}
