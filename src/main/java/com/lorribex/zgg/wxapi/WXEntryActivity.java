/*
 * Handles the response that the WeChat SDK delivers to this Activity, records each stage with
 * MultiProcessBoxTracker, and then closes the Activity. onCreate passes the launching Intent to
 * the IWXAPI from WxUtils, which calls onReq or onResp. A successful response whose type is not 2
 * has its login code sent out as a local "wx_login" broadcast. onResp reads the shared static
 * Constants.mWXFrom, and onDestroy then clears it.
 */
package com.lorribex.zgg.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

/**
 * @描述 微信入口类
 */
public class WXEntryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        uba8.ᛮ("WXTest", ">>>> WXEntryActivity = ");
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wx_entry_activity);
		MultiProcessBoxTracker.onEvent("wx_login_page", null);

		WxUtils wxUtils = new WxUtils(WXEntryActivity.this);
		IWXAPI iwxapi = wxUtils.getApi();

		iwxapi.handleIntent(getIntent(), new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
			}

			@Override
			public void onResp(BaseResp baseResp) {
				uba8.ᛮ("WXTest", "baseResp code = "+baseResp.errCode);
				uba8.ᛮ("WXTest", "baseResp errStr = "+baseResp.errStr);
				uba8.ᛮ("WXTest", "baseResp type = "+baseResp.getType());
				HashMap<String, String> param = new HashMap<>();
				param.put("errCode", baseResp.errCode+"");
				param.put("mWXFrom", Constants.mWXFrom);
				param.put("errStr", baseResp.errStr);
				param.put("type", baseResp.getType()+"");
				MultiProcessBoxTracker.onEvent("wx_login_status", param);
				// Any nonzero errCode only closes the Activity, after the tracking event above has
				// been sent.
				if (baseResp.errCode == 0) {
				    if(baseResp.getType() == 2){
				        finish();
                        // finish() only schedules teardown, so this Activity is still a valid
                        // context for the toast.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else {
                        // The cast assumes that every successful response other than type 2 is a
                        // SendAuth.Resp. The code may be null, and the log records only whether it
                        // is present, never its value.
                        String code = ((SendAuth.Resp) baseResp).code;
                        uba8.ᛮ("WXTest", ">>>> code received = " + (code != null));
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
				} else {
					finish();
				}
			}
		});

	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the marker that onResp copied into the tracking data, so a later flow won't
        // report a stale value unless it sets one again.
        Constants.mWXFrom = "";
    }
}
