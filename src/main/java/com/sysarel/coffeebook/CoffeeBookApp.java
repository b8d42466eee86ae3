package com.sysarel.coffeebook;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lannevel.adx.sdk.AdTool;

import com.g.is.Config;
import com.g.is.ReportEngine;

/**
 * The app's Application: starts the app's SDKs.
 */
public class CoffeeBookApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdTool.getAdTool().init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Config.Domains.domain = getString(R.string.report_config_domain);
        ReportEngine.initialize(this, new ReportEngine.ConfigBuilder()
                .setProject(getString(R.string.report_project))
                .setLogStore(getString(R.string.report_log_store))
                .setChannel(getString(R.string.report_channel))
                .setSdkVersion(getString(R.string.report_sdk_version)));
    }
}
