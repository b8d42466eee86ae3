package com.lannevel.adx.sdk.base;

/**
 * Layout choices for express feed ads: full screen width, height from the ad.
 */
public class AdConstant {
    public static boolean isAdFullWidth = true;
    public static boolean isAdAutoHeight = true;
}
