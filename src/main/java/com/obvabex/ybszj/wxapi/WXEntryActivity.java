/*
 * Processes results that the WeChat OpenSDK delivers to this title-less activity. onCreate builds
 * WxUtils and has its API dispatch the launching intent to onReq or onResp. Each result is logged
 * to the tracker with the static Constants.mWXFrom. A successful type 2 shows a toast, and other
 * successes pass their SendAuth code to a local "wx_login" broadcast. Every path ends in finish,
 * and onDestroy clears the shared origin.
 */
package com.obvabex.ybszj.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("WXTest", ">>>> WXEntryActivity = " + "" );
        // Must come before setContentView; Android rejects feature requests after the content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        WxUtils wxUtils = new WxUtils(this);

        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // The request carries nothing that is used; the activity only tracks it and
                // closes.
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String,String> map = new HashMap<>();
                // The int becomes a string by concatenation, for example -2 to "-2"; errStr can be
                // null and is stored as null.
                map.put("errCode",baseResp.errCode+"");
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr",baseResp.errStr);
                map.put("type",baseResp.getType()+"");
                MultiProcessBoxTracker.onEvent("wx_login_status",map);
                // Failures such as a cancel skip both the toast and the broadcast and just close
                // the screen.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK){
                    // Type 2 is a share result; anything else is handled as a login response
                    if(baseResp.getType() == 2){
                        // Calling finish first is allowed because destruction happens later, so
                        // the toast still has a live context.
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else {
                        // This cast assumes that a successful response other than type 2 is always
                        // a login response.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        LogUtils.log("WXTest", ">>>> code = " + (code == null ? "null" : "<redacted>") );
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code",code);
                        // The code goes only to receivers in this process registered for action
                        // "wx_login"; it may be null.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Since mWXFrom is static, clearing it stops the next callback's tracking event from
        // reusing this value.
        Constants.mWXFrom = "";
    }
}
