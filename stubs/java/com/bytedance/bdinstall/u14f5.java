// Stand-in for the device-registration SDK's (bdinstall) collector URLs, which can't be had.
package com.bytedance.bdinstall;

public final class u14f5 {
    final String registerUrl;

    private u14f5(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public static u14f5 ᑞ(String registerUrl) {
        return new u14f5(registerUrl);
    }
}
