/*
 * Wraps the native ReportEncrypt library. encrypt and decrypt pass text straight to JNI, and
 * getSignature gathers device values from DeviceInfo and sends them with the caller's path,
 * expiry, nonce and channel to the native signer. It then turns the hex result into Base64 text.
 * The three static entry points are synchronized on the class, so their native calls never
 * overlap.
 */
package com.g.is;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AesUtils {

    private static final Charset charset = StandardCharsets.UTF_8;

    static {
        // Runs on first class initialization; if the library cannot load, System.loadLibrary
        // throws UnsatisfiedLinkError.
        System.loadLibrary("ReportEncrypt");
    }

    private static native String jniencrypt(byte[] bytes);

    private static native byte[] jnidecrypt(String s);

    private static native String stringFromJNI(Context context,String str,String et,String deviceId,String deviceSerial,String imei,String oaid,String ChannelName,String box_pkg_name,String encMode);

    private static native String jniFrom();

    private static AesUtils instance = null;
    private static Context context;

    public static AesUtils getInstance() {
        if (instance == null) {
            instance = new AesUtils();
        }
        return instance;
    }

    public static synchronized String decrypt(String content) {
        return new String(jnidecrypt(content),charset);
    }

    public static synchronized String getSignature(String path,String et,String nonce,String ChannelName) {
        try {
            if (path == null) {
                path = "";
            }
            // The eight slots feed stringFromJNI's string parameters in order, and any null
            // becomes the literal text "null" so the native side never gets a Java null.
            String[] array = new String[8];
            array[0] = path;
            array[1] = et;
            array[2] = DeviceInfo.getDeviceId();
            array[3] = DeviceInfo.getImei();
            array[4] = DeviceInfo.getSignDeviceInfo();
            array[5] = DeviceInfo.getAndroidId();
            array[6] = ChannelName;
            array[7] = DeviceInfo.getVersionName();
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null) {
                    array[i] = "null";
                }
            }
            String rs = stringFromJNI(AppContext.getContext(),array[0],array[1],array[2],array[3],array[4],array[5],array[6],array[7],nonce);
            // Left-pads with zeros to at least 32 characters, e.g. a 30-character result gains
            // "00"; longer results stay unchanged.
            while (rs.length() < 32) {
                rs = ("0" + rs);
            }
            String res = Base64.encodeToString(DeviceInfo.hexToBytes(rs), Base64.NO_PADDING | Base64.NO_WRAP)
                    .replaceAll("\\+", new String(new byte[]{45}))
                    .replaceAll(new String(new byte[]{47}), "_")
                    .replaceAll(new String(new byte[]{61}), "");
            return res;
        } catch (Throwable th) {
            Log.d("sls_tag", "getSignature error：" + th.getMessage());
            return "";
        }
    }

    public static synchronized String encrypt(String content) {
        return jniencrypt(content.getBytes());
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
