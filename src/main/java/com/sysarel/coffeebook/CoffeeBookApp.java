package com.sysarel.coffeebook;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import app.device.id.AppLogManager;
import app.device.id.DeviceIdStore;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's Application: starts the app's SDKs.
 */
public class CoffeeBookApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        startDeviceIdentity();
    }

    /** Registers the app with the security SDK and the device with the collector. */
    private void startDeviceIdentity() {
        DeviceIdStore store = new DeviceIdStore();
        store.aid = store.appId = getString(R.string.device_id_app_id);
        store.appName = getString(R.string.app_name);
        store.channel = getString(R.string.device_id_channel);
        store.sdkVersion = getString(R.string.device_id_sdk_version);
        store.batchSize = getResources().getInteger(R.integer.device_id_batch_size);
        store.flushInterval = getResources().getInteger(R.integer.device_id_flush_interval);
        store.maxRetry = getResources().getInteger(R.integer.device_id_max_retry);
        try {
            store.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        store.language = Locale.getDefault().getLanguage();
        store.region = Locale.getDefault().getCountry();
        store.timezone = TimeZone.getDefault().getID();
        store.callbacks.add(deviceId -> Log.i("DeviceId", "device id " + deviceId));
        AppLogManager.init(this, store, store.appId, store.appId);
        AppLogManager.reportInit(store.aid);
    }
}
