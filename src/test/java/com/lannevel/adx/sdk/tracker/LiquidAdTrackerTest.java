/*
 * Loads a house splash ad for slot 1003 and a house feed ad for slot 1004 at once, skips the
 * splash through its jump button and clicks the feed ad's registered container. It then waits on
 * the stub LogServer for the events those actions should report. ConfigServer is started as well,
 * and both servers are started once per class before any test.
 */
package com.lannevel.adx.sdk.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ConfigServer;
import stubserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class LiquidAdTrackerTest {
    @Rule
    public HouseAdServerRule server = new HouseAdServerRule();

    @BeforeClass
    public static void startServers() throws Exception {
        ConfigServer.start();
        LogServer.start();
    }

    @Test
    public void houseSplashShownAndSkippedAndFeedAdClickedReachTheLogService() throws Exception {
        List<Object> ads = new ArrayList<>();
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        // Called before the load, as in the splash test; its result is unused.
        manager.getSlotTimeout(1003);
        manager.loadSplashAd(new LiquidAdSlot.Builder().setSlotId(1003).build(), new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                ads.add("splash error " + code);
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                ads.add(ad);
            }
        }, 3000);
        manager.loadFeedAd(new LiquidAdSlot.Builder().setSlotId(1004).build(), new LiquidFeedAd.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                ads.add("feed error " + code);
            }

            @Override
            public void onLoad(List<LiquidFeedAd> loaded) {
                ads.addAll(loaded);
            }
        });
        // Errors are added as strings, so two entries arrive either way; a failed load then fails
        // at findFirst().get() below.
        HouseAdServerRule.await(() -> ads.size() == 2);
        LiquidSplashAd splash = (LiquidSplashAd) ads.stream().filter(LiquidSplashAd.class::isInstance).findFirst().get();
        splash.getView().findViewById(R.id.splash_jump_button).performClick();
        LiquidFeedAd feed = (LiquidFeedAd) ads.stream().filter(LiquidFeedAd.class::isInstance).findFirst().get();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container is passed for both registered views, so clicking it counts as a click on
        // the ad.
        feed.registerInteraction(container, container, null);
        container.performClick();

        for (String event : new String[] {"ad_show", "ad_skip"}) {
            // Each event gets up to 15000 ms to reach the log server; a null result means it never
            // arrived.
            JSONObject log = LogServer.await(event, 15000);
            assertNotNull(event, log);
            assertEquals(splash.getUuid(), log.getString("uuid"));
            assertEquals("1003", log.getString("slot_id"));
        }
        JSONObject click = LogServer.await("ad_click", 15000);
        assertNotNull(click);
        assertEquals("1004", click.getString("slot_id"));
        assertEquals("adx", click.getString("source"));
        // The click log names the ad source and the served ad's id.
        assertEquals("1004001", click.getString("ad_id"));
    }
}
