package com.lannevel.adx.sdk;

import android.content.Context;

import com.g.is.ReportEngine;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.manager.AdManagerImpl;
import com.lannevel.adx.sdk.manager.SlsConfigManager;

/**
 * The house-ad SDK's entry: holds the app context and the debug flag, and hands out the ad manager.
 */
public class AdTool {
    private static final AdTool adTool = new AdTool();
    private Context context;
    private boolean debug;

    public static AdTool getAdTool() {
        return adTool;
    }

    /**
     * Called from the app's start: asks the house-ad server for the current ad config. In debug
     * mode the SDK logs, and a local config file may be set.
     */
    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
        AdLoader.requestAdConfig(null, false);
    }

    /**
     * Null until init runs.
     */
    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public LiquidAdManager getAdxManager() {
        return AdManagerImpl.getInstance();
    }

    /**
     * Fetches the log service's credentials and hands them to the event reporter's producer, which
     * the house ads share.
     */
    public void refreshSLSToken(Context context) {
        SlsConfigManager.requestSlsConfig(context, (accessKeyId, accessKeySecret, token) -> {
            ReportEngine engine = ReportEngine.getInstanceOrNull();
            if (engine != null) {
                engine.updateCredentials(accessKeyId, accessKeySecret, token);
            }
        });
    }

    public String getDeviceId() {
        return GlobalConfig.getDeviceId(context);
    }
}
