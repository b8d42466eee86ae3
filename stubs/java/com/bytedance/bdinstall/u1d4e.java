// Stand-in for a device-registration SDK (bdinstall) option, which can't be had; the stand-in uses none.
package com.bytedance.bdinstall;

public final class u1d4e {
}
