/*
 * Receives results sent back through the WeChat SDK and routes them: onCreate shows a title-less
 * page, records a page event and passes the launching Intent to handleIntent, which calls onReq or
 * onResp. onResp records the status together with the shared static Constants.mWXFrom. On success
 * it then either shows a share toast or sends the login code in a local "wx_login" broadcast, and
 * every callback path finishes the activity. onDestroy clears Constants.mWXFrom.
 */
package com.taldenix.xmalx.wxapi;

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
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);
        // handleIntent reads the SDK data carried by the launching Intent and calls back onReq or
        // onResp below.
        wxUtils.getApi().handleIntent(getIntent(),new IWXAPIEventHandler(){

            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                // Incoming requests are only recorded and not served, so the page closes at once.
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                uba8.ᛮ("WXTest","baseResp code = "+baseResp.errCode);
                uba8.ᛮ("WXTest","baseResp errStr = "+baseResp.errStr);
                uba8.ᛮ("WXTest","baseResp type = "+baseResp.getType());
                HashMap<String,String> params = new HashMap<>();
                // errCode is stored as decimal text, so 0 becomes "0".
                params.put("errCode",baseResp.errCode+"");
                params.put("mWXFrom",Constants.mWXFrom);
                params.put("errStr",baseResp.errStr);
                params.put("type",baseResp.getType()+"");
                MultiProcessBoxTracker.onEvent("wx_login_status",params);

                switch (baseResp.errCode){
                    case BaseResp.ErrCode.ERR_OK:
                        // Any successful response that is not a share is treated as a login
                        // result.
                        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//分享成功处理
                            WXEntryActivity.this.finish();
                            Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Casts to SendAuth.Resp to read the auth code that the login receiver
                            // needs.
                            String code = ((SendAuth.Resp) baseResp).code;
                            uba8.ᛮ("WXTest", ">>>> code received");
                            Intent intent = new Intent("wx_login");
                            intent.putExtra("code", code);
                            // The local broadcast reaches only receivers in this process
                            // registered for action "wx_login", which read the "code" extra.
                            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                            WXEntryActivity.this.finish();
                        }
                        break;
                    // Cancel, denial and every other error code share the default branch: the page
                    // closes with no broadcast, so login listeners get no reply.
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    default: {
                        WXEntryActivity.this.finish();
                        break;
                    }
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared origin value that onResp copies into the wx_login_status event.
        Constants.mWXFrom="";
    }
}
