/*
 * Converts an AdSlot into a ValueSet: each slot property is passed to a helper object under its
 * own numeric key from 260001 upward, and the helper's built result is returned. Keys 260001
 * through 260023 take values read once during conversion. Reward name, reward amount and
 * icon-style support are instead wrapped in ValueGetter objects whose get() calls back into the
 * slot. Those getters capture the final slot parameter, so they keep referring to this same slot
 * instance.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.result.u16ee_2;
import com.bytedance.sdk.openadsdk.AdSlot;

public class AdSlotValues {

  public static final com.bykv.vk.openvk.api.proto.ValueSet toValueSet(final AdSlot slot) {
    u16ee_2 builder = u16ee_2.\u145e();
    // A null slot gives a null result, so callers must handle null instead of an empty set.
    if (slot == null) {
      return null;
    }
    builder.\u145e(260001, slot.getAdId());
    builder.\u145e(260002, slot.getCreativeId());
    builder.\u145e(260003, slot.getExt());
    builder.\u145e(260004, slot.getCodeId());
    builder.\u145e(260005, slot.isAutoPlay());
    builder.\u145e(260006, slot.getImgAcceptedWidth());
    builder.\u145e(260007, slot.getImgAcceptedHeight());
    builder.\u145e(260008, slot.getExpressViewAcceptedWidth());
    builder.\u145e(260009, slot.getExpressViewAcceptedHeight());
    builder.\u145e(260010, slot.isSupportDeepLink());
    builder.\u145e(260011, slot.isSupportRenderConrol());
    builder.\u145e(260012, slot.getAdCount());
    builder.\u145e(260013, slot.getMediaExtra());
    builder.\u145e(260014, slot.getUserID());
    builder.\u145e(260015, slot.getOrientation());
    builder.\u145e(260016, slot.getNativeAdType());
    builder.\u145e(260017, slot.getExternalABVid());
    builder.\u145e(260018, slot.getAdloadSeq());
    builder.\u145e(260019, slot.getPrimeRit());
    builder.\u145e(260020, slot.getAdType());
    builder.\u145e(260021, slot.getBidAdm());
    builder.\u145e(260022, slot.getUserData());
    builder.\u145e(260023, slot.getAdLoadType());
    // The slot's reward name is fetched only when get() is invoked, and again on each invocation.
    builder.\u145e(260024, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getRewardName();
      }

      public String getRewardName() {
        return slot.getRewardName();
      }
    });
    builder.\u145e(260025, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return getRewardAmount();
      }

      public Integer getRewardAmount() {
        return slot.getRewardAmount();
      }
    });
    builder.\u145e(260026, new com.bykv.vk.openvk.api.proto.ValueSet.ValueGetter() {
      public Object get() {
        return isSupportIconStyle();
      }

      public Boolean isSupportIconStyle() {
        return slot.isSupportIconStyle();
      }
    });
    return builder.\u16ee();
  }
}
