/*
 * Drives the CSJ SDK's public entry points and checks what its listeners receive. Start fails
 * without an app id and succeeds with one. A reward video is loaded, given its listeners and
 * shown. Express ads follow the slot's ad count, or fail for a code id listed in
 * AdNetworkSettings.FAILING. Each test records listener calls as strings in one list and idles the
 * main looper before comparing it, so calls queued there have run.
 */
package com.bytedance.sdk.openadsdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.union.sdk.VideoAdRecorder;

import java.util.ArrayList;
import java.util.List;

import stubads.AdNetworkSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The CSJ SDK's bridges as its core uses them: config, slot and listeners pass through them. */
@RunWith(RobolectricTestRunner.class)
public class CsjBridgeTest {
    /**
     * Shared by all listeners of one test; JUnit creates a new instance for each test, so the list
     * starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void clearSettings() {
        // FAILING is static; clearing it after each test keeps a failing code id from reaching the
        // next test.
        AdNetworkSettings.FAILING.clear();
    }

    @Test
    public void startReadsTheAppIdThroughTheConfigBridge() {
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appName("app").build());
        TTAdSdk.start(callback());
        // The first config has no app id, so the first start fails with 4000; this one has app id
        // 5001, and the second start succeeds.
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("5001").build());
        TTAdSdk.start(callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail 4000", "success"), events);
    }

    @Test
    public void rewardVideoCallsTheListenerThroughTheBridgeInOrder() {
        AdSlot slot = new AdSlot.Builder().setCodeId("901").setAdCount(1).build();
        VideoAdRecorder rewards = new VideoAdRecorder();
        TTAdSdk.getAdManager().createAdNative(null).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                events.add("load " + ad.getMediaExtraInfo().get("price"));
                // The download listener is set inside the load callback, and its onIdle entry
                // appears right after the load entry.
                ad.setDownloadListener(downloads());
                ad.setRewardAdInteractionListener(rewards);
                ad.showRewardVideoAd(null);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("load 100", "idle"), events);
        // VideoAdRecorder keeps the reward listener's calls apart from events, so download calls
        // and playback calls are checked separately.
        assertEquals(List.of("show", "complete", "reward true 0 0", "arrived true 0", "close"), rewards.events);
    }

    @Test
    public void slotBridgeCarriesTheAdCountAndTheCodeIdThatFails() {
        AdNetworkSettings.FAILING.add("903");
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(null);
        adNative.loadNativeExpressAd(new AdSlot.Builder().setCodeId("902").setAdCount(3).build(), expressAds());
        // No ad count is set for 903, but the code id is in FAILING, so this load ends in error
        // 20001 instead of ads.
        adNative.loadNativeExpressAd(new AdSlot.Builder().setCodeId("903").build(), expressAds());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded 3", "error 20001"), events);
    }

    /**
     * Each helper below turns one kind of callback into an entry in events; the download listener
     * records only onIdle.
     */
    private TTAdNative.NativeExpressAdListener expressAds() {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                events.add("loaded " + ads.size());
            }
        };
    }

    private TTAdSdk.Callback callback() {
        return new TTAdSdk.Callback() {
            @Override
            public void success() {
                events.add("success");
            }

            @Override
            public void fail(int code, String msg) {
                events.add("fail " + code);
            }
        };
    }

    private TTAppDownloadListener downloads() {
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                events.add("idle");
            }

            @Override
            public void onDownloadActive(long total, long current, String file, String app) {
            }

            @Override
            public void onDownloadPaused(long total, long current, String file, String app) {
            }

            @Override
            public void onDownloadFailed(long total, long current, String file, String app) {
            }

            @Override
            public void onDownloadFinished(long total, String file, String app) {
            }

            @Override
            public void onInstalled(String file, String app) {
            }
        };
    }
}
