// Stand-in for the device-registration SDK (bdinstall), which can't be had. Started, it registers the
// device in the background: it posts {aid, package, app_version, openudid} as JSON to the collector's
// register URL, keeps the answered {device_id, install_id} and hands them to the listener.
package com.bytedance.bdinstall;

import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class u1c0d {
    private static volatile u2c7 listener;
    private static volatile u1824 config;
    private static volatile u39f endpoint;
    private static volatile ua8c device;

    public static void ᑞ(u2c7 deviceListener) {
        listener = deviceListener;
    }

    public static void ᑞ(u1824 installConfig) {
        config = installConfig;
    }

    public static void ᑞ(u39f installEndpoint) {
        endpoint = installEndpoint;
    }

    public static void ᑞ() {
        u11c9.ᛮ(u1c0d::register);
    }

    public static ua8c ᛮ() {
        return device;
    }

    private static void register() {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject()
                    .put("aid", config.aid)
                    .put("package", config.packageName)
                    .put("app_version", config.appVersion)
                    .put("openudid", Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID));
            connection = (HttpURLConnection) new URL(endpoint.urls.registerUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                Log.w("bdinstall", "registration refused: " + connection.getResponseCode());
                return;
            }
            JSONObject answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            device = new ua8c(answer.getString("device_id"), answer.getString("install_id"));
            if (listener != null) {
                listener.ᑞ(device.ᮏ(), device.ᑞ(), null);
            }
        } catch (Exception e) {
            Log.w("bdinstall", "registration failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
