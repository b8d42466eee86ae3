/*
 * Declares a log output that extends LogTarget with listener, configuration, start and write
 * operations.
 */
package com.oplus.log;

import com.oplus.log.core.CoreConfig;
import com.oplus.log.core.CoreLogger;
import com.oplus.log.writer.LogTarget;

public interface LogWriter extends LogTarget {

    void setListener(CoreLogger.Listener listener);

    void configure(CoreConfig config);

    void start();

    void write(String format, String context, byte args, int where);
}
