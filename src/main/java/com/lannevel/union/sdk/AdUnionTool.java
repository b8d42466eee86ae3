package com.lannevel.union.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;

import java.util.Map;

/**
 * The union SDK's entry: its context and the app id each network is started with. The ad config
 * (AdTool's manager) holds the app ids, keyed by network (gdt, tt, ks, ssp, noah, smb, op, hw, pdd, adx).
 */
public class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    public String getAppId(String network) {
        Map<String, String> appIds = AdTool.getAdTool().getAdxManager().getAppIds();
        return appIds == null ? null : appIds.get(network);
    }
}
