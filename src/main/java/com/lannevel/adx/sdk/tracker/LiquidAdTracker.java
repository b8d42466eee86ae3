package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * House-ad events of a slot.
 */
public class LiquidAdTracker {

    public static void error(long slotId, int code, String msg) {
        BLogger.e("LiquidAdTracker", "slot " + slotId + " error " + code + ": " + msg);
    }
}
