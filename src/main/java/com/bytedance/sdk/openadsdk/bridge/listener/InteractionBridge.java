/*
 * Adapts a TTAdInteractionListener to the Bridge interface, forwarding event code 100101 to
 * onAdEvent and ignoring other codes; call() always returns null.
 */
package com.bytedance.sdk.openadsdk.bridge.listener;

import com.bykv.result.u16ee_2;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;

import java.util.Map;

public class InteractionBridge implements com.bykv.vk.openvk.api.proto.Bridge {

  private final TTAdInteractionListener listener;

  private com.bykv.vk.openvk.api.proto.ValueSet valueSet;

  public InteractionBridge(TTAdInteractionListener listener) {
    this.listener = listener;
    valueSet = u16ee_2.\u145e;
  }

  public com.bykv.vk.openvk.api.proto.ValueSet values() {
    return valueSet;
  }

  public <T> T call(int type, com.bykv.vk.openvk.api.proto.ValueSet values, Class<T> returnType) {
    if(listener == null) {
      return null;
    }
    switch (type) {
      case 100101: {
        int adEvent = values.intValue(0);
        // Index 0 holds the int event type and index 1 a Map, which is read as a raw Map and
        // assigned to Map<String, Object> without checking its entries.
        Map<String, Object> extraData = values.objectValue(1, Map.class);
        listener.onAdEvent(adEvent, extraData);
        break;
      }
      default:
        break;
    }
    return null;
  }
}
