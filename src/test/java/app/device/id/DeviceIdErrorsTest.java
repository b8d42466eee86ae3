/*
 * Checks two failure paths. init with an empty app id throws a NullPointerException with a set
 * message, and an unknown id has no reporter. A fetch from a vendor service that cannot be bound
 * never calls back.
 */
package app.device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdErrorsTest {
    @Test
    public void initWithoutAppIdAndAServiceThatNeverBinds() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            AppLogManager.init(app, new DeviceIdStore(), "", "");
            fail("init without an app id");
        } catch (NullPointerException expected) {
            assertEquals("appID must be set", expected.getMessage());
        }
        // The failed init left no reporter behind, so any unknown id looks up to null.
        assertNull(AppLogManager.getReporter("unknown"));

        // the vendor service the app names (hidden strings, so empty here) is not on this device
        shadowOf(app).declareComponentUnbindable(new ComponentName("", ""));
        String[] fetched = {"none"};
        new ServiceIdFetcher(app).fetchDeviceId(id -> fetched[0] = id);
        // The callback never ran, so the placeholder "none" is still there.
        assertEquals("none", fetched[0]);
    }
}
