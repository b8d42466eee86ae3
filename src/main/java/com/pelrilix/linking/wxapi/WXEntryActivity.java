/*
 * Handles WeChat SDK callbacks in a bare activity that logs and tracks the result and then closes.
 * On success, a login response broadcasts its authorization code within the app, and a share
 * response shows a toast. Any error just finishes. Each status event carries Constants.mWXFrom,
 * which onDestroy resets.
 */
package com.pelrilix.linking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.AppLog;
import com.sysarel.coffeebook.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("WXTest", ">>>> WXEntryActivity = ");
        // requestWindowFeature only works before content is set, so it must stay above
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        // The SDK parses the launching intent and dispatches it to onReq or onResp below.
        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp resp) {
                AppLog.log("WXTest", "baseResp code = " + resp.errCode);
                AppLog.log("WXTest", "baseResp errStr = " + resp.errStr);
                AppLog.log("WXTest", "baseResp type = " + resp.getType());
                // Built and sent before the errCode check, so every outcome, including errors, is
                // tracked.
                HashMap<String, String> info = new HashMap<>();
                info.put("errCode", "" + resp.errCode);
                info.put("mWXFrom", Constants.mWXFrom);
                info.put("errStr", resp.errStr);
                info.put("type", "" + resp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", info);
                if (resp.errCode == 0) {
                    // 类型2为分享消息，其余按登录授权处理
                    if (resp.getType() != 2) {
                        // Any successful response other than a share is treated as an
                        // authorization response carrying a code.
                        String code = ((SendAuth.Resp) resp).code;
                        // Only the presence of the code is logged, not its value.
                        AppLog.log("WXTest", ">>>> code received = " + (code != null));
                        // Receivers registered through LocalBroadcastManager under the "wx_login"
                        // action in this process get the code in the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    } else {
                        // 分享
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-zero errCode closes the activity with no further handling beyond the
                    // tracked event.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so the next WeChat callback does not send the old source value.
        Constants.mWXFrom = "";
    }
}
