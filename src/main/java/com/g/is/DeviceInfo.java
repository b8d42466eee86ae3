/*
 * A static facade. init stores the context here and in the collector app.device.info.DeviceInfo.
 * After that, most getters read fields of the collector's singleton, and the rest read Build
 * constants, StatFs or NetworkInterface directly. getPackageName needs init to have run; the
 * Build-based getters, and aliases such as getPhoneModel that delegate to them, work at any time.
 */
package com.g.is;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.WebSettings;

import com.lannevel.stat.boxtracker.util.UuidGenerator;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Static device and app fields for reports and request signing, over the collector app.device.info.DeviceInfo.
 */
public class DeviceInfo {
    /**
     * Generated when the class is initialised, before init runs.
     */
    private static final String sessionId = UUID.randomUUID().toString();
    private static Context context;

    public static void init(Context context) {
        DeviceInfo.context = context;
        // Gives the collector the same context through its static field.
        app.device.info.DeviceInfo.context = context;
    }

    private static app.device.info.DeviceInfo info() {
        return app.device.info.DeviceInfo.getInstance();
    }

    public static String getDeviceId() {
        UUID id = info().deviceId;
        // A null device id becomes "" rather than the string "null".
        return id == null ? "" : id.toString();
    }

    public static String getImei() {
        return info().imei;
    }

    public static String getSignDeviceInfo() {
        return Build.FINGERPRINT;
    }

    public static String getAndroidId() {
        return info().androidId;
    }

    public static String getVersionName() {
        return info().versionName;
    }

    public static String getVersionCode() {
        // The version code is turned into text; 42 gives "42".
        return String.valueOf(info().versionCode);
    }

    public static String getPackageName() {
        // Throws NullPointerException if init has not run, because the stored context is still
        // null.
        return context.getPackageName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneBrand() {
        return getBrand();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return getModel();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneManufacturer() {
        return getManufacturer();
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getDeviceSerial() {
        return getSerial();
    }

    /** One id per process run. */
    public static String getSessionId() {
        return sessionId;
    }

    public static String getRandomId() {
        return UuidGenerator.randomId();
    }

    /** The first network interface's hardware address, e.g. "02:00:00:00:00:00"; null without one. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skips interfaces with a null or empty hardware address and formats the first one
                // that has an address, in the order getNetworkInterfaces returns them.
                if (face.getHardwareAddress() != null && face.getHardwareAddress().length > 0) {
                    return mac(face);
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface has an address or the listing throws.
        return null;
    }

    /** The Wi-Fi interface's hardware address; null without one. */
    public static String getWifiMacAddress() {
        try {
            // getByName returns null when there is no wlan0, and the resulting exception in mac is
            // caught, giving null.
            return mac(NetworkInterface.getByName("wlan0"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String mac(NetworkInterface face) throws Exception {
        StringBuilder mac = new StringBuilder();
        for (byte b : face.getHardwareAddress()) {
            // Joins the bytes as two-digit lowercase hex with colons; the bytes 0x02 and 0xab give
            // "02:ab".
            mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
        }
        return mac.toString();
    }

    public static String getCpuInfo() {
        return info().cpuName;
    }

    public static String getCpuCoreNum() {
        return info().cpuCount;
    }

    public static String getTotalRam() {
        return info().memory;
    }

    public static String getDisplayMetrics() {
        return info().screenResolution;
    }

    public static String getNetworkOperator() {
        return info().networkOperator;
    }

    /** Free bytes of the data partition. */
    public static String getRemainCapacity(Context context) {
        // getAvailableBytes counts only the bytes an app may use, which can be less than the
        // partition's free total.
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    /** Total bytes of the data partition. */
    public static String getTotalCapacity(Context context) {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /** "0aff" gives {0x0a, (byte) 0xff}. */
    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last digit, so "abc" gives the single byte 0xab; a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed as an int and then cast, which keeps values above 0x7f; "ff"
            // parses to 255 and is stored as -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
