/*
 * Forwards the three report callbacks to the reporter that the security SDK keeps for
 * config.appId, looking it up again on each call; when no reporter is found the id or event is
 * dropped. The context and handle passed to the constructor are not kept.
 */
package app.device.id;

import android.content.Context;

import com.volcengine.mobsecBiz.metasec.ml.u1b8f_2;
import com.volcengine.mobsecBiz.metasec.ml.u16ee_2;

/**
 * An app's reporter: hands device ids and events to the app's reporter of the security SDK.
 */
final class IdCallback implements AppLogManager.ReportCallback {
    private final DeviceIdStore config;

    IdCallback(DeviceIdStore config, Context context, long handle) {
        this.config = config;
    }

    @Override
    public void onDeviceId(String deviceId) {
        u16ee_2 reporter = u1b8f_2.ᑞ(config.appId);
        if (reporter != null) {
            reporter.ᛮ(deviceId);
        }
    }

    @Override
    public void onInit(String event) {
        u16ee_2 reporter = u1b8f_2.ᑞ(config.appId);
        if (reporter != null) {
            reporter.ᑞ(event);
        }
    }

    @Override
    public void onUpdate(String ids) {
        u16ee_2 reporter = u1b8f_2.ᑞ(config.appId);
        if (reporter != null) {
            reporter.ᮏ(ids);
        }
    }
}
