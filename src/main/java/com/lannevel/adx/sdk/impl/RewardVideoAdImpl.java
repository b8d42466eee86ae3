/*
 * Plays one bid as a reward video by borrowing a draw-video ad built from the same bid and putting
 * its view in a full-screen Dialog. The draw video's callbacks are forwarded to the app's
 * listener: a click becomes onAdClick, completion becomes onVideoComplete then onRewardVerify, and
 * dismissing the dialog releases playback and reports onAdClose. setInteractionListener has to
 * come before showRewardVideoAd for the listener to hear onAdShow, which fires once, inside that
 * call, right after the dialog appears.
 */
package com.lannevel.adx.sdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.jzvd.Jzvd;

import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ad.AdBidUtils;
import com.lannevel.adx.sdk.entity.AdItem;

import java.util.List;

/**
 * Wraps one bid as a reward video. It shows the bid's video full screen, through the draw-video
 * ad's view; the reward is earned when the video completes.
 */
public final class RewardVideoAdImpl extends BidAd implements LiquidRewardVideoAd {
    /**
     * Read when each event fires, not captured at show time; while it is null every callback does
     * nothing.
     */
    private LiquidRewardVideoAd.InteractionListener interactionListener;

    public RewardVideoAdImpl(AdItem.Bid bid) {
        super(bid);
    }

    @Override
    public String getId() {
        // Empty text, not null, when AdBidUtils.hasAdmnative finds no native part in the bid.
        return AdBidUtils.hasAdmnative(bid) ? String.valueOf(bid.getAdmnative().getAdId()) : "";
    }

    @Override
    public List<String> getAdxBackupList() {
        return bid.getAdxBackupList();
    }

    /**
     * A click downloads an app (actions 3-5).
     */
    @Override
    public boolean isApp() {
        return bid.getAction() >= 3 && bid.getAction() <= 5;
    }

    @Override
    public void setInteractionListener(LiquidRewardVideoAd.InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity, boolean showFlag) {
        // A new draw-video view is built on every call, so each show has its own player and
        // listeners.
        DrawVideoAdImpl video = new DrawVideoAdImpl(bid);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        video.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdClick(type);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
            }
        });
        video.setVideoCallbackListener(new LiquidDrawVideoAd.VideoCallbackListener() {
            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoAdComplete() {
                // The only path to the reward, in this order; a dialog dismissed before the end
                // gets onAdClose alone.
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                    interactionListener.onRewardVerify();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
            }
        });
        video.render();
        dialog.setContentView(video.getView());
        dialog.setOnDismissListener(d -> {
            // Jzvd.releaseAllVideos stops every Jzvd player, not only this one, before the view is
            // destroyed and the close reported.
            Jzvd.releaseAllVideos();
            video.destroy();
            if (interactionListener != null) {
                interactionListener.onAdClose();
            }
        });
        dialog.show();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // Playback starts last, once the view is in the shown dialog.
        video.startVideo();
    }
}
