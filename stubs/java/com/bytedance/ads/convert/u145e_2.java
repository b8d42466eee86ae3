// Stand-in for the convert SDK's entry (obfuscated name kept), which can't be had.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.event.ClickIdHeaderUpdater;
import com.bytedance.ads.convert.event.ClickIdLoader;
import com.bytedance.ads.convert.event.EventSender;
import com.bytedance.ads.convert.event.LaunchEventReporter2;
import com.sysarel.coffeebook.R;

/**
 * Stand-in for the convert SDK's entry (obfuscated name kept). Started with the AppLog instance,
 * it does what the SDK does: it adds the click id to AppLog's header and reports the launch to the
 * conversion collector that the setting convert_event_url names.
 */
public class u145e_2 {
    private static final u145e_2 instance = new u145e_2();

    public static u145e_2 ᑞ() {
        return instance;
    }

    public void ᑞ(Context context, com.bytedance.applog.u145e_2 appLog) {
        SdkInitState.sdkInitTime = System.currentTimeMillis();
        EventSender.eventUrl = context.getString(R.string.convert_event_url);
        appLog.setHeaderCustomCallback(new ClickIdHeaderUpdater(ᑞ(context), appLog.getHeaderCustomCallback()));
        LaunchEventReporter2.reportLaunch(context);
    }

    /** The click id that led to this install, "" when none is known. */
    public static String ᑞ(Context context) {
        return ClickIdLoader.load(context).clickId;
    }
}
