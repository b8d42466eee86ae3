// Stand-in for the device-security SDK's reporter of one app, which can't be had. It keeps the device's
// ids and logs each event reported with them.
package com.volcengine.mobsecBiz.metasec.ml;

import android.util.Log;

public final class u16ee_2 {
    private final String appId;
    private volatile String deviceId;
    private volatile String installId;

    u16ee_2(String appId) {
        this.appId = appId;
    }

    public void ᑞ(String event) {
        Log.i("metasec", appId + " reports " + event + " (device " + deviceId + ", install " + installId + ")");
    }

    public void ᛮ(String deviceId) {
        this.deviceId = deviceId;
    }

    public void ᮏ(String installId) {
        this.installId = installId;
    }
}
