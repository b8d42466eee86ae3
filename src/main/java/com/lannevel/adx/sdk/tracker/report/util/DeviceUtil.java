/*
 * Reads the activity's display metrics from its resources and returns their width or height in
 * pixels; nothing is cached, so each call reads the metrics afresh.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of an activity, in pixels.
 */
public class DeviceUtil {

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
