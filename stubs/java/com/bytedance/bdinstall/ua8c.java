// Stand-in for the device-registration SDK's (bdinstall) registered device, which can't be had.
package com.bytedance.bdinstall;

public final class ua8c {
    private final String deviceId;
    private final String installId;

    ua8c(String deviceId, String installId) {
        this.deviceId = deviceId;
        this.installId = installId;
    }

    public String ᮏ() {
        return deviceId;
    }

    public String ᑞ() {
        return installId;
    }
}
