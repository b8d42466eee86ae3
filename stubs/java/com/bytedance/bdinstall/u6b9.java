// Stand-in for the device-registration SDK's (bdinstall) config builder, which can't be had. Options the
// stand-in doesn't use (hooks, listeners) are taken and left aside.
package com.bytedance.bdinstall;

import android.content.Context;

public final class u6b9 {
    private final u1824 config = new u1824();

    public u6b9 ᑞ(int aid) {
        config.aid = aid;
        return this;
    }

    public u6b9 ᛮ(String appVersion) {
        config.appVersion = appVersion;
        return this;
    }

    public u6b9 ᑞ(Context context) {
        config.context = context;
        return this;
    }

    public u6b9 ᑞ(String packageName) {
        config.packageName = packageName;
        return this;
    }

    public u6b9 ᑞ(Object option) {
        return this;
    }

    public u1824 ᑞ() {
        return config;
    }
}
