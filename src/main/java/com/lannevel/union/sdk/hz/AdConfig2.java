package com.lannevel.union.sdk.hz;

/**
 * What the native guard last checked: the config's package list (bp) and the ad's package.
 */
public class AdConfig2 {
    public static String list;
    public static String mCpk;
}
