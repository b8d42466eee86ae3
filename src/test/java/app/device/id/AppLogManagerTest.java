/*
 * Checks the app's own start against a local stub collector. It verifies that a reporter exists
 * for the app id and that a device id reaches the callback the app added. It also checks that both
 * the init report and the device-id update report were logged under metasec.
 */
package app.device.id;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.DeviceCollectorServer;

/**
 * The app's start registers once a process: this test has a sandbox of its own (instrumentedPackages) and a
 * single method, so that the start runs here, with the collector up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.device.id")
public class AppLogManagerTest {
    @BeforeClass
    public static void startCollector() throws Exception {
        // Started once for the class, before the test's application is created and starts the
        // device registration.
        DeviceCollectorServer.start();
    }

    @AfterClass
    public static void stopCollector() {
        DeviceCollectorServer.stop();
    }

    @Test
    public void appStartRegistersAndTheDeviceIdReachesTheListeners() throws InterruptedException {
        // Reads the app id from the same resource the app uses, so the lookup matches what
        // onCreate registered.
        String appId = RuntimeEnvironment.getApplication().getString(com.sysarel.coffeebook.R.string.device_id_app_id);
        assertNotNull(AppLogManager.getReporter(appId));
        String heard = null;
        // Polls up to 100 times at 100 ms, about 10 s, for the first DeviceId log line.
        for (int i = 0; i < 100 && heard == null; i++) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DeviceId");
            heard = logs.isEmpty() ? null : logs.get(0).msg;
            Thread.sleep(100);
        }
        assertNotNull("no device id reached the listeners", heard);
        // The callback logs "device id " plus the id; the line must end in exactly 19 digits, e.g.
        // "device id 1234567890123456789".
        assertTrue(heard, heard.matches("device id \\d{19}"));
        String reports = ShadowLog.getLogsForTag("metasec").toString();
        assertTrue(reports, reports.contains("reports _init_report") && reports.contains("reports _update_bddid"));
    }
}
