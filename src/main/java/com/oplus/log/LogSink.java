/*
 * Logging entry points, one group per severity, each taking a tag and message. The flag variants
 * choose whether the line also goes to logcat, and verbose and error exist only in that form.
 */
package com.oplus.log;

public interface LogSink {
    void verbose(String tag, String msg, boolean printToLogcat);

    void debug(String tag, String msg);

    void debug(String tag, String msg, boolean printToLogcat);

    void info(String tag, String msg);

    void info(String tag, String msg, boolean printToLogcat);

    void warn(String tag, String msg);

    void warn(String tag, String msg, boolean printToLogcat);

    void error(String tag, String msg, boolean printToLogcat);
}
