package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread pool per key (a slot id or a fixed number), made on first use and kept.
 */
public class ExecutorServiceFactory {
    private static final Map<Long, ExecutorService> POOLS = new ConcurrentHashMap<>();

    public static ExecutorService getThreadPool(long key, int size) {
        return POOLS.computeIfAbsent(key, k -> Executors.newFixedThreadPool(size, new NamedThreadFactory("union-pool-" + k)));
    }

    public static ExecutorService getThreadPool(int key) {
        return getThreadPool(key, 1);
    }
}
