/*
 * Turns an uncaught exception into a crash_info ReportRecord holding the full stack trace text,
 * type 0x05 and the thread's name. It sends the record with reportNow, then passes the exception
 * on to the previous default handler. install saves that previous handler before putting this one
 * in its place.
 */
package com.oplus.log.monitor;

import android.content.Context;

import com.oplus.log.report.ReportRecord;
import com.oplus.log.sink.ReportSink;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash report.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private ReportSink sink;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(ReportSink sink) {
        this.sink = sink;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // With no sink, nothing is reported and the previous default handler is not called either.
        if (sink == null) {
            return;
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();

        String crash = writer.toString();
        ReportRecord record = new ReportRecord("crash_info", crash, (byte) 0x05, t.getName(), null);
        sink.reportNow(record);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);

        }
    }

    public final void install(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
