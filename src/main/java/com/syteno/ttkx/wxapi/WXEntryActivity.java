/*
 * Receives WeChat SDK callbacks after a login or share, reports each one to the tracker, and
 * closes itself. A successful login passes its code to listeners in the same process through a
 * local "wx_login" broadcast. A successful share shows a toast, and a failure just finishes the
 * activity. onDestroy clears the shared Constants.mWXFrom value that the response event reports.
 */
package com.syteno.ttkx.wxapi;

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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
		WxUtils wxUtils = new WxUtils(WXEntryActivity.this);
        IWXAPI api = wxUtils.getApi();
        // handleIntent reads the launching intent and calls onResp for a response or onReq for a
        // request.
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp baseResp) {
            	LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
            	LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
            	LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
            	HashMap<String, String> eventParams = new HashMap<>();
            	eventParams.put("errCode", baseResp.errCode + "");
                // mWXFrom is read here, before onDestroy resets it to empty.
                eventParams.put("mWXFrom", Constants.mWXFrom);
            	eventParams.put("errStr", baseResp.errStr);
            	eventParams.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", eventParams);
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    	WXEntryActivity.this.finish();
						// The toast still shows after finish() because finish only schedules the
						// activity's teardown.
						Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // A successful response that is not a share is treated as a login and cast
                        // to SendAuth.Resp to read its auth code.
                        String code = ((SendAuth.Resp) baseResp).code;
                        // Receivers must register for action "wx_login" with LocalBroadcastManager
                        // in this process; the code travels in the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
				} else {
                    WXEntryActivity.this.finish();
                }
            }

            @Override
            public void onReq(BaseReq baseReq) {
                // Requests coming from WeChat are only tracked, and then the activity closes.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }
        });

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this reset, later events report an empty mWXFrom until other code sets it again.
		Constants.mWXFrom = "";
	}
}
