/*
 * Takes the intent WeChat returns to the app and passes it to IWXAPI.handleIntent, which
 * dispatches to onReq or onResp on the anonymous handler. onResp logs the response and reports it
 * as a "wx_login_status" event that carries the shared static Constants.mWXFrom. On success it
 * either shows a toast (type 2) or reads the auth code and broadcasts it locally with action
 * "wx_login". Every callback path finishes the activity, and onDestroy resets Constants.mWXFrom to
 * "".
 */
package com.raltelor.fgcsc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.BoxLog;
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
        BoxLog.log("WXTest", ">>>> WXEntryActivity = ");
        // Has to precede setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        IWXAPI api = new WxUtils(this).getApi();
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq arg0) {
                // Requests are tracked and the activity closes without handling them.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                BoxLog.log("WXTest", "baseResp code = " + baseResp.errCode);
                BoxLog.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                BoxLog.log("WXTest", "baseResp type = " + baseResp.getType());

                // Values are stored as strings, so numbers pass through + "", e.g. errCode 0
                // becomes "0"; HashMap also takes a null errStr.
                HashMap<String, String> map = new HashMap<>();
                map.put("errCode", baseResp.errCode + "");
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);

                // Only errCode 0 is success; any other code simply closes the activity and sends
                // no "wx_login" broadcast.
                if (0 == baseResp.errCode) {
                    if ((2) == baseResp.getType()) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else {
                        SendAuth.Resp user = (SendAuth.Resp) baseResp;
                        String mCode = user.code;
                        BoxLog.log("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", mCode);
                        // Reaches only receivers registered in this app's process for "wx_login",
                        // which read the "code" extra.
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
        // onResp has already copied this value into the tracker map; clearing it leaves "" for a
        // later flow unless it is set again.
        Constants.mWXFrom = "";
    }
}
