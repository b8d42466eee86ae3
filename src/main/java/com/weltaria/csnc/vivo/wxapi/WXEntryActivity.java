/*
 * Accepts the result WeChat hands back after login or sharing, logs the page and outcome with
 * MultiProcessBoxTracker, and closes. onCreate lets the WeChat API from WxUtils read the starting
 * Intent and call onReq or onResp. On success, login sends the auth code in a "wx_login" local
 * broadcast and sharing shows a toast. Requests and failures simply finish the activity. The
 * static Constants.mWXFrom is included in each status event and emptied in onDestroy.
 */
package com.weltaria.csnc.vivo.wxapi;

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

public class WXEntryActivity extends Activity{


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        uba8.ᛮ("WXTest", ">>>> WXEntryActivity = ");
        // This must come before setContentView, because Android does not allow window features to
        // be requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxutils = new WxUtils(this);

        wxutils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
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

                // Numbers are stored as text, so an errCode of -2 is stored as "-2". errStr may be
                // null and goes in unchanged.
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("errCode", "" + baseResp.errCode);
                paramMap.put("mWXFrom", Constants.mWXFrom);
                paramMap.put("errStr", baseResp.errStr);
                paramMap.put("type", "" + baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", paramMap);

                if (baseResp.errCode == 0) {
                    // 分享和登录都在这
                    if(baseResp.getType() == 2){ // 微信分享
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else{ // 登录相关
                        // Any successful non-share response is assumed to be a SendAuth.Resp, and
                        // the cast fails for other types.
                        String wxCode = ((SendAuth.Resp) baseResp).code;
                        uba8.ᛮ("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", wxCode);
                        // The code reaches only receivers in this process that are registered for
                        // "wx_login" before this call.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    // A non-zero errCode closes the screen with no broadcast, leaving listeners
                    // without a result.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This empties the shared static origin so the next callback reports "" unless it is set
        // again.
        Constants.mWXFrom  = "";
    }
}
