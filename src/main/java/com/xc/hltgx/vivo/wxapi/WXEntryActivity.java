/*
 * Receives WeChat SDK results after a login or share request, on a titleless screen that closes
 * itself once the result is handled. onCreate has a WxUtils API parse the launching intent, which
 * calls back into onReq or onResp. onResp reports each response to MultiProcessBoxTracker along
 * with the static Constants.mWXFrom, which onDestroy then clears.
 */
package com.xc.hltgx.vivo.wxapi;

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
        uba8.ᛮ("WXTest",">>>> WXEntryActivity = ");
       //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android only accepts window feature requests before content is set, so the title bar is
        // dropped first.
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils mWxUtils = new WxUtils(this);
        mWxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                // Incoming requests are only tracked; the screen just closes.
                finish();
            }
            @Override
            public void onResp(BaseResp baseResp) {
                uba8.ᛮ("WXTest","baseResp code = " + baseResp.errCode);
                uba8.ᛮ("WXTest","baseResp errStr = " + baseResp.errStr);
                uba8.ᛮ("WXTest","baseResp type = " + baseResp.getType());
                // Every response is reported before branching, failures included.
                HashMap<String,String> map = new HashMap<>();
                map.put("errCode", String.valueOf(baseResp.errCode));
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", String.valueOf(baseResp.getType()));
                MultiProcessBoxTracker.onEvent("wx_login_status",map);
                // errCode 0 is the SDK's success code; cancels, denials and other errors only
                // close the screen.
                if( baseResp.errCode == 0 ) {
                    if( baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ){
                        // A successful response that is not a share is treated as a login reply;
                        // its code goes out as an in-process local broadcast with action wx_login
                        // and extra code.
                        String code = ((SendAuth.Resp) baseResp).code;
                        uba8.ᛮ("WXTest",">>>> code received");
                        Intent i = new Intent("wx_login");
                        i.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(i);
                        WXEntryActivity.this.finish();
                    }else{
                        // A successful share closes the screen, then shows a short confirmation
                        // toast.
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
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
        // Clears the shared source marker so it cannot leak into a later report.
        Constants.mWXFrom = "";
    }
}
