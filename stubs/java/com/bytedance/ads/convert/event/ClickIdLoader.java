// Stand-in for the convert SDK's click id reader, which can't be had.
package com.bytedance.ads.convert.event;

import android.content.Context;

import com.bytedance.ads.convert.ClickIdInfo;

/**
 * Stand-in for the convert SDK's click id reader. The SDK reads the click that the ad platform
 * packed into the installed APK; the ad platform is not rebuilt, so this stand-in reads the click
 * id kept in the app's preferences "convert_click" under "click_id", which only a test writes.
 */
public class ClickIdLoader {
    public static ClickIdInfo load(Context context) {
        String clickId = context.getSharedPreferences("convert_click", Context.MODE_PRIVATE).getString("click_id", "");
        return new ClickIdInfo(clickId, clickId.isEmpty() ? "none" : "preferences", "", "");
    }
}
