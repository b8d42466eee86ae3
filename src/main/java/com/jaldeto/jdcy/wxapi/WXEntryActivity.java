/*
 * Receives the login or share result that WeChat's open SDK sends back, records it with
 * MultiProcessBoxTracker, and closes the activity on every path. onCreate prepares a layout with
 * no title bar, obtains the API from WxUtils, and hands the launching intent to handleIntent,
 * which calls onReq or onResp. After a successful login, the auth code goes to same-process
 * listeners through a local "wx_login" broadcast. After a successful share, a toast appears.
 * Constants.mWXFrom is shared static state that the tracker event reads and onDestroy clears.
 */
package com.jaldeto.jdcy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.uba8;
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
        uba8.ᛮ("WXTest", ">>>> WXEntryActivity = ");

        // This must run before setContentView, because Android forbids window feature requests
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.sysarel.coffeebook.R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(this);
        IWXAPI mIwxApi = wxUtils.getApi();
        mIwxApi.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // Requests are only tracked, then the activity closes without acting on them.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {

                uba8.ᛮ("WXTest", "baseResp code = " + baseResp.errCode);
                uba8.ᛮ("WXTest", "baseResp errStr = " + baseResp.errStr);
                uba8.ᛮ("WXTest", "baseResp type = " + baseResp.getType());

                // Values are stored as strings, for example type 2 becomes "2"; errStr can be
                // null.
                HashMap<String, String> params = new HashMap<>();
                params.put("errCode", baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", params);

                // Only an error code of 0 counts as success; every other code just finishes.
                if (baseResp.errCode == 0) {
                    if (baseResp.getType() == 2) { //分享返回
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                        String code = sendAuthResp.code;
                        // Only the presence of the code is logged.
                        uba8.ᛮ("WXTest", ">>>> code received = " + (code != null));

                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Only receivers in this process that are registered for "wx_login" get
                        // this intent, and they read the "code" extra from it.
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
        // Clears the static tag, so the next response handled here reports it empty unless it is
        // set again.
        Constants.mWXFrom = "";
    }
}
