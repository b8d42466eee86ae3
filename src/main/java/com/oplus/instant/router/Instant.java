package com.oplus.instant.router;

import android.content.Context;

/**
 * The instant platform router's request types.
 */
public class Instant {
    /**
     * A request to the instant platform for one target.
     */
    public abstract static class Req {
        /** Asks the platform to prepare the target, so that a later request opens it at once. */
        public abstract void preload(Context context);

        /** Asks the platform to open the target. */
        public abstract void request(Context context);
    }

    /**
     * Builds the "from" value that tells the platform where a request comes from.
     */
    public abstract static class FromBuilder {
        public abstract String build();

        public abstract FromBuilder set(String key, String value);

        public abstract FromBuilder setScene(String scene);

        public abstract FromBuilder setTraceId(String traceId);
    }
}
