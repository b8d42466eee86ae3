/*
 * Logging contract implemented by the BaseLogger subclasses: binding to an app id plus message
 * methods in plain, tagged, leveled and throwable-carrying forms. In the shown implementations, {}
 * placeholders are filled from the trailing arguments in order.
 */
package com.bytedance.applog.logger;

import java.util.List;

public interface Logger {
    /**
     * Implementations may register the logger for lookup by this id or decline, as GlobalLogger
     * does.
     */
    void bindAppId(String appId);

    void debug(String message, Object... args);

    void debugTagged(List<String> tags, String message, Object... args);

    void error(String message, Throwable throwable, Object... args);

    void errorTagged(List<String> tags, String message, Throwable throwable, Object... args);

    void info(String message, Object... args);

    /**
     * DefaultLogger passes this int through as the event level.
     */
    void logCode(int level, String message, Object... args);

    void logCodeTagged(int level, List<String> tags, String message, Object... args);

    void logTagged(int level, List<String> tags, String message, Object... args);

    void verboseTagged(List<String> tags, String message, Object... args);

    void warn(String message, Object... args);

    void log(int level, String message, Object... args);

    void log(int level, String message, Throwable throwable, Object... args);

    void logLevel(int level, String message, Object... args);

    void logLevelTagged(int level, List<String> tags, String message, Object... args);

    void logTagged(int level, List<String> tags, String message, Throwable throwable, Object... args);

    void verbose(String message, Object... args);

    void warnTagged(List<String> tags, String message, Object... args);

    void fatal(String message, Throwable throwable, Object... args);
}
