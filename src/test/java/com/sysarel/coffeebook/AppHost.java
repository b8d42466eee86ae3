/*
 * Runs the app inside Robolectric from a plain main method by handing this class to JUnit, so one
 * scripted launch gets a full Android environment. Before anything else it starts local servers
 * for config, logs, device ids, conversions and house ads. start launches LauncherActivity, then
 * registers a wx_login receiver before giving WXEntryActivity a login response, so the broadcast
 * is caught. It then waits on LogServer for two login events and polls ShadowLog for DeviceId
 * lines. houseAds waits for the saved house-ad config, loads three ad types and gathers one line
 * per ad in a list shared by their callbacks. Everything is printed, and nothing is asserted.
 */
package com.sysarel.coffeebook;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.sysarel.coffeebook.wxapi.WXEntryActivity;
import com.sysarel.coffeebook.wxapi.WeChatResponses;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.ConfigServer;
import stubserver.ConversionCollector;
import stubserver.DeviceCollectorServer;
import stubserver.HouseAdServer;
import stubserver.LogServer;

/**
 * Starts the app in its host, Robolectric, launches what Android would launch and prints what it did.
 * Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        // Request.aClass runs every @Test here under the runner named by @RunWith, which creates
        // the Application for each test after @BeforeClass has run.
        Result result = new JUnitCore().run(Request.aClass(AppHost.class));
        // Failure traces are printed first; the exit status is then 0 only if every test passed,
        // and 1 otherwise.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The replacement servers, before the Application starts. */
    @BeforeClass
    public static void startServers() throws Exception {
        // Three servers start through static methods and the collector through an instance. The
        // HouseAdServer instance is not kept, so nothing here stops it before the process exits.
        ConfigServer.start();
        LogServer.start();
        DeviceCollectorServer.start();
        new ConversionCollector().start();
        new HouseAdServer(18082, Path.of("src/main/assets/ad_config.json"));
    }

    @Test
    public void start() throws InterruptedException {
        System.out.println("Android starts the launcher, LauncherActivity");
        // setup() runs the whole create-to-resume sequence; the idle then runs what was posted to
        // the main looper, so the launcher's log lines exist before they are printed.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.getLogsForTag(LauncherActivity.TAG).forEach(log -> System.out.println("launcher: " + log.msg));

        Context app = RuntimeEnvironment.getApplication();
        // The receiver must be registered before WXEntryActivity is built, because the broadcast
        // is sent while the activity is created and idled; a receiver registered afterwards would
        // miss it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast wx_login, code = " + intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));

        System.out.println("WeChat opens WXEntryActivity with a login response");
        // Only create() is called; the idle that follows is enough for the activity to read the
        // ERR_OK response carrying code "demo-code", and isFinishing shows whether it then
        // finished.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatResponses.intent(app, WeChatResponses.login(BaseResp.ErrCode.ERR_OK, "demo-code"))).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WXEntryActivity finished: " + screen.isFinishing());
        for (String event : new String[] {"wx_login_page", "wx_login_status"}) {
            // Each event gets its own wait of up to 15000 ms, so the two waits can add up to 30 s;
            // a null answer is printed as "nothing".
            JSONObject log = LogServer.await(event, 15000);
            System.out.println("log service got " + event + ": " + (log == null ? "nothing" : log.toString()));
        }
        // Up to 100 rounds of 100 ms, about 10 s of real time, ending as soon as a DeviceId entry
        // appears; a plain sleep is used instead of idling the looper.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("DeviceId").isEmpty(); i++) {
            Thread.sleep(100);
        }
        ShadowLog.getLogsForTag("DeviceId").forEach(log -> System.out.println("device registered: " + log.msg));
        houseAds();
    }

    /**
     * The house ads: the config the Application fetched, a splash counting down, a draw video, a reward video, and
     * the splash's countdown end as the log service got it.
     */
    private void houseAds() throws InterruptedException {
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        // The fallback "{}" treats a missing key and an empty saved config the same way, so the
        // wait ends only once a non-empty config has been stored.
        HouseAdServerRule.await(() -> !preferences.getString("liquid_ad_config", "{}").equals("{}"));
        System.out.println("house-ad config fetched; splash slot timeout " + manager.getSlotTimeout(1003));
        // Each listener below adds exactly one entry, on success or on error, so the list reaches
        // three only once all three loads have answered.
        List<Object> ads = new ArrayList<>();
        manager.loadSplashAd(new LiquidAdSlot.Builder().setSlotId(1003).build(), new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                ads.add("splash error " + code);
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                TextView jump = ad.getView().findViewById(com.lannevel.adx.sdk.R.id.splash_jump_button);
                System.out.println("splash shown: " + jump.getText());
                // idleFor moves the main looper's clock 5 s forward inside onLoad, so the jump
                // button's text read on the next line shows the countdown after it has run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                ads.add("splash counted down to: " + jump.getText());
            }
        }, 3000);
        manager.loadDrawVideoAd(new LiquidAdSlot.Builder().setSlotId(1005).build(), new LiquidDrawVideoAd.DrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ads.add("draw video error " + code);
            }

            @Override
            public void onLoad(List<LiquidDrawVideoAd> loaded) {
                // Only the first ad of the list is rendered and reported; an empty list would
                // throw IndexOutOfBoundsException here instead of adding an entry.
                loaded.get(0).render();
                ads.add("draw video rendered: " + loaded.get(0).getTitle() + ", " + loaded.get(0).getVideoUrl());
            }
        });
        manager.loadRewardVideoAd(new LiquidAdSlot.Builder().setSlotId(1001).build(), new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ads.add("reward video error " + code);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
                ads.add("reward video loaded, payload " + ad.getPayload());
            }
        }, false);
        // Once three entries are present they are printed in the order the callbacks added them,
        // which need not be the order of the load calls.
        HouseAdServerRule.await(() -> ads.size() == 3);
        ads.forEach(System.out::println);
        JSONObject timeover = LogServer.await("ad_timeover", 15000);
        System.out.println("log service got ad_timeover: " + (timeover == null ? "nothing" : timeover.toString()));
    }
}
