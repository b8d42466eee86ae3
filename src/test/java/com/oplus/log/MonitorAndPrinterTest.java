/*
 * Tests two report paths into a ReportSink and the level filter of LogPrinter. A crash on a worker
 * thread goes through CrashHandler to reportNow, while a connectivity broadcast goes through
 * NetworkReceiver to report. The printer test checks which lines reach the write callback and with
 * what level and options.
 */
package com.oplus.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oplus.log.monitor.CrashHandler;
import com.oplus.log.monitor.NetworkReceiver;
import com.oplus.log.report.ReportRecord;
import com.oplus.log.sink.ReportSink;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorAndPrinterTest {
    @Test
    public void crashAndNetworkChangeAreReportedToTheSink() throws Exception {
        List<ReportRecord> now = new ArrayList<>();
        List<ReportRecord> queued = new ArrayList<>();
        // The network record is awaited through this latch, since report may be called off the
        // test thread.
        CountDownLatch reported = new CountDownLatch(1);
        ReportSink sink = new ReportSink() {
            @Override
            public void report(ReportRecord record) {
                queued.add(record);
                reported.countDown();
            }

            @Override
            public void reportNow(ReportRecord record) {
                now.add(record);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // The previous handler is saved and restored in finally so the CrashHandler doesn't stay
        // installed for other tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        new CrashHandler(sink).install(context);
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker-1");
            worker.start();
            // After join, the crash record is already in now, so it was reported by the time the
            // thread ended.
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("crash_info", now.get(0).tag);
        assertEquals("worker-1", now.get(0).threadName);
        assertTrue(((String) now.get(0).payload).contains("IllegalStateException: boom"));

        new NetworkReceiver(sink).register(context);
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Runs the main looper so the broadcast reaches the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertEquals("Network_Info", queued.get(0).tag);
        assertEquals(4, queued.get(0).type);
    }

    @Test
    public void printerWritesOnlyLinesAtOrAboveTheTargetLevel() {
        List<String> written = new ArrayList<>();
        LogPrinter printer = new LogPrinter((tag, info, level, options) -> written.add(info + "@" + level + "/" + options));
        // With 3 as the target level, the line at level 2 is dropped and those at 3 and 5 are
        // written; each written line carries the 7 given as the third argument.
        printer.configure(3, -1, 7);

        printer.print("t", "debug", true, (byte) 2);
        printer.print("t", "info", true, (byte) 3);
        printer.print("t", "error", false, (byte) 5);
        // An empty tag is dropped even at level 5, and the false flag on the error line above
        // doesn't stop it being written.
        printer.print("", "no tag", true, (byte) 5);
        assertEquals(List.of("info@3/7", "error@5/7"), written);

        printer.configure(-1, 1, 0);
        printer.print("t", "off", true, (byte) 5);
        // After configure with a first argument of -1, even a level-5 line is dropped, so the
        // count stays at 2.
        assertEquals(2, written.size());
    }
}
