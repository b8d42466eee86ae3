package com.lannevel.adx.sdk;

/**
 * Result of LiquidAdManager.loadAppControl: the app-control JSON as served. Called on the main
 * thread.
 */
public interface AppControlListener {
    void onSuccess(String appControl);

    void onFailed(int code, String message);
}
