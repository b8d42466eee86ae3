/*
 * A mutable bean filled through setters. Only the app id, priority, level, message and throwable
 * can be read back; time, thread name and tags can only be written here. builder() hands out a new
 * EventBuilder for building an event.
 */
package com.bytedance.applog.logger;

import java.util.List;

/**
 * One log line as the loggers hand it to listeners.
 */
public class LogEvent {
    private long time;
    private String appId;
    private String threadName;
    /**
     * Priority and level are separate ints, with no range check on either.
     */
    private int priority;
    private int level;
    /**
     * The list reference is stored as given, so later changes by the caller show through.
     */
    private List<String> tags;
    private String message;
    private Throwable throwable;

    public static EventBuilder builder() {
        return new EventBuilder();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
