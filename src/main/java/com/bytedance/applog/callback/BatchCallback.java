/*
 * Callback that receives a whole list of cached events in one call.
 */
package com.bytedance.applog.callback;

import kotlin.Metadata;

import java.util.List;

@Metadata
public interface BatchCallback {
    void onBatch(List<CachedEvent> events);
}
