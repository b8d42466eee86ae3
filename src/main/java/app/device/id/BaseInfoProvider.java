/*
 * Base for providers that each add fields to a shared JSONObject in collect. Its flags for cache,
 * network, single run and enabled are left for callers to read. afterCollect is an empty hook that
 * subclasses may override.
 */
package app.device.id;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInfoProvider {
    boolean allowNetwork;
    boolean onlyOnce;
    boolean useCache;
    boolean enabled;

    /**
     * onlyOnce defaults to false with this constructor.
     */
    BaseInfoProvider(boolean useCache, boolean allowNetwork) {
        this.useCache = useCache;
        this.allowNetwork = allowNetwork;
        this.onlyOnce = false;
    }

    BaseInfoProvider(boolean useCache, boolean allowNetwork, boolean onlyOnce) {
        this.useCache = useCache;
        this.allowNetwork = allowNetwork;
        this.onlyOnce = onlyOnce;
    }

    protected abstract boolean collect(JSONObject jsonObject) throws JSONException, SecurityException;

    public void afterCollect(JSONObject jsonObject) {
    }
}
