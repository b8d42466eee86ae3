package com.sysarel.coffeebook;

import android.app.Application;

/**
 * The app's Application: starts the app's SDKs.
 */
public class CoffeeBookApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
