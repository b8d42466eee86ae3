/*
 * Passes host logging events on to a Bridge as call code 1, packing the four arguments into a
 * value set at keys 0 to 3 in parameter order.
 */
package com.bytedance.sdk.openadsdk.live.logging;

import com.bykv.result.u16ee_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.android.live.base.api.ILiveHostActionParam;

import java.util.Map;

public class LiveHostEventLogger implements ILiveHostActionParam {

    private Bridge bridge;

    public LiveHostEventLogger(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void logEvent(boolean isAppMonitor, String eventName, String tag, Map<String, String> extras) {
        // With no bridge the event is dropped without error.
        if (bridge != null) {
            // The result of call is discarded, and key order must match what the receiving side
            // reads.
            bridge.call(1,
                    u16ee_2.ᑞ().ᑞ(0, isAppMonitor)
                            .ᑞ(1, eventName)
                            .ᑞ(2, tag)
                            .ᑞ(3, extras)
                            .ᛮ(), null);
        }
    }
}
