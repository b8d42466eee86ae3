package com.lannevel.adx.sdk;

/**
 * Result of a config request (LiquidAdManager.uploadConfig). Called on the main thread.
 */
public interface ConfigBackListener {
    void onSuccess();

    void onFailed(int code, String message);
}
