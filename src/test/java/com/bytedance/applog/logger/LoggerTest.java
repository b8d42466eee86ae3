/*
 * Checks that a DefaultLogger bound to an app id fills its "{}" placeholders in order. The line,
 * its level and its throwable go only to listeners registered for that id.
 */
package com.bytedance.applog.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggerTest {
    @Test
    public void lineReachesTheListenerOfItsAppId() {
        List<LogEvent> events = new ArrayList<>();
        LogManager.registerListener("app-1", events::add);
        Logger logger = new DefaultLogger();
        logger.bindAppId("app-1");

        logger.error("load {} failed after {} tries", new IllegalStateException("x"), "config", 3);

        LogEvent last = events.get(events.size() - 1);
        // The throwable is passed apart from the arguments, so "config" and 3 fill the two
        // placeholders.
        assertEquals("load config failed after 3 tries", last.getMessage());
        assertEquals("app-1", last.getAppId());
        assertEquals(4, last.getPriority());
        assertEquals("x", last.getThrowable().getMessage());
    }

    @Test
    public void linesOfOtherAppsAndMissingArgumentsAreLeftOut() {
        List<LogEvent> events = new ArrayList<>();
        LogManager.registerListener("app-2", events::add);
        Logger other = new DefaultLogger();
        other.bindAppId("app-3");
        other.info("not for app-2");
        assertTrue(events.isEmpty());

        DefaultLogger.getInstance().warn("a {} b {}", 1);
        // With one argument for two placeholders, the second placeholder becomes empty.
        assertEquals("a 1 b ", events.get(0).getMessage());
    }
}
