package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adimpl.AdRequest;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The extra data a reward request carries to the network's server-side verification: which app,
 * slot and unit the reward belongs to, and the id of this reward (transUuid), which the loaders
 * keep on the ad.
 */
public class ExtraParamsUtils {
    public static String getExtraParams(String appId, UnionAdSlot slot) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", appId);
            json.put("slot_id", slot.getSlotId());
            json.put("unit_id", slot.getUnitId());
            json.put("transUuid", UUID.randomUUID().toString());
        } catch (Exception e) {
        }
        return json.toString();
    }

    public static String getExtraParams(AdRequest request, UnionAdSlot slot) {
        return getExtraParams(AdUnionTool.getAdTool().getAppId("tt"), slot);
    }
}
