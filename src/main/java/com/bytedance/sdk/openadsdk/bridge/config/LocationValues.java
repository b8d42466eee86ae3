/*
 * Converts a LocationProvider into a ValueSet holding latitude under 262001 and longitude under
 * 262002, both read once at conversion; a null provider returns null.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.result.u16ee_2;
import com.bytedance.sdk.openadsdk.LocationProvider;

public class LocationValues {

  public static final com.bykv.vk.openvk.api.proto.ValueSet toValueSet(final LocationProvider provider) {
    u16ee_2 builder = u16ee_2.\u145e();
    if (provider == null) {
      return null;
    }
    builder.\u145e(262001, provider.getLatitude());
    builder.\u145e(262002, provider.getLongitude());
    return builder.\u16ee();
  }
}
