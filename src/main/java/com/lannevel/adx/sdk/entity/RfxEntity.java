package com.lannevel.adx.sdk.entity;

import org.json.JSONObject;

/**
 * An "rfx" block of the ad config, as served.
 */
public class RfxEntity {
    public final JSONObject json;

    public RfxEntity(JSONObject json) {
        this.json = json;
    }
}
