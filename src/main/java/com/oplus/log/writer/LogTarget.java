package com.oplus.log.writer;

/**
 * Where printed log lines are written.
 */
public interface LogTarget {
    void write(String tag, String info, byte level, int options);
}
