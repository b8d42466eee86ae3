// Stand-in for the device-registration SDK's (bdinstall) device-id listener, which can't be had.
package com.bytedance.bdinstall;

public interface u2c7 {
    void ᑞ(String deviceId, String installId, String extra);

    void ᑞ(boolean changed, String oldDeviceId, String deviceId, String oldInstallId, String installId, String oldExtra, String extra);
}
