package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import java.util.UUID;

/**
 * The app's and the device's identity, as the ad networks are told it.
 */
public class GlobalConfig {

    public static String getPackName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * The Android id, or else a random id kept in the preferences ("liquid_device_id").
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(context);
        String deviceId = preferences.getString("liquid_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.putString("liquid_device_id", deviceId);
        }
        return deviceId;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(AdTool.getAdTool().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Apps can no longer read the IMEI, MAC address or (without a vendor SDK) the OAID: these are
     * empty.
     */
    public static String getImei() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static String getOAID() {
        return "";
    }
}
