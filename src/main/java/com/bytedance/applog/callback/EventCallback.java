/*
 * Callback that receives an event's source object together with its JSON payload.
 */
package com.bytedance.applog.callback;

import kotlin.Metadata;
import org.json.JSONObject;

@Metadata
public interface EventCallback {
    void onEvent(Object onPageEventSource, JSONObject data);
}
