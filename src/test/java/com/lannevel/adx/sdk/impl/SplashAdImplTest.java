/*
 * Loads a house splash ad for slot 1003, attaches an interaction listener, then drives the main
 * looper forward with Robolectric to check the skip button's countdown label and the events the ad
 * reports. Load errors and later interaction events share the events list, so an error, a show, a
 * skip or a time-over all land there in the order they happen.
 */
package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdImplTest {
    @Rule
    public HouseAdServerRule server = new HouseAdServerRule();

    @Test
    public void splashIsRenderedAndCountsDownToItsClose() throws Exception {
        List<LiquidSplashAd> loaded = new ArrayList<>();
        List<String> events = new ArrayList<>();
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        // The result is unused; only the call ahead of the load matters.
        manager.getSlotTimeout(1003);
        manager.loadSplashAd(new LiquidAdSlot.Builder().setSlotId(1003).build(), new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                loaded.add(ad);
            }
        }, 3000);
        // Waiting on either list stops a failed load from holding up the poll; loaded.get(0) then
        // fails while events holds the error code.
        HouseAdServerRule.await(() -> !loaded.isEmpty() || !events.isEmpty());

        LiquidSplashAd ad = loaded.get(0);
        ad.setInteractionListener(new LiquidSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                events.add("click");
            }

            @Override
            public void onAdShow(View view) {
                events.add("show");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeover");
            }
        });
        View view = ad.getView();
        TextView jump = view.findViewById(R.id.splash_jump_button);
        // The label starts at 5 and loses one per second of looper time: 2.1 s later it reads 3,
        // and after 3 s more it reads 1.
        assertEquals("跳过 5", jump.getText().toString());
        assertTrue(ad.getExtraInfo().contains("\"slot_id\":1003"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("跳过 3", jump.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("跳过 1", jump.getText().toString());
        // Show and skip are recorded, and no time-over.
        assertEquals(List.of("show", "skip"), events);
    }
}
