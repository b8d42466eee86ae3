// Stand-in for the device-registration SDK's (bdinstall) endpoint config, which can't be had.
package com.bytedance.bdinstall;

public final class u39f {
    final u14f5 urls;

    public u39f(u14f5 urls, boolean unusedFirst, boolean unusedSecond) {
        this.urls = urls;
    }
}
