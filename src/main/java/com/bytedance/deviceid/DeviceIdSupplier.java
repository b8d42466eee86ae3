/*
 * Contract for a source of a device identifier, with a small holder that pairs the identifier with
 * a limited flag.
 */
package com.bytedance.deviceid;

import android.content.Context;

public interface DeviceIdSupplier {
    String getId();
    boolean isSupported(Context context);
    DeviceIdInfo getIdInfo(Context context);

    class DeviceIdInfo {
        public String id;
        public boolean limited;
    }
}
