// Stand-in for the CSJ (Pangle) SDK's bridge protocol value set (com.bykv.vk.openvk.api.proto): the ad SDK is not served here.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    boolean booleanValue(int key);

    int intValue(int key);

    long longValue(int key);

    <T> T objectValue(int key, Class<T> type);

    /** A value read each time the set is asked for it. */
    interface ValueGetter {
        Object get();
    }
}
