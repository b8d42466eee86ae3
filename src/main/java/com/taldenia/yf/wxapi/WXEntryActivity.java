/*
 * Receives the WeChat OpenSDK callback for this app after a login or share, tracks the result and
 * closes. onCreate passes the launching intent to the IWXAPI from WxUtils, which calls back into
 * onReq or onResp. A successful login code leaves through a local "wx_login" broadcast, and a
 * successful share shows a toast. Every other outcome only finishes the activity.
 * Constants.mWXFrom goes into each status event and is cleared on destroy.
 */
package com.taldenia.yf.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("WXTest", ">>>> WXEntryActivity = ");
        // Must precede setContentView, since window features cannot be requested after content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(WXEntryActivity.this);

        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                // Requests coming from WeChat are not served; the page is only tracked and closed.
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.d("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.d("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> map = new HashMap<>();
                map.put("errCode", baseResp.errCode + "");
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);

                // 0 is the SDK success code; cancellations, denials and other errors fall through
                // to the last branch.
                if (baseResp.errCode == 0) {
                    // type 2 is a share response, anything else is a login response
                    if (baseResp.getType() == 2) {
                        WXEntryActivity.this.finish();
                        // finish() only schedules the close, so the activity is still a usable
                        // context for the toast.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Successful responses not of type 2 are cast to SendAuth.Resp, so any
                        // other response class here would throw ClassCastException.
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtils.d("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Receivers registered locally for "wx_login" in this process read the
                        // code from the "code" extra.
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
        // Cleared so a later pass through this screen does not report a stale value in its status
        // event.
        Constants.mWXFrom = "";
    }
}
