/*
 * Handles the WeChat SDK callback for this app. onCreate builds an IWXAPI through WxUtils and
 * passes it the launching intent, which calls back onReq or onResp. Every path records a tracking
 * event and then finishes the activity. A successful auth result's code goes out as a local
 * "wx_login" broadcast, while the static Constants.mWXFrom is read when the result is reported and
 * cleared in onDestroy.
 */
package com.bratero.qqfk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.LogUtil;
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
        LogUtil.log("WXTest", ">>>> WXEntryActivity = " );
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {

                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());

                // All fields are turned into strings for the tracker, and mWXFrom is captured here
                // before onDestroy clears it.
                HashMap<String, String> entry = new HashMap<>();
                entry.put("errCode", baseResp.errCode+"");
                entry.put("mWXFrom", Constants.mWXFrom);
                entry.put("errStr", baseResp.errStr);
                entry.put("type", baseResp.getType()+"");
                MultiProcessBoxTracker.onEvent("wx_login_status", entry);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A response of type 2 only shows a toast; any other successful type is read
                    // as a SendAuth.Resp so its code can be forwarded.
                    if (baseResp.getType() == 2) {
                        finish();
                        Toast.makeText(WXEntryActivity.this,
                                "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String code = ((SendAuth.Resp) baseResp).code;

                        LogUtil.log("WXTest", ">>>> code received");

                        // A local broadcast reaches only receivers registered in this process for
                        // action "wx_login", which read the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                                LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    // An error or cancel closes the activity with no broadcast, so the tracked
                    // errCode is its only record.
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting this shared static value makes later reports carry an empty mWXFrom unless
        // other code sets it again.
        Constants.mWXFrom = "";
    }
}
