/*
 * Fills a JSONObject with the OS release, API level, device model, brand and manufacturer, and a
 * CPU ABI, read from android.os.Build for the BaseInfoProvider it extends.
 */
package app.device.id;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoCollector extends BaseInfoProvider {
    DeviceInfoCollector(final Context context) {
        super(true, false);
    }

    /**
     * Reads a hidden system property through reflection; any exception, such as the class or
     * method being unavailable, yields defValue.
     */
    private static String getSystemProperty(String s, final String defValue) {
        try {
            s = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, s, defValue);
            return s;
        } catch (Exception ex) {
            s = defValue;
        }
        return s;
    }

    @Override
    protected boolean collect(final JSONObject jsonObject) throws JSONException, SecurityException {
        jsonObject.put("", "Android");
        jsonObject.put("os_version", Build.VERSION.RELEASE);
        jsonObject.put("os_api", Build.VERSION.SDK_INT);
        String s;
        // For brand "Pico" the model is the first non-empty of two system properties, then
        // Build.PRODUCT; every other brand uses Build.MODEL.
        if (Build.BRAND.equals("Pico")) {
            s = getSystemProperty("persist.pxr.product.forcename", "");
            if (TextUtils.isEmpty(s)) {
                s = getSystemProperty("pxr.vendorhw.product.name", "");
            }
            if (TextUtils.isEmpty(s)) {
                s = Build.PRODUCT;
            }
        } else {
            s = Build.MODEL;
        }
        jsonObject.put("device_model", s);
        jsonObject.put("device_brand", Build.BRAND);
        jsonObject.put("device_manufacturer", Build.MANUFACTURER);
        jsonObject.put("", Build.CPU_ABI);
        return true;
    }
}
