/*
 * Receives the result WeChat returns to this app after a share or login, records it with the
 * tracker, and passes a successful login code on as a local broadcast. onCreate hands the
 * launching intent to the WeChat API, which calls onReq or onResp; every branch of both callbacks
 * ends in finish. The static Constants.mWXFrom is read into the status event and cleared in
 * onDestroy.
 */
package com.obdatix.ymjs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.uba8;
import com.sysarel.coffeebook.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);


        // Logged before the intent is parsed, so the page event is recorded whether or not a
        // callback follows.
        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        IWXAPI iwxapi = new WxUtils(this).getApi();
        // The SDK reads the request or response out of the launching intent and calls the matching
        // method below.
        iwxapi.handleIntent(getIntent(), new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                uba8.ᛮ("WXTest", "baseResp code = " + baseResp.errCode);
                uba8.ᛮ("WXTest", "baseResp errStr = " + baseResp.errStr);
                uba8.ᛮ("WXTest", "baseResp type = " + baseResp.getType());

                // The tracker takes only strings, so errCode and type are converted; errStr may be
                // null.
                HashMap<String, String> map = new HashMap<>();
                map.put("errCode", baseResp.errCode + "");
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);

                // A non-OK code, such as a cancel or denial, only closes the screen and is
                // recorded only by the event above.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every other successful response is treated as a login result. Its code
                        // goes out under action "wx_login" through LocalBroadcastManager, so only
                        // receivers in this app process get it.
                        String code = ((SendAuth.Resp) baseResp).code;
                        uba8.ᛮ("WXTest", ">>>> code received");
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
        // Resets the shared source tag so a later WeChat result is not tracked with this one's
        // source.
        Constants.mWXFrom = "";
    }

}
