package com.bytedance.applog.callback;

/**
 * An event held in an EventCache until it is handed on in a batch.
 */
public class CachedEvent {
}
