/*
 * Returns the device id as single-line Base64 of its UTF-8 bytes. A null or empty id gives an
 * empty string, and the raw id is returned if encoding throws.
 */
package app.device.util;

import android.text.TextUtils;
import android.util.Base64;

import com.g.is.DeviceInfo;

import java.nio.charset.StandardCharsets;

public class EncodedDeviceId {
    /**
     * 获取设备id的base64编码字符串
     */
    public static String encodedId() {
        String id = DeviceInfo.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            return "";
        }

        try {
            id = Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }catch (Exception e){}
        return id;
    }
}
