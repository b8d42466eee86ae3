/*
 * Fluent builder that fills a single LogEvent created with the builder; each setter writes
 * straight into that event and returns the builder for chaining. The time starts as the
 * construction moment in epoch milliseconds and can be overwritten with setTime.
 */
package com.bytedance.applog.logger;

import java.util.List;

public class EventBuilder {
    private final LogEvent event = new LogEvent();

    public EventBuilder() {
        setTime(System.currentTimeMillis());
    }

    public EventBuilder setTime(long time) {
        this.event.setTime(time);
        return this;
    }

    public EventBuilder setAppId(String appId) {
        this.event.setAppId(appId);
        return this;
    }

    public EventBuilder setThreadName(String threadName) {
        this.event.setThreadName(threadName);
        return this;
    }

    public EventBuilder setPriority(int priority) {
        this.event.setPriority(priority);
        return this;
    }

    public EventBuilder setLevel(int level) {
        this.event.setLevel(level);
        return this;
    }

    public EventBuilder setTags(List<String> tags) {
        this.event.setTags(tags);
        return this;
    }

    public EventBuilder setMessage(String message) {
        this.event.setMessage(message);
        return this;
    }

    public EventBuilder setThrowable(Throwable throwable) {
        this.event.setThrowable(throwable);
        return this;
    }

    /**
     * Returns the same event object on every call, so setters used after build change events
     * already handed out.
     */
    public LogEvent build() {
        return this.event;
    }
}
