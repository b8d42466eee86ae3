// Stand-in for the CSJ (Pangle) SDK's bridge protocol (com.bykv.vk.openvk.api.proto): the ad SDK is not served here.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int method, ValueSet values, Class<T> returnType);

    ValueSet values();
}
