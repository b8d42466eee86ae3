/*
 * Static registry holding a set of unnamed listeners and a map of listeners keyed by app id.
 * Loggers check isEmpty before building an event, call dispatch for the unnamed set, and then look
 * up or iterate the named listeners themselves.
 */
package com.bytedance.applog.logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LogManager {
    private static final CopyOnWriteArraySet<LogListener> listeners = new CopyOnWriteArraySet<>();
    private static final Map<String, LogListener> namedListeners = new ConcurrentHashMap<>();

    public static void registerListener(String appId, LogListener listener) {
        // A later registration for the same app id replaces the earlier one; a null id or listener
        // throws, since ConcurrentHashMap rejects nulls.
        namedListeners.put(appId, listener);
    }

    public static boolean isEmpty() {
        return listeners.isEmpty() && namedListeners.isEmpty();
    }

    public static Iterator<LogListener> listenerIterator() {
        return listeners.iterator();
    }

    public static Iterator<LogListener> namedListenerIterator() {
        return namedListeners.values().iterator();
    }

    public static LogListener findListener(String appId) {
        if (isValidKey(appId)) {
            return namedListeners.get(appId);
        }
        return null;
    }

    public static void dispatch(LogEvent logEvent) {
        if (logEvent != null && !listeners.isEmpty()) {
            Iterator<LogListener> it = listenerIterator();
            while (it.hasNext()) {
                it.next().onEvent(logEvent);
            }
        }
    }

    private static boolean isValidKey(String str) {
        return str != null && str.length() > 0;
    }
}
