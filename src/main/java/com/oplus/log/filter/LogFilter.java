package com.oplus.log.filter;

/**
 * Decides which log lines reach the target and logcat: each has a threshold level, and -1 turns
 * that output off.
 */
public abstract class LogFilter {
    private int targetLevel = 1;
    private int logcatLevel = 1;
    private int targetOptions;

    public abstract void print(String tag, String info, boolean printToLogcat, byte level);

    public void configure(int targetLevel, int logcatLevel, int targetOptions) {
        this.targetLevel = targetLevel;
        this.logcatLevel = logcatLevel;
        this.targetOptions = targetOptions;
    }

    public int targetLevel() {
        return targetLevel;
    }

    public int logcatLevel() {
        return logcatLevel;
    }

    /** Handed to the target with each line it writes. */
    public int targetOptions() {
        return targetOptions;
    }
}
