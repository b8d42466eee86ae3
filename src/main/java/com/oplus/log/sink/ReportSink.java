package com.oplus.log.sink;

import com.oplus.log.report.ReportRecord;

/**
 * Takes report records: report queues one, reportNow hands it on at once (for a crash, before the
 * process ends).
 */
public interface ReportSink {
    void report(ReportRecord record);

    void reportNow(ReportRecord record);
}
