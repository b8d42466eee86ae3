/*
 * Declares the draw ad's accessors and the lifecycle calls render, startVideo and destroy. Three
 * listener interfaces carry back load results, clicks and render outcomes, and video playback
 * events.
 */
package com.lannevel.adx.sdk;

import android.view.View;

import java.util.List;

/**
 * A house draw (vertical video) ad.
 */
public interface LiquidDrawVideoAd {
    String getId();

    int getType();

    View getView();

    String getActiveText();

    void startVideo();

    String getTitle();

    String getDescription();

    /**
     * The duration is a double, and this interface fixes no unit for it.
     */
    double getDuration();

    String getIconUrl();

    String getVideoUrl();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    void render();

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setVideoCallbackListener(VideoCallbackListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void destroy();

    interface DrawVideoAdListener {
        void onError(int code, String message);

        /**
         * Delivers a list, so one load can yield several ads.
         */
        void onLoad(List<LiquidDrawVideoAd> ads);
    }

    interface InteractionListener {
        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onAdShow(View view, int type);

        /**
         * The message comes before the code here, unlike onError in DrawVideoAdListener.
         */
        void onRenderFail(View view, String message, int code);
    }

    interface VideoCallbackListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);
    }
}
