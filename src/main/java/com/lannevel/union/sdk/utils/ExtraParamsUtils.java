package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONObject;

/**
 * The extra data a reward request carries to the network's server-side verification: which app,
 * slot and unit the reward belongs to.
 */
public class ExtraParamsUtils {
    public static String getExtraParams(String appId, UnionAdSlot slot) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", appId);
            json.put("slot_id", slot.getSlotId());
            json.put("unit_id", slot.getUnitId());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
