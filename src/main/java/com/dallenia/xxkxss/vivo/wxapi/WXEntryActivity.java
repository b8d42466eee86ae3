/*
 * Takes the result WeChat sends back through its Open SDK after a login or share, records it as
 * tracker events, and finishes itself on every callback path. onCreate passes the launch intent to
 * handleIntent, which calls the anonymous handler. A successful login passes its code on only as a
 * local "wx_login" broadcast. The static Constants.mWXFrom tag travels with the status event and
 * is emptied in onDestroy.
 */
package com.dallenia.xxkxss.vivo.wxapi;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        setContentView(R.layout.wx_entry_activity);

        // Recorded before the intent is parsed, so each launch is counted even when no callback
        // follows.
        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();

        // handleIntent decodes the SDK data carried by this activity's intent and invokes onReq or
        // onResp.
        api.handleIntent(getIntent(),new IWXAPIEventHandler(){
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {

                uba8.ᛮ("WXTest", "baseResp code = " + baseResp.errCode);
                uba8.ᛮ("WXTest", "baseResp errStr = " + baseResp.errStr);
                uba8.ᛮ("WXTest", "baseResp type = " + baseResp.getType()); //baseResp type = 2  分享  微信登陆 = 1

                HashMap<String, String> map = new HashMap<String, String>();

                // The errCode and type integers are stored as text, so a success is logged as
                // errCode "0".
                map.put("errCode",""+baseResp.errCode);
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr",baseResp.errStr);
                map.put("type",""+baseResp.getType());

                MultiProcessBoxTracker.onEvent("wx_login_status",map);

                if(baseResp.errCode == 0){
                    if(baseResp.getType() == 2){
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Any successful response other than a share is handled as a login reply, and
                    // only its code is kept.
                    String code = ((SendAuth.Resp)baseResp).code;
                    uba8.ᛮ("WXTest", ">>>> code received");
                    Intent intent = new Intent("wx_login");
                    intent.putExtra("code",code);
                    // The local broadcast delivers the code only to receivers in this process that
                    // listen for "wx_login".
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                    finish();

                }else{
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared static is reset so a later response is not reported under this launch's
        // origin.
        Constants.mWXFrom = "";
    }
}
