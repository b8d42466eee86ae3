package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * House-ad events of a slot and of a shown bid.
 */
public class LiquidAdTracker {

    public static void error(long slotId, int code, String msg) {
        BLogger.e("LiquidAdTracker", "slot " + slotId + " error " + code + ": " + msg);
    }

    public static void fill(AdItem.Bid bid) {
        event("fill", bid, "");
    }

    public static void show(AdItem.Bid bid) {
        event("show", bid, "");
    }

    public static void impress(AdItem.Bid bid) {
        event("impress", bid, "");
    }

    public static void click(AdItem.Bid bid, int clickArea) {
        event("click", bid, "area " + clickArea);
    }

    public static void skip(AdItem.Bid bid) {
        event("skip", bid, "");
    }

    public static void timeover(AdItem.Bid bid) {
        event("timeover", bid, "");
    }

    public static void complete(AdItem.Bid bid) {
        event("complete", bid, "");
    }

    public static void exposure(AdItem.Bid bid, long millis) {
        event("exposure", bid, millis + " ms");
    }

    private static void event(String name, AdItem.Bid bid, String detail) {
        if (bid != null) {
            BLogger.d("LiquidAdTracker", name + " slot " + bid.getSlotId() + " ad " + bid.getUuid() + " " + detail);
        }
    }
}
