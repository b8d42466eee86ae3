package app.device.id;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A config with no aid stands under its app id, as init allows. This test has a sandbox of its own
 * (instrumentedPackages) and a plain application, so that no app start has reported before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.device.id", "com.volcengine"}, application = Application.class)
public class AppLogFallbackTest {
    @Test
    public void aConfigWithOnlyAnAppIdIsReported() {
        DeviceIdStore store = new DeviceIdStore();
        store.aid = "";
        store.appId = "250811";
        assertTrue(AppLogManager.init(RuntimeEnvironment.getApplication(), store, store.appId, store.appId));
        AppLogManager.reportInit(store.appId);
        String reports = ShadowLog.getLogsForTag("metasec").toString();
        assertTrue(reports, reports.contains("reports _init_report"));
    }
}
