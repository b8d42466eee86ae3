package com.sysarel.coffeebook;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysarel.coffeebook.wxapi.WXEntryActivity;
import com.sysarel.coffeebook.wxapi.WeChatResponses;
import com.tencent.mm.opensdk.modelbase.BaseResp;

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

import stubserver.ConfigServer;
import stubserver.LogServer;

/**
 * Starts the app in its host, Robolectric, launches what Android would launch and prints what it did.
 * Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(AppHost.class));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The replacement servers, before the Application starts. */
    @BeforeClass
    public static void startServers() throws Exception {
        ConfigServer.start();
        LogServer.start();
    }

    @Test
    public void start() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast wx_login, code = " + intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));

        System.out.println("WeChat opens WXEntryActivity with a login response");
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatResponses.intent(app, WeChatResponses.login(BaseResp.ErrCode.ERR_OK, "demo-code"))).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WXEntryActivity finished: " + screen.isFinishing());
        for (String event : new String[] {"wx_login_page", "wx_login_status"}) {
            JSONObject log = LogServer.await(event, 15000);
            System.out.println("log service got " + event + ": " + (log == null ? "nothing" : log.toString()));
        }
    }
}
