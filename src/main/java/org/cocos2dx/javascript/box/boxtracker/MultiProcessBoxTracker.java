package org.cocos2dx.javascript.box.boxtracker;

import com.melneza.baseutils.uba8;

import java.util.Map;

/**
 * The app's event tracker.
 */
public class MultiProcessBoxTracker {
    public static void onEvent(String event, Map<String, String> params) {
        uba8.ᛮ("BoxTracker", event + " " + params);
    }
}
