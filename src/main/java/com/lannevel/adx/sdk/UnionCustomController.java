package com.lannevel.adx.sdk;

/**
 * Told by the union SDK when a network's SDK has finished starting.
 */
public interface UnionCustomController {
    void onInitEnd(String source);
}
