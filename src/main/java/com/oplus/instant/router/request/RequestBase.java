/*
 * Base for requests that takes the target, four string maps and callback from a RequestConfig,
 * exposing them to subclasses in the package.
 */
package com.oplus.instant.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class RequestBase extends Instant.Req {
    Map<String, String> headers, queries, extras, options;
    Callback callback;
    String target;

    /**
     * The maps are shared with the config, not copied, so later changes to them show here.
     */
    RequestBase(RequestConfig config) {
        this.headers = config.headers;
        this.queries = config.queries;
        this.extras = config.extras;
        this.options = config.options;
        this.callback = config.callback;
        this.target = config.target;
    }
}
