/*
 * Checks the house-ad SDK end to end against a local server on port 18082. The ad config is
 * fetched, stored and read back. A reward video and a feed ad are loaded from the app's bundled
 * config, then shown or clicked. With no server running, both a config fetch and an ad request
 * fail with -1. Listener calls are recorded as strings in results, and HouseAdServerRule.await
 * idles the main looper until the expected calls arrive.
 */
package com.lannevel.adx.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ad.web.X5WebViewActivity;
import com.lannevel.adx.sdk.manager.AdManagerImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HouseAdServer;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * A minimal config: the tt app id, forbidPerm false, and one waterfall for slot 1001 with a
     * single adx source whose unit id is adx-1001.
     */
    private static final String SERVED = "{\"data\":{\"as\":{\"appIds\":{\"tt\":\"served-tt\"},\"forbidPerm\":false,"
            + "\"wf\":[{\"sid\":1001,\"so\":[{\"id\":\"adx\",\"si\":\"adx-1001\",\"pos\":1}]}]}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> results = new ArrayList<>();

    private ConfigBackListener configListener() {
        return new ConfigBackListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        };
    }

    private LiquidRewardVideoAd.RewardVideoAdListener rewardListener(List<LiquidRewardVideoAd> ads) {
        return new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                results.add("error " + code);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
                ads.add(ad);
            }
        };
    }

    @Test
    public void configIsFetchedStoredAndRead() throws Exception {
        Path config = folder.newFile("served.json").toPath();
        Files.writeString(config, SERVED);
        HouseAdServer server = new HouseAdServer(18082, config);
        try {
            LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
            manager.uploadConfig(configListener());
            // await stops after about 10 s without failing; the assertion on results afterwards
            // catches a fetch that never answered.
            HouseAdServerRule.await(() -> !results.isEmpty());
        } finally {
            server.stop();
        }
        // The server has been stopped by this point, so these reads come from the config that the
        // fetch stored.
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        assertEquals(List.of("success"), results);
        assertEquals("served-tt", manager.getAppIds().get("tt"));
        // Slot 1001 leads to the waterfall entry with sid 1001, whose adx source gives si
        // adx-1001.
        assertEquals("adx-1001", manager.getAdUnitId(1001, "adx"));
        assertTrue(!manager.isForbidPerm());
        // The next test's preferences are fresh; the shared manager must not keep this config.
        AdManagerImpl.getInstance().adConfig = null;
    }

    @Test
    public void rewardVideoIsLoadedAndShown() throws Exception {
        HouseAdServer server = new HouseAdServer(18082, Path.of("src/main/assets/ad_config.json"));
        List<LiquidRewardVideoAd> ads = new ArrayList<>();
        try {
            AdTool.getAdTool().getAdxManager().loadRewardVideoAd(new LiquidAdSlot.Builder().setSlotId(1001).build(), rewardListener(ads), false);
            // Either outcome ends the wait; after an error, ads stays empty and ads.get(0) below
            // fails the test.
            HouseAdServerRule.await(() -> !ads.isEmpty() || !results.isEmpty());
        } finally {
            server.stop();
        }
        LiquidRewardVideoAd ad = ads.get(0);
        assertEquals("ownflow", ad.getPayload());
        assertTrue(ad.getAdxBackupList().isEmpty());

        ad.setInteractionListener(new LiquidRewardVideoAd.InteractionListener() {
            @Override
            public void onAdShow() {
                results.add("show");
            }

            @Override
            public void onAdClick(int clickType) {
            }

            @Override
            public void onAdClose() {
                results.add("close");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify() {
            }
        });
        // Showing opens a dialog; dismissing it is what leads to onAdClose.
        ad.showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get(), false);
        ShadowDialog.getLatestDialog().dismiss();
        HouseAdServerRule.await(() -> results.size() == 2);
        assertEquals(List.of("show", "close"), results);
    }

    @Test
    public void feedAdIsLoadedAndItsClickOpensTheLandingPage() throws Exception {
        HouseAdServer server = new HouseAdServer(18082, Path.of("src/main/assets/ad_config.json"));
        List<LiquidFeedAd> ads = new ArrayList<>();
        try {
            AdTool.getAdTool().getAdxManager().loadFeedAd(new LiquidAdSlot.Builder().setSlotId(1004).build(), new LiquidFeedAd.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    results.add("error " + code);
                }

                @Override
                public void onLoad(List<LiquidFeedAd> loaded) {
                    ads.addAll(loaded);
                }
            });
            HouseAdServerRule.await(() -> !ads.isEmpty() || !results.isEmpty());
        } finally {
            server.stop();
        }
        LiquidFeedAd ad = ads.get(0);
        assertEquals("House feed ad 1004", ad.getTitle());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container is both the view that is watched and the view that is clicked, so
        // performClick runs the click path at once.
        ad.registerInteraction(container, container, () -> results.add("click"));
        container.performClick();

        assertEquals(List.of("click"), results);
        // Only the intent is checked, so the landing URL on the stopped server is never loaded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18082/landing/1004", started.getStringExtra("url"));
    }

    @Test
    public void unreachableServerFailsConfigAndAdRequests() throws Exception {
        List<LiquidRewardVideoAd> ads = new ArrayList<>();
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        // No server listens on 18082 in this test, so both requests fail.
        manager.uploadConfig(configListener());
        manager.loadRewardVideoAd(new LiquidAdSlot.Builder().setSlotId(1001).build(), rewardListener(ads), false);
        HouseAdServerRule.await(() -> results.size() == 2);
        // The two callbacks may arrive in either order, so the list is sorted before comparing.
        assertEquals(List.of("error -1", "failed -1"), results.stream().sorted().toList());
        assertTrue(ads.isEmpty());
    }
}
