// Stand-in for the device-registration SDK's (bdinstall) event listener, which can't be had.
package com.bytedance.bdinstall;

import org.json.JSONObject;

public interface u1765 {
    void ᑞ(String event, JSONObject data);
}
