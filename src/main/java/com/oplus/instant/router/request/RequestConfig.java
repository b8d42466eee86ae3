package com.oplus.instant.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a request to the instant platform and builds it.
 */
public class RequestConfig {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> queries = new HashMap<>();
    Map<String, String> extras = new HashMap<>();
    Map<String, String> options = new HashMap<>();
    Callback callback;
    String target;

    public RequestConfig(String target) {
        this.target = target;
    }

    /** Where the request comes from, as a FromBuilder builds it; sent as the header "from". */
    public RequestConfig setFrom(String from) {
        headers.put("from", from);
        return this;
    }

    public RequestConfig setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public Instant.Req build() {
        return new PreloadRequest(this);
    }
}
