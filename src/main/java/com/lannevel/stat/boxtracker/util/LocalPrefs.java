/*
 * Gives one lazily created, shared reader over the app's private preferences file named after its
 * package; getPref returns an empty string for a missing key.
 */
package com.lannevel.stat.boxtracker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalPrefs {
    private static LocalPrefs instance;
    private static SharedPreferences prefs;

    public synchronized static LocalPrefs getInstance(Context context)
    {
        if(instance==null){
            instance=new LocalPrefs(context);
        }

        return instance;
    }

    private LocalPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), 0);
    }


    public String getPref(String key) {
        synchronized (prefs) {
            return prefs.getString(key, "");
        }
    }
}
