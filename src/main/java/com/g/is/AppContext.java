package com.g.is;

import android.content.Context;

/**
 * The reporter's context, set by ReportEngine.initialize; null until then.
 */
public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
