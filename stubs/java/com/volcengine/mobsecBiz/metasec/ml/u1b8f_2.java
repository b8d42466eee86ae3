// Stand-in for the device-security SDK's reporters, one an app, which can't be had.
package com.volcengine.mobsecBiz.metasec.ml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class u1b8f_2 {
    private static final Map<String, u16ee_2> reporters = new ConcurrentHashMap<>();

    public static u16ee_2 ᑞ(String appId) {
        return appId == null ? null : reporters.computeIfAbsent(appId, u16ee_2::new);
    }
}
