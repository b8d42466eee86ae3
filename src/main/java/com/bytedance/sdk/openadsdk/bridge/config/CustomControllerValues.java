/*
 * Converts a TTCustomController's permission flags, identifiers, location and privacy map into a
 * ValueSet. Unlike the other converters, every entry here is a ValueGetter, so each controller
 * method runs only when get() is called, not during conversion. The location entry converts
 * through LocationValues at that moment. AdConfigValues uses this class for the controller nested
 * in an AdConfig.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.result.u16ee_2;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;

public class CustomControllerValues {



  public static final com.bykv.vk.openvk.api.proto.ValueSet toValueSet(final TTCustomController controller) {
    u16ee_2 builder = u16ee_2.\u145e();
    // A null controller returns null; AdConfigValues also checks for null before calling here.
    if (controller == null) {
      return null;
    }
    // Each anonymous getter captures the final controller parameter; get() forwards to a typed
    // method, and the Boolean that method returns is handed back as an Object.
    builder.\u145e(262101, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isCanUseLocation();
      }

      public Boolean isCanUseLocation() {
        return controller.isCanUseLocation();
      }
    });
    builder.\u145e(262102, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getTTLocation();
      }

      // The location is read again and converted on each get(); a null TTLocation gives null
      // through the null check in LocationValues.
      public com.bykv.vk.openvk.api.proto.ValueSet getTTLocation() {
        return LocationValues.toValueSet(controller.getTTLocation());
      }
    });
    builder.\u145e(262103, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isAlist();
      }

      // Maps controller.alist() to key 262103; the getter's own method name differs from the
      // controller method it calls.
      public Boolean isAlist() {
        return controller.alist();
      }
    });
    builder.\u145e(262104, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isCanUsePhoneState();
      }

      public Boolean isCanUsePhoneState() {
        return controller.isCanUsePhoneState();
      }
    });
    builder.\u145e(262105, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getDevImei();
      }

      public String getDevImei() {
        return controller.getDevImei();
      }
    });
    builder.\u145e(262106, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isCanUseWifiState();
      }

      public Boolean isCanUseWifiState() {
        return controller.isCanUseWifiState();
      }
    });
    builder.\u145e(262107, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getMacAddress();
      }

      public String getMacAddress() {
        return controller.getMacAddress();
      }
    });
    builder.\u145e(262108, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isCanUseWriteExternal();
      }

      public Boolean isCanUseWriteExternal() {
        return controller.isCanUseWriteExternal();
      }
    });
    builder.\u145e(262109, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getDevOaid();
      }

      public String getDevOaid() {
        return controller.getDevOaid();
      }
    });
    builder.\u145e(262110, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isCanUseAndroidId();
      }

      public Boolean isCanUseAndroidId() {
        return controller.isCanUseAndroidId();
      }
    });
    // Keys here are not passed in numeric order: 262112 comes before 262111.
    builder.\u145e(262112, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getAndroidId();
      }

      public String getAndroidId() {
        return controller.getAndroidId();
      }
    });
    builder.\u145e(262111, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isCanUsePermissionRecordAudio();
      }

      public Boolean isCanUsePermissionRecordAudio() {
        return controller.isCanUsePermissionRecordAudio();
      }
    });
    // The privacy map is returned as a raw Map straight from userPrivacyConfig(), with no copy
    // made here.
    builder.\u145e(262119, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getUserPrivacyConfig();
      }

      public Map getUserPrivacyConfig() {
        return controller.userPrivacyConfig();
      }
    });
    return builder.\u16ee();
  }
}
