/*
 * Receives the result the WeChat app sends back, records it as tracking events and, for a
 * successful login, passes the authorization code on by local broadcast. onCreate builds the SDK
 * handle through WxUtils and passes it the launching intent, which is dispatched to onReq or
 * onResp. Each callback path finishes the activity. onResp copies the shared static
 * Constants.mWXFrom into its event, and onDestroy clears that field afterwards.
 */
package com.fennetra.kxsgd.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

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

        // Logged before the intent is parsed, so the page event is recorded even if no callback
        // follows.
        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils utils = new WxUtils(this);
        utils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler(){

            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                // The event map holds only strings, so the numeric code and type are turned into
                // text by concatenation; for example, errCode 0 becomes "0".
                Map<String, String> eventList = new HashMap<String, String>();
                eventList.put("errCode", "" + baseResp.errCode);
                eventList.put("mWXFrom", Constants.mWXFrom);
                eventList.put("errStr", baseResp.errStr);
                eventList.put("type", "" + baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", eventList);
                // Zero is the success code; any nonzero code only closes the activity, after the
                // status event above has been sent.
                if (baseResp.errCode == 0) {
                    // type 2 is a share response, anything else is treated as a login
                    if (baseResp.getType() == 2){
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else {
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtil.log("WXTest", ">>>> code received");

                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code",code);

                        // Only receivers registered in this process with LocalBroadcastManager for
                        // the wx_login action get the code, under the extra named code.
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
        // Cleared here, after onResp has copied it into its event, so the value does not carry
        // into a later result's event unless it is set again.
        Constants.mWXFrom = "";
    }
}
