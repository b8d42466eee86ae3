package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

/**
 * Where the ad SDKs' events go: onEvent for the ordinary ones, onCoreEvent for those to be sent
 * at once. Until the event reporter is in the build they are written to the SDK log.
 */
public class ReportHandler {
    public static void onEvent(String event, Map<String, String> params) {
        BLogger.d("UAD_REPORT", event + " " + params);
    }

    public static void onCoreEvent(String event, Map<String, String> params) {
        BLogger.d("UAD_REPORT", event + " " + params, true);
    }
}
