// Stand-in for the device-security SDK's device-id listener, which can't be had.
package com.volcengine.mobsecBiz.metasec.u145e;

public interface u145e_2 {
    void ᑞ(String deviceId);
}
