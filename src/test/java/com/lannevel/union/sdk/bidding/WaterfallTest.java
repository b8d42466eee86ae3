package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubads.AdNetworkSettings;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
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
}
