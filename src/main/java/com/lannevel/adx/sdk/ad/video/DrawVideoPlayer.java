/*
 * Overrides Jzvd's state callbacks so that each one first runs Jzvd's own handling and then
 * notifies the VideoStateListener when one is set. startVideo builds the media interface by
 * reflection and enters the preparing state. Completion and reset both end in release, which drops
 * keep-screen-on and releases the media interface.
 */
package com.lannevel.adx.sdk.ad.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.lannevel.adx.sdk.R;

/**
 * The draw ad's video player: a Jzvd player without controls that tells its listener of the
 * play states. The draw ad inflates it with the application context, so start, completion and
 * reset keep the screen on through this view, where Jzvd's own reach for an activity's window.
 */
public class DrawVideoPlayer extends Jzvd {
    /**
     * Null until set. Every callback checks it, so the player also works with no listener.
     */
    private VideoStateListener videoStateListener;

    public DrawVideoPlayer(Context context) {
        super(context);
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface VideoStateListener {
        void onVideoStart();

        void onVideoPlay();

        void onVideoPause();

        void onVideoComplete();

        void onVideoError();

        /**
         * The player was released and shows no video.
         */
        void onVideoReset();
    }

    public void setVideoStateListenerListener(VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    public void setVideoUrl(String url) {
        // Sets an empty title and the normal screen mode; playback begins only with startVideo.
        setUp(url, "", SCREEN_NORMAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_draw_video_player;
    }

    @Override
    public void startVideo() {
        // The player is registered as the current Jzvd before the media interface is created,
        // which mediaInterfaceClass builds with this player as its argument.
        setCurrentJzvd(this);
        try {
            mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        addTextureView();
        setKeepScreenOn(true);
        // Entering the preparing state also fires onVideoStart through the override below.
        onStatePreparing();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (videoStateListener != null) {
            videoStateListener.onVideoStart();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (videoStateListener != null) {
            videoStateListener.onVideoPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (videoStateListener != null) {
            videoStateListener.onVideoPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoStateListener != null) {
            videoStateListener.onVideoComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (videoStateListener != null) {
            videoStateListener.onVideoError();
        }
    }

    @Override
    public void onCompletion() {
        // Stops the progress timer and marks the auto-complete state, which fires onVideoComplete,
        // then releases the player.
        cancelProgressTimer();
        onStateAutoComplete();
        release();
    }

    @Override
    public void reset() {
        // The steps run in this order: stop the timer, return to the normal state, remove the
        // texture view, give up audio focus, release, and only then tell the listener through
        // onVideoReset.
        cancelProgressTimer();
        onStateNormal();
        textureViewContainer.removeAllViews();
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(onAudioFocusChangeListener);
        release();
        if (videoStateListener != null) {
            videoStateListener.onVideoReset();
        }
    }

    private void release() {
        setKeepScreenOn(false);
        // mediaInterface is null-checked because reset can run before startVideo has created one.
        if (mediaInterface != null) {
            mediaInterface.release();
        }
    }
}
