/*
 * Takes the response the WeChat Open SDK sends back for a share or login request, logs it to
 * tracking, and finishes the activity. The launch intent goes to the SDK, which invokes onReq or
 * onResp. A successful login code is forwarded within the app through a local "wx_login"
 * broadcast. Constants.mWXFrom is shared static state: onResp reads it into the event data, and
 * onDestroy clears it.
 */
package com.renvavan.mtaxc.vivo.wxapi;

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

public class WXEntryActivity  extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uba8.ᛮ("WXTest", ">>>> WXEntryActivity = ");
        // The window feature must be requested before setContentView; Android refuses it after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        WxUtils utils = new WxUtils(this);
        // The SDK decodes the intent and invokes onReq or onResp on this handler.
        utils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                uba8.ᛮ("WXTest", ("baseResp code = " + baseResp.errCode));
                uba8.ᛮ("WXTest",("baseResp errStr = " + baseResp.errStr));
                uba8.ᛮ("WXTest",("baseResp type = " + baseResp.getType()));

                HashMap<String,String> maps = new HashMap<>();
                // Ints are stored as strings, so errCode -2 becomes "-2". Because HashMap allows
                // nulls, a missing errStr or mWXFrom still appears as a null value.
                maps.put("errCode",""+baseResp.errCode);
                maps.put("mWXFrom",Constants.mWXFrom);
                maps.put("errStr",baseResp.errStr);
                maps.put("type",""+baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status",maps);

                // Zero is the SDK's success code; any nonzero errCode simply finishes after the
                // status event.
                if (baseResp.errCode == 0){
                    // Successful type 2, the share case per the inline comment, shows a toast;
                    // other successful types are taken as login responses.
                    if (baseResp.getType() == 2){//分享
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", 0).show();
                    }else{//登录
                        SendAuth.Resp resp = (SendAuth.Resp)baseResp;
                        String code = resp.code;
                        uba8.ᛮ("WXTest",(">>>> code received"));
                        // Delivery reaches only receivers registered through LocalBroadcastManager
                        // in this process for "wx_login", which read the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code",code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }

                }else{
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Later responses carry an empty mWXFrom unless something sets it anew.
        Constants.mWXFrom="";
    }
}
