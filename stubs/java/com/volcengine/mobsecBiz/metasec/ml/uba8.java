// Stand-in for the device-security SDK's start of its own collection, which can't be had; there is none.
package com.volcengine.mobsecBiz.metasec.ml;

public final class uba8 {
    public static void ᑞ() {
    }
}
