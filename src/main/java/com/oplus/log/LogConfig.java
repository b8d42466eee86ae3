package com.oplus.log;

public final class LogConfig {
    /**
     * Whether the log SDK prints its own failures; off by default.
     */
    public static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }
}
