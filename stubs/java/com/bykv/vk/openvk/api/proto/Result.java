// Stand-in for the CSJ (Pangle) SDK's bridge protocol result (com.bykv.vk.openvk.api.proto): the ad SDK is not served here.
package com.bykv.vk.openvk.api.proto;

public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
