package com.bytedance.ads.convert;

public class SdkInitState {
    /**
     * When the convert SDK was started in this process, in epoch milliseconds; 0 before that.
     */
    public static long sdkInitTime;
}
