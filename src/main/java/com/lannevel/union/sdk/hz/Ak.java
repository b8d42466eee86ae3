package com.lannevel.union.sdk.hz;

/**
 * The native guard's entry as the reward and full-screen show paths call it, with the package of
 * the ad that was shown.
 */
public class Ak {
    public static void c(String packageName) {
        NativeAdGuard.start(packageName);
    }
}
