// Stand-in for the device-security SDK's native core (its dispatcher), which can't be had. It keeps the
// handlers registered with it and calls the one of a code when asked with any other argument; it takes an
// app's config (67108865, a JSON array: aid, app name, app id, ...) and hands out the app's handle (67108866).
package app.device.id;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventSender {
    private static final Map<Integer, BaseProbe> handlers = new ConcurrentHashMap<>();
    private static final Map<String, Long> apps = new ConcurrentHashMap<>();

    public static Object send(int code, Object argument) {
        if (argument instanceof BaseProbe) {
            handlers.put(code, (BaseProbe) argument);
            return null;
        }
        if (code == 67108865) {
            return register((String) argument);
        }
        if (code == 67108866) {
            return apps.get(argument);
        }
        BaseProbe handler = handlers.get(code);
        try {
            return handler == null ? null : handler.dispatch(code, 0, 0L, null, argument);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Boolean register(String config) {
        try {
            JSONArray fields = new JSONArray(config);
            String appId = fields.getString(0).isEmpty() ? fields.getString(2) : fields.getString(0);
            if (appId.isEmpty()) {
                return false;
            }
            apps.putIfAbsent(appId, (long) apps.size() + 1);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** A handler the core calls by code. */
    public abstract static class BaseProbe {
        public Object dispatch(int code, int option, long value, String text, Object payload) throws Throwable {
            return dispatch(code, value, text, payload);
        }

        public Object dispatch(int code, long value, String text, Object payload) throws Throwable {
            return null;
        }
    }
}
