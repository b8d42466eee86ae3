/*
 * Holds the log tag that the banner preloading classes in this package use.
 */
package com.lannevel.union.sdk.banner;

public class BannerBase {

    static final String TAG = "UAD_BANNER_LOG";

}
