package com.oplus.instant.router.callback;

import java.util.Map;

public interface Callback {
    /**
     * Called once per request with the request's data and the platform's answer (null when the
     * answer could not be read).
     */
    void onResponse(Map<String, Object> data, Map<String, Object> response);
}
