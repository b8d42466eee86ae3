/*
 * Builds the intent that WXEntryActivity receives, in the form the SDK checks. Both public intent
 * methods write a response or a request into a Bundle with toBundle, then pass it on with its type
 * to one private builder that adds the header extras. login fills a SendAuth.Resp with a given
 * error code and code, and always with state "login".
 */
package com.sysarel.coffeebook.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/** Builds the intent WeChat sends to the app's WXEntryActivity, as the SDK checks it. */
public final class WeChatResponses {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 0x27000D41;

    private WeChatResponses() {
    }

    public static SendAuth.Resp login(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "login";
        return resp;
    }

    public static Intent intent(Context context, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return intent(context, extras, resp.getType());
    }

    public static Intent intent(Context context, BaseReq req) {
        Bundle extras = new Bundle();
        req.toBundle(extras);
        return intent(context, extras, req.getType());
    }

    private static Intent intent(Context context, Bundle extras, int type) {
        String content = "weixin://sendresp?appid=" + context.getString(com.sysarel.coffeebook.R.string.wx_app_id);
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The type comes from getType() of the response or request, so the activity receives the
        // same kind of object that was serialised.
        intent.putExtra("_wxapi_command_type", type);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", SDK_VERSION);
        intent.putExtra("_mmessage_appPackage", WECHAT_PACKAGE);
        intent.putExtra("_mmessage_checksum", a.a(content, SDK_VERSION, WECHAT_PACKAGE));
        return intent;
    }
}
