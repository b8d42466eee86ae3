package com.sysarel.coffeebook;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lannevel.adx.sdk.AdTool;

/**
 * The app's Application: starts the app's SDKs.
 */
public class CoffeeBookApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdTool.getAdTool().init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
