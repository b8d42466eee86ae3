package com.lannevel.adx.sdk;

/**
 * Download progress of a house ad whose click downloads an app. AdBidUtils.handleClick gets it.
 */
public interface LiquidAdDownloadListener {
}
