/*
 * Handles the reply WeChat returns after a login or share request. onCreate hands the launching
 * intent to the IWXAPI from WxUtils, which calls onReq or onResp, and every branch of both closes
 * the activity. onResp logs the outcome, and a successful login sends its auth code in a local
 * "wx_login" broadcast. onDestroy clears the shared Constants.mWXFrom.
 */
package com.pelrevo.jouyy.wxapi;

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

public class WXEntryActivity extends Activity{
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uba8.ᛮ("WXTest",">>>> WXEntryActivity = ");
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                uba8.ᛮ("WXTest","baseResp code = "+baseResp.errCode);
                uba8.ᛮ("WXTest","baseResp errStr = "+baseResp.errStr);
                uba8.ᛮ("WXTest","baseResp type = "+baseResp.getType());
                HashMap params = new HashMap();
                params.put("errCode",baseResp.errCode + "");
                // This is read before onDestroy clears it, so the event carries the origin that
                // was set before this screen opened.
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr",baseResp.errStr);
                params.put("type",baseResp.getType()+"");
                MultiProcessBoxTracker.onEvent("wx_login_status",params);
                if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
                    // type 2: response to a message sent to WeChat (share)
                    if(baseResp.getType() == 2){
                        // finish() only schedules the close, so the toast below still shows, with
                        // this activity as its context.
                        finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功", Toast.LENGTH_SHORT).show();
                    }else {
                        // Any successful reply that is not type 2 is taken as a login reply, and a
                        // reply of another class would fail this cast.
                        String code = ((SendAuth.Resp) baseResp).code;
                        uba8.ᛮ("WXTest",">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code",code);
                        // Only receivers in this process that are registered for "wx_login" get
                        // the code.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                }else {
                    finish();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is static state shared with other code, and clearing it keeps the next flow from
        // reporting this one's origin.
        Constants.mWXFrom = "";
    }
}
