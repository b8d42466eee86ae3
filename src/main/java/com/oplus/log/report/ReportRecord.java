/*
 * Holds one report entry: a tag, a payload, a type code, a thread name and optional extras, all
 * stamped at creation.
 */
package com.oplus.log.report;

import com.oplus.log.common.options.ReportOptions;

import java.util.HashMap;

/**
 * Defines a report record.
 */
public final class ReportRecord {
    public String tag;
    public Object payload;
    public byte type;
    public long timestamp;
    public String threadName;
    public HashMap<String, String> extras;
    private ReportOptions options;
    private Boolean sent = null;

    public ReportRecord(String tag, Object payload, byte type, String threadName, HashMap<String, String> extras) {
        this.payload = payload;
        this.tag = tag;
        this.type = type;
        // Wall-clock milliseconds taken when the record is built, not when it is sent.
        this.timestamp = System.currentTimeMillis();
        this.threadName = threadName;
        this.extras = extras;
        this.options = null;
    }
}
