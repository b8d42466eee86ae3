/*
 * Receives the callback that the WeChat SDK delivers after a login or share request, records
 * tracking events, and passes a successful login's authorization code to the rest of the app.
 * onCreate hands the launching intent to the SDK's handleIntent, which then calls onReq or onResp;
 * each of those callback paths finishes the activity. The static Constants.mWXFrom is shared with
 * other code: onResp reports its current value, and onDestroy resets it to "".
 */
package com.mivoza.block.wxapi;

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
        LogUtils.log("WXTest", ">>>> WXEntryActivity = ");
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxUtils = new WxUtils(this);
        // handleIntent reads the extras WeChat launched this activity with and calls one of the
        // two handlers below.
        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                // Requests that WeChat starts itself are not processed here; they are only tracked
                // before the activity closes.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(final BaseResp baseResp) {
                LogUtils.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.log("WXTest", "baseResp type = " + baseResp.getType());
                // Each value is turned into a String by concatenating with "", so an errCode of 0
                // is reported as "0".
                HashMap params = new HashMap<>();
                params.put("errCode", baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", params);
                // 0 is the SDK's success code; cancellations and denials take the else branch and
                // only close the activity.
                if (baseResp.errCode == 0) {
                    // type 2 is a share response, anything else is treated as a login response
                    if (baseResp.getType() == 2) {
                        // finish only schedules the close, so the toast after it still runs with
                        // this activity as its context.
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // The cast assumes that every successful response that is not a share is a
                        // SendAuth.Resp.
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtils.log("WXTest", ">>>> code received");
                        // The broadcast stays inside this app, so only receivers registered here
                        // for action "wx_login" get the code.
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
        // Clearing the shared value keeps a later response from being reported with the origin of
        // an earlier one.
        Constants.mWXFrom = "";
    }
}
