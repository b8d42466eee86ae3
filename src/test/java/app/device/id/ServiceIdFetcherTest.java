/*
 * Checks ServiceIdFetcher against Robolectric's bind-service shadow. With VendorIdService
 * registered, the fetched id must equal what the service's binder reports. With nothing that ever
 * connects, the fetch must return by itself without an id.
 */
package app.device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceIdFetcherTest {
    @Test
    public void readsTheOaidFromTheBoundVendorService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a real service instance, so the expected and fetched ids come from
        // the same object.
        IBinder service = Robolectric.setupService(VendorIdService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VendorIdService.class), service);
        String expected = IdentifierService.Stub.asInterface(service).getIdentifier();

        AtomicReference<String> fetched = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // fetchDeviceId blocks, so it runs on its own thread while the test drives the main
        // looper.
        new Thread(() -> {
            new ServiceIdFetcher(app).fetchDeviceId(fetched::set);
            done.countDown();
        }).start();
        // The connection callback is delivered on the main looper; idling it up to 100 times
        // between 50 ms waits, about 5 s, lets the bind complete.
        for (int i = 0; i < 100 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, fetched.get());
    }

    /** Bound, but the connection never comes (the main looper is not run): the fetch gives up without an id. */
    @Test
    public void aServiceThatNeverConnectsEndsTheFetch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> fetched = new AtomicReference<>("none");
        Thread fetch = new Thread(() -> new ServiceIdFetcher(app).fetchDeviceId(fetched::set));
        fetch.start();
        // Allows up to 10 s for the fetch to give up on its own.
        fetch.join(10_000);
        assertFalse("the fetch still waits for the service", fetch.isAlive());
        assertEquals("none", fetched.get());
    }
}
