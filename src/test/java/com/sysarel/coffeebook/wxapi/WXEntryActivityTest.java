/*
 * Checks how WXEntryActivity handles the intents built by WeChatResponses. A successful login
 * broadcasts its code on wx_login and finishes the activity, while a cancelled response or a
 * request only finishes it. A receiver registered before each test collects the codes into a list.
 * JUnit creates a new instance for every test, so each test starts with an empty list.
 */
package com.sysarel.coffeebook.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final List<String> codes = new ArrayList<>();
    private Context context;

    @Before
    public void listen() {
        context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));
    }

    @Test
    public void loginResponseBroadcastsTheCodeAndFinishes() {
        // mWXFrom is a static value set before the launch, and the check after destroy() expects
        // it to be back to "".
        Constants.mWXFrom = "login_button";
        ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatResponses.intent(context, WeChatResponses.login(BaseResp.ErrCode.ERR_OK, "auth-code-1"))).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("auth-code-1"), codes);
        // The code must be broadcast exactly once, and the activity must be finishing after a
        // single idle.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // This is checked only after destroy(), so it holds once the activity has been destroyed,
        // not merely finished.
        assertEquals("", Constants.mWXFrom);
    }

    @Test
    public void cancelledResponseOrARequestOnlyFinishes() {
        ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatResponses.intent(context, WeChatResponses.login(BaseResp.ErrCode.ERR_USER_CANCEL, null))).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(codes.isEmpty());
        assertTrue(screen.get().isFinishing());

        ActivityController<WXEntryActivity> launched = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatResponses.intent(context, new LaunchFromWX.Req())).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(codes.isEmpty());
        assertTrue(launched.get().isFinishing());
    }
}
