// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.ValueSet;

import stubads.AdNetworkSettings;

public class TTFullScreenVideoAd extends TTClientBidding {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(ValueSet slot) {
        super(slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays to the end: shown, video complete, closed. */
    public void showFullScreenVideoAd(Activity activity) {
        // Ignores the activity and shows nothing; the real SDK opens a full-screen player and
        // sends these events during playback.
        AdNetworkSettings.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        showFullScreenVideoAd(activity);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
