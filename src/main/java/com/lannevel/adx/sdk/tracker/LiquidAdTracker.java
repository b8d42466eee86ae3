/*
 * Turns house-ad events into parameter maps and sends each through ReportHandler.onEvent under a
 * fixed event name. Every map starts from params, with the slot id and source "adx". Bid events go
 * through event, which adds the bid's uuid, the ad id when the bid has a native part, and at most
 * one extra pair such as click_area or duration; error is the only event built from a slot id
 * alone.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.entity.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * House-ad events of a slot and of a shown bid, sent through ReportHandler as the union SDK's
 * AdEventTracker sends its own: source "adx", the bid's slot, uuid and ad id.
 */
public class LiquidAdTracker {

    public static void error(long slotId, int code, String msg) {
        Map<String, String> params = params(slotId);
        // Code and message are joined around a colon: 204 and "no fill" give "204:no fill".
        params.put("error", code + ":" + msg);
        ReportHandler.onEvent("ad_error", params);
    }

    public static void fill(AdItem.Bid bid) {
        event("ad_fill", bid, null, null);
    }

    public static void show(AdItem.Bid bid) {
        event("ad_show", bid, null, null);
    }

    public static void impress(AdItem.Bid bid) {
        event("ad_impress", bid, null, null);
    }

    public static void click(AdItem.Bid bid, int clickArea) {
        event("ad_click", bid, "click_area", String.valueOf(clickArea));
    }

    public static void skip(AdItem.Bid bid) {
        event("ad_skip", bid, null, null);
    }

    public static void timeover(AdItem.Bid bid) {
        event("ad_timeover", bid, null, null);
    }

    public static void complete(AdItem.Bid bid) {
        event("ad_complete", bid, null, null);
    }

    public static void exposure(AdItem.Bid bid, long millis) {
        event("ad_duration", bid, "duration", String.valueOf(millis));
    }

    private static void event(String name, AdItem.Bid bid, String key, String value) {
        // A null bid sends nothing at all.
        if (bid == null) {
            return;
        }
        Map<String, String> params = params(bid.getSlotId());
        params.put("uuid", bid.getUuid());
        if (bid.getAdmnative() != null) {
            params.put("ad_id", String.valueOf(bid.getAdmnative().getAdId()));
        }
        if (key != null) {
            params.put(key, value);
        }
        ReportHandler.onEvent(name, params);
    }

    /**
     * A new map per call, because the callers add their own keys to it.
     */
    private static Map<String, String> params(long slotId) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        params.put("source", "adx");
        return params;
    }
}
