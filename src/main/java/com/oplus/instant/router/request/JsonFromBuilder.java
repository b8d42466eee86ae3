/*
 * Collects string key/value pairs and serialises them as a flat JSON object string. setScene and
 * setTraceId store under the short keys "m" and "t", and a repeated key keeps only its latest
 * value.
 */
package com.oplus.instant.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.helper.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFromBuilder extends Instant.FromBuilder {
    private Map<String, String> values = new HashMap<>();

    @Override
    public String build() {
        JSONObject object = new JSONObject();
        try {
            // HashMap order is unspecified, so key order in the output varies.
            for (String key : values.keySet()) {
                object.put(key, values.get(key));
            }
        } catch (JSONException e) {
            ErrorLogger.log("FromBuilderImpl", e);
        }
        return object.toString();
    }

    @Override
    public Instant.FromBuilder set(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        values.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        values.put("t", traceId);
        return this;
    }
}
