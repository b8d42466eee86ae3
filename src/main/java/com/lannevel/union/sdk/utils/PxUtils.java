package com.lannevel.union.sdk.utils;

import android.content.Context;

/**
 * dp to px for view sizes.
 */
public class PxUtils {
    public static int dpToPx(Context context, int dp) {
        return UIUtils.dp2px(context, dp);
    }
}
