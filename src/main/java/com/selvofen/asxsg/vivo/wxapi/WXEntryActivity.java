/*
 * Receives WeChat callbacks: on creation it shows a title-less layout, records a page-open event,
 * and passes its launching intent to the WeChat API built by WxUtils, which calls back onReq or
 * onResp. onResp reports the result together with the shared Constants.mWXFrom value, then closes
 * the activity. Only a successful response whose type is not 2 forwards its auth code, through a
 * local "wx_login" broadcast. onDestroy clears Constants.mWXFrom.
 */
package com.selvofen.asxsg.vivo.wxapi;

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
        uba8.ᛮ("WXTest",  ">>>> WXEntryActivity = ");

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不要标题
        setContentView(R.layout.wx_entry_activity);


        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils app = new WxUtils(WXEntryActivity.this);
        IWXAPI iwxapi = app.getApi();
        // The SDK reads the launching intent and calls onReq for a request started inside WeChat,
        // or onResp for a reply to a request this app sent.
        iwxapi.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                // Incoming requests are only counted, then the screen closes.
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {


                uba8.ᛮ("WXTest", "baseResp code = " + baseResp.errCode);
                uba8.ᛮ("WXTest", "baseResp errStr = " + baseResp.errStr);
                uba8.ᛮ("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("errCode", baseResp.errCode + "");
                // Tags the event with whatever Constants.mWXFrom holds at this moment; onDestroy
                // later resets it to an empty string.
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);
                // Any other code, such as a cancel or a denial, just closes the activity without a
                // broadcast, so code waiting on "wx_login" hears nothing on failure.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    //分享成功或者登录成功
                    if (baseResp.getType() == 2) {
                        //分享
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        uba8.ᛮ("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Only receivers registered with LocalBroadcastManager in this process for
                        // the "wx_login" action get the code, read from the "code" extra.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }

                } else
                    WXEntryActivity.this.finish();
                //用户取消或者权限为空
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.mWXFrom = "";

    }


}
