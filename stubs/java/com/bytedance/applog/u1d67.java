// Stand-in for the AppLog SDK's init config (obfuscated name kept), which can't be had.
package com.bytedance.applog;

/**
 * Stand-in for the AppLog SDK's init config (obfuscated name kept): the app id and channel that
 * the facade starts with. The switches set the SDK's own features, which the stand-in has not.
 */
public class u1d67 {
    final String appId;
    final String channel;

    public u1d67(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void ᛮ(int value) {
    }

    public void ᛮ(boolean enabled) {
    }

    public void ந(boolean enabled) {
    }

    public void ᮏ(boolean enabled) {
    }

    public void ᑞ(boolean enabled) {
    }
}
