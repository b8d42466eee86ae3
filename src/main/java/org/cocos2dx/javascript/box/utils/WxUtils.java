/*
 * Creates one WeChat SDK API per instance, using the app id from resources with signature checking
 * turned on.
 */
package org.cocos2dx.javascript.box.utils;

import android.content.Context;

import com.sysarel.coffeebook.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtils {
    private final IWXAPI api;

    public WxUtils(Context context) {
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id), true);
    }

    public IWXAPI getApi() {
        return api;
    }
}
