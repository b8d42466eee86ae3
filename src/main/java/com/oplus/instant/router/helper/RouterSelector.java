/*
 * Builds the router string for a function description and params, choosing the formatter from the
 * version code PlatformInfo reports for the context.
 */
package com.oplus.instant.router.helper;

import android.content.Context;

import com.oplus.instant.router.format.RouterFormatter;

public class RouterSelector {

    // platform versions from 40100 on use the newer format
    public static String dispatch(Context context, String functionDesc, String params){
        // For example, 40099 gets the legacy format.
        if(PlatformInfo.getVersionCode(context) >= 40100) {
            return RouterFormatter.formatNew(functionDesc, params);
        } else {
            return RouterFormatter.formatLegacy(functionDesc, params);
        }
    }
}
