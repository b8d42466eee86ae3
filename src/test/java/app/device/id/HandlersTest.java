package app.device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start registers the handlers; the core calls one by its code. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    @Test
    public void handlersAnswerTheCore() {
        assertEquals(Locale.getDefault().toString(), EventSender.send(16777226, null));
        // the services' names are hidden strings: no connectivity and no SIM can be seen
        assertEquals(Boolean.FALSE, EventSender.send(16777252, null));
        assertEquals(Boolean.FALSE, EventSender.send(16777245, null));
        assertTrue(((String) EventSender.send(16777253, null)).matches("[0-9a-f-]{36}"));
    }
}
