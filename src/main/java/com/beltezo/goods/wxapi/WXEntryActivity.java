/*
 * Receives the WeChat SDK callback for this package: onCreate passes the launching intent to the
 * API built by WxUtils, which calls back onReq or onResp on the anonymous handler. Each callback
 * records a tracking event and then finishes the activity. A successful auth response forwards its
 * code to the rest of the app as a local "wx_login" broadcast with a "code" extra, so the login
 * flow needs a receiver registered for that action. Constants.mWXFrom is shared static state that
 * is copied into the tracking params and cleared in onDestroy.
 */
package com.beltezo.goods.wxapi;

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
        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        WxUtils wxUtils = new WxUtils(this);

        // Every branch of both callbacks ends in finish, so once the handler runs the activity
        // does not stay on screen.
        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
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

                HashMap<String,String> params = new HashMap<String,String>();
                // errCode becomes text by string concatenation, so an errCode of -2 is recorded as
                // "-2". errStr may be null, and HashMap stores that null as is.
                params.put("errCode",baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr",baseResp.errStr);
                params.put("type",baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status",params);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A successful response of type 2 only shows a toast. Any other successful
                    // type is cast to SendAuth.Resp, so it must be an auth response.
                    if (baseResp.getType() == 2) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String code = ((SendAuth.Resp) baseResp).code;

                        // Hand the auth code to the login flow via a local broadcast
                        uba8.ᛮ("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }

                } else {
                    WXEntryActivity.this.finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared value here keeps a later response from being tracked with this
        // flow's mWXFrom.
        Constants.mWXFrom = "";
    }
}
