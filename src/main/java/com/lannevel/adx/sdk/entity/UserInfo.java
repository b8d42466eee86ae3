package com.lannevel.adx.sdk.entity;

import org.json.JSONObject;

/**
 * The app's user, as the JSON the app hands to LiquidAdManager.setUserInfo.
 */
public class UserInfo {
    public final JSONObject json;

    private UserInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * Text that is not a JSON object gives an empty user.
     */
    public static UserInfo fromJson(String json) {
        return new UserInfo(AdSetting.parse(json));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
