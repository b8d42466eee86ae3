/*
 * Store of cached events keyed by string id, with bulk retrieval, clearing and insertion only when
 * a key is absent.
 */
package com.bytedance.applog.callback;

import kotlin.Metadata;

import java.util.List;

@Metadata
public interface EventCache {
    CachedEvent get(String id);

    List<CachedEvent> getAll();

    void put(String id, CachedEvent event);

    void clear();

    void putIfAbsent(String key, CachedEvent event);
}
