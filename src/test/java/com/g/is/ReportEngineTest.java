/*
 * Runs the report engine against local config and log servers that are started once for the class.
 * The tests put events in and read what the log server received. They cover the fields added to
 * every log, the difference between an immediate send and a batched one, the refresh of expired
 * stored credentials, and what happens when the log service refuses a token. Credentials are kept
 * as JSON in the "d_data" preferences under "report_sdk_sls_config". token() reads them back from
 * there, so waiting on them needs no access to the engine's internals.
 */
package com.g.is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.adx.sdk.manager.SlsConfigManager;
import com.sysarel.coffeebook.wxapi.WXEntryActivity;
import com.sysarel.coffeebook.wxapi.WeChatResponses;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ConfigServer;
import stubserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class ReportEngineTest {
    /**
     * Both servers start once per class; each test then relies on the credentials the
     * Application's start fetched from them.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        ConfigServer.start();
        LogServer.start();
    }

    @Test
    public void weChatScreenEventReachesTheLogServiceWithDeviceAndAppFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The WeChat entry activity receives a successful login response, after which the app is
        // expected to log a wx_login_status event.
        Robolectric.buildActivity(WXEntryActivity.class,
                WeChatResponses.intent(app, WeChatResponses.login(BaseResp.ErrCode.ERR_OK, "code"))).create();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject log = LogServer.await("wx_login_status", 15000);
        assertNotNull(log);
        assertEquals("0", log.getString("errCode"));
        assertEquals("app_event", log.getString("__logstore__"));
        assertEquals("coffeebook", log.getString("__project__"));
        assertEquals("official", log.getString("channel_name"));
        assertEquals("1.0", log.getString("sdk_version"));
        assertEquals(app.getPackageName(), log.getString("package_name"));
        // Ids are checked by length only, 36 for the device id and 32 for the event id, because
        // their values change from run to run.
        assertEquals(36, log.getString("device_id").length());
        assertEquals(32, log.getString("event_id").length());
        assertTrue(log.has("version_name") && log.has("display_metrics") && log.has("network_type"));
        assertEquals("1.1.7", log.getString("report_sdk_ver"));
    }

    @Test
    public void sendEventNowSendsAtOnceAndAnEngineNotInitializedDropsEvents() throws Exception {
        awaitCredentials();
        // An engine that initialize has not run on has no producer (the packet timeout is 3 s).
        new ReportEngine().sendEvent("never_sent", Map.of("k", "v"));
        ReportEngine.getInstance().sendEventNow("sent_now", Map.of("k", "v"));

        // The 2 s wait is shorter than the 3 s packet timeout, so the event arriving shows that
        // sendEventNow did not wait for a batch.
        JSONObject log = LogServer.await("sent_now", 2000);
        assertNotNull(log);
        assertEquals("v", log.getString("k"));
        // 3.5 s outlasts the packet timeout, so a batched send would have arrived by now; null
        // shows the event was dropped.
        assertNull(LogServer.await("never_sent", 3500));
    }

    @Test
    public void expiredCredentialsAreRefreshedFromTheConfigServerBeforeSending() throws Exception {
        awaitCredentials();
        Context app = RuntimeEnvironment.getApplication();
        String stale = new JSONObject(Map.of("access_key_id", "old", "access_key_secret", "old", "token", "stale",
                "current_time", System.currentTimeMillis() / 1000 - 7200, "token_expire_time", 3600)).toString();
        app.getSharedPreferences("d_data", Context.MODE_PRIVATE).edit().putString("report_sdk_sls_config", stale).commit();
        // Initializing again makes the engine read the stale entry just written, while keeping the
        // config it already has.
        ReportEngine.initialize(app, ReportEngine.getInstance().config);
        ReportEngine.getInstance().sendEventNow("after_refresh", null);

        assertNotNull(LogServer.await("after_refresh", 15000));
        String refreshed = app.getSharedPreferences("d_data", Context.MODE_PRIVATE).getString("report_sdk_sls_config", "");
        assertNotEquals("stale", new JSONObject(refreshed).getString("token"));
    }

    @Test
    public void aRefusedTokenIsReplacedAndTheTenthRefusedSendIsReportedToTheConfigServer() throws Exception {
        awaitCredentials();
        // Waiting for the start's tt_sdk_init log keeps the start's own refusals out of the counts
        // below.
        assertNotNull(LogServer.await("tt_sdk_init", 15000));
        BlockingQueue<Integer> results = new ArrayBlockingQueue<>(100);
        ReportEngine.getInstance().config.setUserInfo(new UserInfo() {
            @Override
            public void onSendResult(int resultCode, int logBytes, String errorMessage, String slsCacheJson) {
                results.add(resultCode);
            }
        });
        forgetStartRefusals();
        Integer refused = LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED.code;
        String before = token();
        // With refused credentials the log service answers unauthorized, and that result reaches
        // onSendResult.
        ReportEngine.getInstance().updateCredentials("refused", "refused", "refused");
        ReportEngine.getInstance().sendEventNow("after_refusal", null);
        assertEquals(refused, results.poll(10, TimeUnit.SECONDS));
        // New credentials come on the main thread; the kept log goes again with them after the packet timeout.
        HouseAdServerRule.await(() -> !token().equals(before));
        assertNotNull(LogServer.await("after_refusal", 15000));

        ReportEngine.getInstance().updateCredentials("refused", "refused", "refused");
        // i counts refused sends, with after_refusal as the first; no error report may exist
        // before the tenth, and exactly one must exist after it.
        for (int i = 2; i <= 10; i++) {
            assertTrue(ConfigServer.errorReports.isEmpty());
            ReportEngine.getInstance().sendEventNow("refused", null);
            assertEquals(refused, results.poll(10, TimeUnit.SECONDS));
        }
        HouseAdServerRule.await(() -> !ConfigServer.errorReports.isEmpty());
        assertEquals(1, ConfigServer.errorReports.size());
        assertEquals("LOG_PRODUCER_SEND_UNAUTHORIZED", ConfigServer.errorReports.get(0).getString("resultCode"));
    }

    /**
     * The app's starts in this process sent events before their credentials came, which were refused: the
     * error count, the five-minute refresh and the one error report start afresh.
     */
    private static void forgetStartRefusals() throws Exception {
        field("lastTokenRefreshMillis").setLong(null, 0);
        field("errorCount").setInt(null, 0);
        field("reportingError").setBoolean(null, false);
        ConfigServer.errorReports.clear();
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = SlsConfigManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits for the credentials that the Application's start fetched. */
    private static void awaitCredentials() throws InterruptedException {
        HouseAdServerRule.await(() -> !token().isEmpty());
    }

    private static String token() {
        // Defaults to "{}", so while nothing is stored the token reads as empty and
        // awaitCredentials keeps waiting.
        String config = RuntimeEnvironment.getApplication().getSharedPreferences("d_data", Context.MODE_PRIVATE)
                .getString("report_sdk_sls_config", "{}");
        try {
            return new JSONObject(config).optString("token");
        } catch (JSONException e) {
            // Malformed stored JSON fails the test at once.
            throw new AssertionError(e);
        }
    }
}
