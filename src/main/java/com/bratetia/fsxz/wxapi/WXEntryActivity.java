/*
 * Receives the result WeChat hands back to the app, reports it through MultiProcessBoxTracker, and
 * closes itself. onCreate passes the launching intent to the API from WxUtils, which calls back
 * onReq or onResp. A successful response that is not type 2 has its code forwarded as a local
 * "wx_login" broadcast. Constants.mWXFrom is shared static state: it is read into each status
 * event and cleared in onDestroy.
 */
package com.bratetia.fsxz.wxapi;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        // Each callback below ends with finish(), so the activity lasts only as long as one
        // dispatch.
        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                uba8.ᛮ("WXTest", "baseResp code = " + baseResp.errCode);
                uba8.ᛮ("WXTest", "baseResp errStr = " + baseResp.errStr);
                uba8.ᛮ("WXTest", "baseResp type = " + baseResp.getType());
                // All four values are stored as strings; errCode and type become strings by
                // concatenation with "".
                HashMap<String, String> statusMap = new HashMap<>();
                statusMap.put("errCode", "" + baseResp.errCode);
                statusMap.put("mWXFrom", Constants.mWXFrom);
                statusMap.put("errStr", baseResp.errStr);
                statusMap.put("type", "" + baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", statusMap);
                // Only errCode 0 reaches the success branches; any other code is just reported
                // above and the activity closes.
                if (baseResp.errCode == 0) {
                    if (baseResp.getType() == 2) {
                        // finish() only schedules the close, so the toast that follows, built with
                        // this activity as context, still shows.
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // This cast holds only if every successful response whose type is not 2 is
                        // a SendAuth.Resp.
                        SendAuth.Resp auth = (SendAuth.Resp) baseResp;
                        String code = auth.code;
                        uba8.ᛮ("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // LocalBroadcastManager delivers only to receivers registered in this
                        // app's process for the "wx_login" action.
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
        // After this reset, the next status event carries an empty mWXFrom unless something sets
        // it again first.
        Constants.mWXFrom = "";
    }
}
