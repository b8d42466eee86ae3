/*
 * Process-wide logger that declines app id binding and sends each event, which carries no app id,
 * to the unnamed listeners and then to every named listener.
 */
package com.bytedance.applog.logger;

import java.util.Iterator;
import java.util.List;

public final class GlobalLogger extends DefaultLogger {
    @Override
    public void bindAppId(String appId) {
        // Only logs a notice, at priority 3, instead of storing the id, so BaseLogger.getLogger
        // never returns this instance.
        info("You should not set appId on global logger instance");
    }

    @Override
    protected void doLog(int level, int priority, List<String> tags, Throwable throwable, String message, Object... args) {
        if (!LogManager.isEmpty()) {
            LogEvent logEvent = LogEvent.builder().setLevel(level).setPriority(priority).setThreadName(Thread.currentThread().getName()).setThrowable(throwable).setTags(withTags(tags)).setMessage(format(message, args)).build();
            LogManager.dispatch(logEvent);
            Iterator<LogListener> it = LogManager.namedListenerIterator();
            while (it.hasNext()) {
                it.next().onEvent(logEvent);
            }
        }
    }
}
