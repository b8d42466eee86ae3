/*
 * Receives the WeChat SDK callback intent for this activity, hands it to the IWXAPI obtained from
 * WxUtils, and reports each stage to MultiProcessBoxTracker. A successful response of type 2 only
 * shows a toast. Other successful responses carry an auth code that is passed on as a local
 * "wx_login" broadcast. Every callback branch finishes the activity, and onDestroy clears the
 * shared Constants.mWXFrom that the status event reads.
 */
package com.mivetix.fysx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.LogUtil;
import com.sysarel.coffeebook.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("WXTest", ">>>> WXEntryActivity = ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();
        // handleIntent parses the launching intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }
            @Override
            public void onResp(BaseResp baseResp) {

                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> params = new HashMap<>();
                params.put("errCode", String.valueOf(baseResp.errCode));
                // mWXFrom is a static shared with other code; it is read here before onDestroy
                // resets it.
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", String.valueOf(baseResp.getType()));
                MultiProcessBoxTracker.onEvent("wx_login_status", params);
                // errCode 0 means success; any nonzero code is only tracked and the activity
                // closes.
                if (baseResp.errCode == 0) {
                    if (baseResp.getType() == 2) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Relies on every successful response whose type is not 2 being a
                        // SendAuth.Resp.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        LogUtil.log("WXTest", ">>>> code received");
                        // Only receivers registered through LocalBroadcastManager in this process
                        // for action "wx_login" get the code.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    finish();
                }


            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing it stops the next login or share flow from reporting this flow's source.
        Constants.mWXFrom = "";
    }
}
