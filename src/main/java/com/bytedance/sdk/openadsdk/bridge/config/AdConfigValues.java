/*
 * Converts an AdConfig into a ValueSet by passing each setting to a helper object under a fixed
 * numeric key, then returning what the helper builds. Most settings are read once, at conversion
 * time. The plugin update config, age group, theme status and init extra are instead wrapped in
 * ValueGetter objects that call back into the config whenever get() runs. A nested custom
 * controller is converted through CustomControllerValues.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.result.u16ee_2;
import com.bytedance.sdk.openadsdk.AdConfig;

import java.util.Map;

public class AdConfigValues {

  public static final com.bykv.vk.openvk.api.proto.ValueSet toValueSet(final AdConfig config) {
    u16ee_2 builder = u16ee_2.\u145e();
    // A null config returns null rather than an empty set, even though the helper has already been
    // obtained above.
    if (config == null) {
      return null;
    }
    builder.\u145e(261001, config.getAppId());
    builder.\u145e(261002, config.getAppName());
    builder.\u145e(261003, config.isPaid());
    builder.\u145e(261004, config.getKeywords());
    builder.\u145e(261005, config.getData());
    builder.\u145e(261006, config.getTitleBarTheme());
    builder.\u145e(261007, config.isAllowShowNotify());
    builder.\u145e(261008, config.isDebug());
    builder.\u145e(261009, config.getDirectDownloadNetworkType());
    builder.\u145e(261011, config.isSupportMultiProcess());
    // A null controller is passed as null under 261012, and CustomControllerValues is not called.
    builder.\u145e(261012, config.getCustomController() != null ? CustomControllerValues.toValueSet(config.getCustomController()) : null);
    // get() delegates to the typed method, so the value comes from the config at the time get() is
    // called, not at conversion time.
    builder.\u145e(261013, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getPluginUpdateConfig();
      }

      public Integer getPluginUpdateConfig() {
        return config.getPluginUpdateConfig();
      }
    });
    builder.\u145e(261014, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getAgeGroup();
      }

      public Integer getAgeGroup() {
        return config.getAgeGroup();
      }
    });
    builder.\u145e(261015, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getThemeStatus();
      }

      public Integer getThemeStatus() {
        return config.getThemeStatus();
      }
    });


    builder.\u145e(261018, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getInitExtra();
      }

      public Map getInitExtra() {
        return config.getInitExtra();
      }
    });
    return builder.\u16ee();
  }
}
