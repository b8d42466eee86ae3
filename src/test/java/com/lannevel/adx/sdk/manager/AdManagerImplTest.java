/*
 * Checks where AdManagerImpl takes its config from. It uses the bundled asset until a config
 * string is stored in shared preferences under "liquid_ad_config", and a local JSON file passed to
 * setLocalConfig once the SDK has been initialised in debug mode. Each new AdManagerImpl reads the
 * config on its first call, so a test builds a fresh one after changing what is stored. It also
 * checks the error a load gets for an unknown slot and the page that complaint opens.
 */
package com.lannevel.adx.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ad.web.X5WebViewActivity;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerImplTest {
    /**
     * Has a tt app id and one waterfall for slot 7, with values unlike the asset's, so a lookup
     * shows which source answered.
     */
    private static final String STORED = "{\"data\":{\"as\":{\"appIds\":{\"tt\":\"stored-tt\"},"
            + "\"wf\":[{\"sid\":7,\"so\":[{\"id\":\"gdt\",\"si\":\"stored-gdt\",\"pos\":1}]}]}}}";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheAssetUntilAConfigIsStored() {
        AdManagerImpl asset = new AdManagerImpl();
        assertEquals("gdt-rw-1001", asset.getAdUnitId(1001, "gdt"));
        assertEquals("tt-app", asset.getAppIds().get("tt"));

        SharedPreferencesHelper.getInstance(context).putString("liquid_ad_config", STORED);
        AdManagerImpl stored = new AdManagerImpl();
        assertEquals("stored-gdt", stored.getAdUnitId(7, "gdt"));
        // The stored config replaces the asset outright: slot 1001, present only in the asset, now
        // has no gdt unit.
        assertEquals("", stored.getAdUnitId(1001, "gdt"));
    }

    @Test
    public void localConfigFileReplacesTheConfigInDebugOnly() throws Exception {
        File file = File.createTempFile("ad_config", ".json");
        Files.writeString(file.toPath(), STORED);
        AdManagerImpl manager = new AdManagerImpl();
        assertEquals("tt-app", manager.getAppIds().get("tt"));

        manager.setLocalConfig(file.getPath());
        // Before init with debug set to true, the file path is ignored.
        assertEquals("tt-app", manager.getAppIds().get("tt"));

        AdTool.getAdTool().init(context, true);
        manager.setLocalConfig(file.getPath());
        assertEquals("stored-tt", manager.getAppIds().get("tt"));

        // With "{}" stored, RESET drops the local file and the asset's values come back.
        SharedPreferencesHelper.getInstance(context).putString("liquid_ad_config", "{}");
        manager.setLocalConfig("RESET");
        assertEquals("tt-app", manager.getAppIds().get("tt"));
    }

    @Test
    public void loadFailsForASlotTheConfigLacks() {
        List<Integer> codes = new ArrayList<>();
        LiquidRewardVideoAd.RewardVideoAdListener listener = new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                codes.add(code);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
            }
        };
        new AdManagerImpl().loadRewardVideoAd(new LiquidAdSlot.Builder().setSlotId(999).build(), listener, false);
        // The error arrives during the call itself, since the assert follows with no wait.
        assertEquals(List.of(60005), codes);

        // A splash load as a manager's first call reads the config too.
        new AdManagerImpl().loadSplashAd(new LiquidAdSlot.Builder().setSlotId(999).build(), new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                codes.add(code);
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
            }
        }, 0);
        assertEquals(List.of(60005, 60005), codes);
    }

    @Test
    public void complaintOpensTheConfiguredPage() {
        new AdManagerImpl().complaint();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The url extra points at the complaint path on the local test server.
        assertEquals("http://127.0.0.1:18082/complaint", started.getStringExtra("url"));
    }
}
