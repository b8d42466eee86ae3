/*
 * Implements u2c7 so that both of its ᑞ callbacks forward a received id and udid to
 * AppLogManager.reportUpdate, together with the owning DeviceIdStore's appId.
 */
package app.device.id;

import android.text.TextUtils;

import com.bytedance.bdinstall.u2c7;

final class IdStoreCallback implements u2c7 {
    final DeviceIdStore owner;

    IdStoreCallback(DeviceIdStore owner) {
        this.owner = owner;
    }

    @Override // com.bytedance.bdinstall.u2c7
    public void ᑞ(String id, String udid, String extra) {
        // Both id and udid must be non-empty; a null or empty value in either skips the report.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(udid)) {
            AppLogManager.reportUpdate(id, udid, this.owner.appId);
        }
    }

    @Override // com.bytedance.bdinstall.u2c7
    public void ᑞ(boolean flag, String unusedId, String id, String unusedUdid, String udid, String unusedExtra, String extra) {
        // Of the seven arguments only the third and fifth are used; the flag and the other strings
        // are ignored.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(udid)) {
            AppLogManager.reportUpdate(id, udid, this.owner.appId);
        }
    }
}
