/*
 * Bit-mask tests on int flags; the one-argument form checks only the lowest bit.
 */
package com.bytedance.applog.flags;

public class BitFlags {
    public static boolean hasFlag(int flags) {
        return hasFlag(flags, 1);
    }

    public static boolean hasFlag(int flags, int mask) {
        return (flags & mask) != 0;
    }
}
