package com.lannevel.adx.sdk.tracker;

import com.g.is.ReportEngine;

import java.util.Map;

/**
 * Where the ad SDKs' events go, the app's event reporter: onEvent for the ordinary ones,
 * onCoreEvent for those to be sent at once.
 */
public class ReportHandler {
    public static void onEvent(String event, Map<String, String> params) {
        ReportEngine.getInstance().sendEvent(event, params);
    }

    public static void onCoreEvent(String event, Map<String, String> params) {
        ReportEngine.getInstance().sendEventNow(event, params);
    }
}
