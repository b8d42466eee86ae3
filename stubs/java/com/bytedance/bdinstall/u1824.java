// Stand-in for the device-registration SDK's (bdinstall) built config, which can't be had.
package com.bytedance.bdinstall;

import android.content.Context;

public final class u1824 {
    int aid;
    String appVersion;
    Context context;
    String packageName;
}
