package org.cocos2dx.javascript.box.boxtracker;

import com.g.is.ReportEngine;
import com.melneza.baseutils.uba8;

import java.util.Map;

/**
 * The app's event tracker: hands each event to the event reporter.
 */
public class MultiProcessBoxTracker {
    public static void onEvent(String event, Map<String, String> params) {
        uba8.ᛮ("BoxTracker", event + " " + params);
        ReportEngine.getInstance().sendEvent(event, params);
    }
}
