/*
 * Callback that receives log events from LogManager and the loggers.
 */
package com.bytedance.applog.logger;

public interface LogListener {
    void onEvent(LogEvent event);
}
