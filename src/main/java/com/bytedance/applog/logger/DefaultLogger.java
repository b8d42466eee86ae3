/*
 * Concrete logger whose public methods funnel into doLog calls that fix its second argument,
 * stored as the event priority: 2, 1, 3 or 4, and 5 for fatal only. The int argument of the
 * leveled methods becomes the event level, while the untagged and unleveled forms pass null tags
 * and level 0. A single shared GlobalLogger is created lazily on the first getInstance call.
 */
package com.bytedance.applog.logger;

import java.util.List;

public class DefaultLogger extends BaseLogger {
    /**
     * The lazily created value is a GlobalLogger, so getInstance callers get its unbound,
     * broadcast-to-all-named-listeners behavior rather than an app-bound logger.
     */
    private static final LazyValue<Logger> instanceHolder = new LazyValue<Logger>() {
        @Override
        protected Logger create(Object... params) {
            return new GlobalLogger();
        }
    };

    public static Logger getInstance() {
        return instanceHolder.get();
    }

    @Override
    public void debug(String message, Object... args) {
        // Reaches doLog through infoTagged with priority 2 and level 0.
        infoTagged(null, message, args);
    }

    public void infoTagged(List<String> tags, String message, Object... args) {
        infoLevelTagged(0, tags, message, args);
    }

    public void infoLevelTagged(int priority, List<String> tags, String message, Object... args) {
        doLog(priority, 2, tags, null, message, args);
    }

    @Override
    public void verbose(String message, Object... args) {
        // Goes through warnTagged and logTagged, ending at priority 1 with level 0.
        warnTagged(null, message, args);
    }

    @Override
    public void warnTagged(List<String> tags, String message, Object... args) {
        logTagged(0, tags, message, args);
    }

    @Override
    public void log(int priority, String message, Object... args) {
        logTagged(priority, null, message, args);
    }

    @Override
    public void logTagged(int priority, List<String> tags, String message, Object... args) {
        doLog(priority, 1, tags, null, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        // Goes through debugTagged and logLevelTagged, ending at priority 3.
        debugTagged(null, message, args);
    }

    @Override
    public void debugTagged(List<String> tags, String message, Object... args) {
        logLevelTagged(0, tags, message, args);
    }

    @Override
    public void logLevel(int priority, String message, Object... args) {
        logLevelTagged(priority, null, message, args);
    }

    @Override
    public void logLevelTagged(int priority, List<String> tags, String message, Object... args) {
        doLog(priority, 3, tags, null, message, args);
    }

    @Override
    public void error(String message, Throwable error, Object... args) {
        errorTagged(null, message, error, args);
    }

    @Override
    public void errorTagged(List<String> tags, String message, Throwable error, Object... args) {
        logTagged(0, tags, message, error, args);
    }

    @Override
    public void log(int priority, String message, Throwable error, Object... args) {
        logTagged(priority, null, message, error, args);
    }

    @Override
    public void logTagged(int priority, List<String> tags, String message, Throwable error, Object... args) {
        doLog(priority, 4, tags, error, message, args);
    }

    @Override
    public void warn(String message, Object... args) {
        // Same as error with no throwable, so the event gets priority 4.
        error(message, null, args);
    }

    @Override
    public void verboseTagged(List<String> tags, String message, Object... args) {
        // Also ends at priority 4, through errorTagged and the throwable form of logTagged.
        errorTagged(tags, message, null, args);
    }

    @Override
    public void logCode(int priority, String message, Object... args) {
        logCodeTagged(priority, null, message, args);
    }

    @Override
    public void logCodeTagged(int priority, List<String> tags, String message, Object... args) {
        // The explicit null argument selects the Throwable overload of logTagged, so this logs at
        // priority 4 rather than 1.
        logTagged(priority, tags, message, null, args);
    }

    @Override
    public void fatal(String message, Throwable error, Object... args) {
        // The one path to priority 5; tags here are null and the level is 0.
        doLog(0, 5, null, error, message, args);
    }
}
