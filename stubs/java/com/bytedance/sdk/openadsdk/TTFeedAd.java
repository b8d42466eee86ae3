// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.ValueSet;

import stubads.AdNetworkSettings;

public class TTFeedAd extends TTNativeAd {
    private View adView;

    TTFeedAd(ValueSet slot) {
        super(slot);
    }

    public TTImage getVideoCoverImage() {
        return new TTImage();
    }

    public double getVideoDuration() {
        return 0;
    }

    /** The ad's media, a plain view. */
    public View getAdView() {
        if (adView == null) adView = new FrameLayout(AdNetworkSettings.context());
        return adView;
    }

    /**
     * The listener is dropped here, so no video events ever arrive, unlike the real SDK.
     */
    public void setVideoAdListener(VideoAdListener listener) {
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
