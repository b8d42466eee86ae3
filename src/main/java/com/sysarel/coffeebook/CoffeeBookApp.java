/*
 * Starts the app's SDKs in a fixed order when the process starts. The report domain is set first,
 * then the report engine is initialized. Next come both ad tools, with a debug flag read from the
 * app's own flags. Device identity is registered last. Ids, channels and limits all come from
 * string and integer resources.
 */
package com.sysarel.coffeebook;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.device.id.AppLogManager;
import app.device.id.DeviceIdStore;

import com.g.is.Config;
import com.g.is.ReportEngine;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's Application: starts the app's SDKs.
 */
public class CoffeeBookApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned to the shared static before initialize, so the domain is already in place when
        // the engine starts.
        Config.Domains.domain = getString(R.string.report_config_domain);
        ReportEngine.initialize(this, new ReportEngine.ConfigBuilder()
                .setProject(getString(R.string.report_project))
                .setLogStore(getString(R.string.report_log_store))
                .setChannel(getString(R.string.report_channel))
                .setSdkVersion(getString(R.string.report_sdk_version)));
        // Debuggable builds carry FLAG_DEBUGGABLE, so both ad tools run in debug mode only in
        // those builds.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AdTool.getAdTool().init(this, debug);
        // The union tool gets the same channel resource as the report engine.
        AdUnionTool.getAdTool().init(this, debug, getString(R.string.report_channel));
        startDeviceIdentity();
    }

    /** Registers the app with the security SDK and the device with the collector. */
    private void startDeviceIdentity() {
        DeviceIdStore store = new DeviceIdStore();
        // aid and appId share one resource value; init takes the app id again as two further
        // arguments below.
        store.aid = store.appId = getString(R.string.device_id_app_id);
        store.appName = getString(R.string.app_name);
        store.channel = getString(R.string.device_id_channel);
        store.sdkVersion = getString(R.string.device_id_sdk_version);
        store.batchSize = getResources().getInteger(R.integer.device_id_batch_size);
        store.flushInterval = getResources().getInteger(R.integer.device_id_flush_interval);
        store.maxRetry = getResources().getInteger(R.integer.device_id_max_retry);
        try {
            // If the lookup fails, appVersion keeps its default and startup carries on.
            store.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        store.language = Locale.getDefault().getLanguage();
        store.region = Locale.getDefault().getCountry();
        store.timezone = TimeZone.getDefault().getID();
        // Each device id handed to the store's callbacks is logged under the tag DeviceId.
        store.callbacks.add(deviceId -> Log.i("DeviceId", "device id " + deviceId));
        // init has to come before reportInit, which reports the start under the aid.
        AppLogManager.init(this, store, store.appId, store.appId);
        AppLogManager.reportInit(store.aid);
    }
}
