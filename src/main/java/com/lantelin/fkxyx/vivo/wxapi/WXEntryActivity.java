/*
 * Receives the result WeChat returns after a login or share request and passes it on to the rest
 * of the app. onCreate hands the launching intent to the SDK, which calls onReq or onResp; the
 * handlers report tracking events and close the activity, so the screen is only a brief
 * pass-through. A successful login has its code broadcast in-process as "wx_login", while a
 * successful share shows a toast. Constants.mWXFrom is shared static state that onResp reports and
 * onDestroy clears.
 */
package com.lantelin.fkxyx.vivo.wxapi;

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
        LogUtils.log("WXTest",">>>> WXEntryActivity = ");
        // The no-title feature has to be requested before setContentView, or the framework throws
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        IWXAPI api = new WxUtils(this).getApi();
        // The SDK reads the intent and calls one of the two handler methods below.
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // Requests started from WeChat are only tracked, then the activity closes.
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.log("WXTest","baseResp code = " + baseResp.errCode);
                LogUtils.log("WXTest","baseResp errStr = " + (baseResp.errStr));
                LogUtils.log("WXTest","baseResp type = " + baseResp.getType());
                // Each response is tracked with its code, type, error text and current mWXFrom
                // value, all as strings.
                HashMap<String, String> objectObjectHashMap = new HashMap();
                objectObjectHashMap.put("errCode",""+baseResp.errCode);
                objectObjectHashMap.put("mWXFrom", Constants.mWXFrom);
                objectObjectHashMap.put("errStr",baseResp.errStr);
                objectObjectHashMap.put("type",""+baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status",objectObjectHashMap);
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // type 2 is a share result, anything else is a login result
                    if (baseResp.getType() == 2) {
                        finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                    } else {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        LogUtils.log("WXTest",">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Only receivers registered in this process for the "wx_login" action get
                        // the code.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    // Any code other than ERR_OK closes the activity with no broadcast or toast.
                    finish();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.mWXFrom = "";
    }
}
