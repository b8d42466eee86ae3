/*
 * Common base for loggers: each instance carries a tag built from its hash code and may register
 * itself under an app id in a static map. doLog turns a call into a LogEvent with the current
 * thread name, formatted message and merged tags. It then passes the event to LogManager's unnamed
 * listeners and to the named listener for the bound app id.
 */
package com.bytedance.applog.logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseLogger implements Logger {
    /**
     * Shared by all instances; binding another logger to the same app id replaces the earlier
     * entry.
     */
    private static final Map<String, Logger> loggersByAppId = new ConcurrentHashMap<>();
    private String appId;
    private final List<String> tags = new ArrayList<>();

    public BaseLogger() {
        this.tags.add("logger@" + hashCode());
    }

    @Override
    public void bindAppId(String appId) {
        this.appId = appId;
        loggersByAppId.put(appId, this);
        verbose("Current logger bind to appId {}", appId);
    }

    public static Logger getLogger(String appId) {
        return loggersByAppId.get(appId);
    }

    /**
     * Returns early while LogManager has no listeners, so nothing is formatted. An unbound logger
     * has a null appId, which findListener maps to null, so only unnamed listeners see its events.
     */
    protected void doLog(int level, int priority, List<String> tags, Throwable throwable, String format, Object... args) {
        if (!LogManager.isEmpty()) {
            LogEvent logEvent = LogEvent.builder().setAppId(this.appId).setLevel(level).setPriority(priority).setThreadName(Thread.currentThread().getName()).setThrowable(throwable).setTags(withTags(tags)).setMessage(format(format, args)).build();
            LogManager.dispatch(logEvent);
            LogListener listener = LogManager.findListener(this.appId);
            if (listener != null) {
                listener.onEvent(logEvent);
            }
        }
    }

    /**
     * Returns this.tags itself, not a copy, when no extra tags are given; otherwise own tags come
     * first, e.g. [logger@7] plus [net] gives [logger@7, net].
     */
    protected List<String> withTags(List<String> tags) {
        if (tags == null || tags.size() <= 0) {
            return this.tags;
        }
        List<String> list = new ArrayList<>();
        list.addAll(this.tags);
        list.addAll(tags);
        return list;
    }

    // Replaces each "{}" with the next argument; placeholders without an argument are dropped.
    protected String format(String message, Object... args) {
        try {
            StringBuilder sb = new StringBuilder();
            if (args == null || args.length == 0 || !message.contains("{}")) {
                sb.append(message);
            } else {
                int index = 0;
                int len = message.length();
                for (int i = 0; i < len; i++) {
                    char c = message.charAt(i);
                    char next = i < len - 1 ? message.charAt(i + 1) : ' ';
                    if (c != '{' || next != '}') {
                        sb.append(c);
                    } else if (index < args.length) {
                        sb.append(stringify(args[index]));
                        index++;
                        i++;
                    } else {
                        // A brace pair left without an argument is skipped: "a{}b{}" with the
                        // single argument 1 gives "a1b".
                        i++;
                    }
                }
            }
            return sb.toString();
        } catch (Throwable th) {
            // Any failure inside formatting, such as an argument whose toString throws, yields the
            // unformatted message.
            return message;
        }
    }

    private String stringify(Object arg) {
        return arg != null ? arg.toString() : "";
    }
}
