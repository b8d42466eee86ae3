/*
 * Receives WeChat's answer to a login or share request and finishes the activity inside each
 * callback. onCreate passes the launching intent to the SDK, which calls back onReq or onResp.
 * onResp reports a tracking event, then either shows a share toast or hands the login code to a
 * local broadcast. The static Constants.mWXFrom tag is added to that event and cleared in
 * onDestroy, so it does not affect a later launch's report.
 */
package com.velteno.fgbz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.LogUtil;
import com.sysarel.coffeebook.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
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

        LogUtil.log("WXTest", ">>>> WXEntryActivity = ");
        // Needs to run before setContentView; once content is set, Android rejects window feature
        // requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        // Recorded on every launch, whether the intent holds a request or a response.
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils mWXUtil = new WxUtils(this);
        IWXAPI api = mWXUtil.getApi();

        // handleIntent decodes the intent from WeChat and calls onReq for WeChat-started requests
        // or onResp for the outcome of this app's own request.
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                // Requests from WeChat are only tracked, then the activity closes.
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> map = new HashMap<>();
                // Values are stored as strings, so an errCode of 0 becomes "0"; a null errStr is
                // kept, since HashMap accepts null values.
                map.put("errCode", baseResp.errCode + "");
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);

                // Only a success result is processed further; any other code goes to the bare
                // finish in the else branch.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){ //判断是否是分享
                        WXEntryActivity.this.finish();
                        // The activity context stays valid after finish, which only schedules
                        // teardown, so the toast still appears.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else {
                        //微信登录成功
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtil.log("WXTest", ">>>> code received");
                        // 发送事件
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // A successful non-share result is cast to SendAuth.Resp. Its code reaches
                        // only "wx_login" receivers registered with LocalBroadcastManager in this
                        // process.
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
        // Resets the shared static so the next result's event does not carry this launch's
        // mWXFrom.
        Constants.mWXFrom = "";
    }
}
