/*
 * Takes the intent WeChat sends back to the app, lets the SDK API from WxUtils dispatch it to
 * onReq or onResp, records a tracking event, and closes the screen on every path. A successful
 * non-share response is read as a login reply, and its code goes out as a local "wx_login"
 * broadcast. The static Constants.mWXFrom is shared state: it is added to the status event and
 * reset on destroy.
 */
package com.v5.lchys.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.LogUtils;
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
        LogUtils.log("WXTest", ">>>> WXEntryActivity = " );
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils mWx = new WxUtils(this);
        IWXAPI api =  mWx.getApi();
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.log("WXTest", "baseResp type = " + baseResp.getType());
                // All values are stored as strings, so an errCode of 0 becomes "0"; errStr may be
                // null, which HashMap accepts.
                HashMap<String, String> extender = new HashMap<>();
                extender.put("errCode", baseResp.errCode + "");
                extender.put("mWXFrom", Constants.mWXFrom);
                extender.put("errStr", baseResp.errStr);
                extender.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", extender);
                if (baseResp.errCode == 0) {// request succeeded
                    if (baseResp.getType() == 2) {// share response
                        finish();
                        // finish only schedules teardown, so this toast still has a live context
                        // and is shown.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else{
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        LogUtils.log("WXTest", ">>>> code received" );
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Only receivers registered with LocalBroadcastManager in this process for
                        // action "wx_login" get the code.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    // A non-zero errCode sends no broadcast, so "wx_login" listeners hear nothing
                    // on failure or cancel.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared source tag so a later status event does not carry this session's
        // value.
        Constants.mWXFrom = "";
    }
}
