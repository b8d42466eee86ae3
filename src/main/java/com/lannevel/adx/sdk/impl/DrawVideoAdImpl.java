/*
 * Wraps one bid as a video ad for a vertical feed. The getters read the first asset of the bid's
 * native payload and fall back to an empty string, zero or null when the bid is missing or
 * invalid. render builds the view once and links player state callbacks to tracking and to the
 * end-card and detail-panel animations. getView then hands that view back detached, so render must
 * run first or getView returns null. Listeners should be set before render, because
 * onRenderSuccess is only sent if one is already present. destroy cancels the animator and drops
 * the bid, views and listeners, which turns pending callbacks that check the holder into no-ops.
 */
package com.lannevel.adx.sdk.impl;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdBidUtils;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.DrawVideoViewHolder;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

public final class DrawVideoAdImpl implements LiquidDrawVideoAd {
    private LiquidDrawVideoAd.InteractionListener interactionListener;
    private LiquidDrawVideoAd.VideoCallbackListener videoCallbackListener;
    private LiquidAdDownloadListener downloadListener;
    private View adView;
    DrawVideoViewHolder viewHolder;
    private boolean canInterruptVideoPlay;
    /**
     * Animator for the end card from the latest reset, kept so the next reset or destroy can
     * cancel it before another one starts.
     */
    private Animator detailAnimator;
    private AdItem.Bid bid;
    /**
     * Wall-clock start of the current playing stretch, set on play and cleared after the pause
     * handler reports elapsed time from it.
     */
    private long showTimeMillis = 0;

    public DrawVideoAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public String getId() {
        // Gives an empty string when there is no bid or native payload, while getPayload, getUuid
        // and getExtraInfo give null.
        return bid != null && AdBidUtils.hasAdmnative(bid) ? String.valueOf(bid.getAdmnative().getAdId()) : "";
    }

    @Override
    public int getType() {
        // The action code also picks the button label in getActiveText and is passed to
        // onAdClicked on every button click.
        return bid != null && AdBidUtils.hasAdmnative(bid) ? bid.getAction() : 0;
    }

    @Override
    public View getView() {
        // Detaching from a previous parent lets the host add the same view to a new container,
        // because Android refuses to add a child that already has a parent. Before render this
        // returns null.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    @Override
    public String getActiveText() {
        // The default label covers both a bid without a native payload and any action code not
        // listed below.
        String text = "立即查看 >";
        if (bid != null && AdBidUtils.hasAdmnative(bid)) {
            int action = bid.getAction();
            // Actions 3 to 5 share one label, 9 and 11 each have their own, and 10 and 12 share
            // another. Actions 6 to 8 and all others get the default.
            switch(action) {
                case 3:
                case 4:
                case 5:
                    text = "立即下载 >";
                    break;
                case 6:
                case 7:
                case 8:
                default:
                    text = "立即查看 >";
                    break;
                case 9:
                    text = "立即添加 >";
                    break;
                case 10:
                case 12:
                    text = "立即关注 >";
                    break;
                case 11:
                    text = "直接开聊 >";
            }
        }

        return text;
    }

    @Override
    public void startVideo() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public void run() {
                if (DrawVideoAdImpl.this.viewHolder != null) {
                    // Releasing every Jzvd player first stops any other video, so only this ad
                    // plays.
                    Jzvd.releaseAllVideos();
                    DrawVideoAdImpl.this.viewHolder.videoPlayer.startVideo();
                }

            }
        });
    }

    @Override
    public String getTitle() {
        String title = "";
        if (bid != null && AdBidUtils.hasAdmnative(bid)) {
            // Only the first asset is read here and in the other asset getters.
            title = ((AdItem.Bid.Admnative.Assets) bid.getAdmnative().getAssets().get(0)).getTitle();
            // In debug mode the ad system is appended, so a title "T" from system "S" shows as
            // "T(S)".
            if (AdTool.getAdTool().isDebug()) {
                title = title + "(" + bid.getAdSystem() + ")";
            }
        }

        return title;
    }

    @Override
    public String getDescription() {
        String data = "";
        if (bid != null && AdBidUtils.hasAdmnative(bid)) {
            data = ((AdItem.Bid.Admnative.Assets) bid.getAdmnative().getAssets().get(0)).getData();
        }

        return data;
    }

    @Override
    public double getDuration() {
        double duration = 0.0D;
        if (bid != null && AdBidUtils.hasAdmnative(bid)) {
            duration = ((AdItem.Bid.Admnative.Assets) bid.getAdmnative().getAssets().get(0)).getDuration();
        }

        return duration;
    }

    @Override
    public String getIconUrl() {
        String iconImageUrl = "";
        if (bid != null && AdBidUtils.hasAdmnative(bid)) {
            iconImageUrl = ((AdItem.Bid.Admnative.Assets) bid.getAdmnative().getAssets().get(0)).getLogoUrl();
        }

        return iconImageUrl;
    }

    @Override
    public String getVideoUrl() {
        String url = "";
        if (bid != null && AdBidUtils.hasAdmnative(bid)) {
            url = ((AdItem.Bid.Admnative.Assets) bid.getAdmnative().getAssets().get(0)).getVideoUrl();
        }

        return url;
    }

    @Override
    public String getPayload() {
        // The payload is the bid's ad system string. It is null whenever AdBidUtils.isValid
        // rejects the bid, including a bid cleared by destroy.
        return AdBidUtils.isValid(bid) ? bid.getAdSystem() : null;
    }

    @Override
    public String getUuid() {
        return AdBidUtils.isValid(bid) ? bid.getUuid() : null;
    }

    @Override
    public String getExtraInfo() {
        return AdBidUtils.isValid(bid) ? bid.getExtraInfo() : null;
    }

    @Override
    public void render() {
        // Because of this guard, a second render keeps the existing view and does not send
        // onRenderSuccess again.
        if (adView == null) {
            adView = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_draw_video, (ViewGroup) null);
            viewHolder = new DrawVideoViewHolder(adView);
            new StringBuilder("生成Draw视频流广告控件 video_url = ").append(getVideoUrl());
            viewHolder.videoPlayer.setVisibility(View.VISIBLE);
            // This writes a static field of DrawVideoPlayer, so it applies to every player, not
            // just this one.
            DrawVideoPlayer.NORMAL_ORIENTATION = 1;
            viewHolder.videoPlayer.setVideoUrl(getVideoUrl());

            viewHolder.videoPlayer.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
                @Override
                public void onVideoStart() {
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoPlay() {
                    // Marks the start of the stretch that onVideoPause measures.
                    showTimeMillis = System.currentTimeMillis();
                    if (viewHolder != null) {
                        // Hides the replay and detail overlays left from a previous completion, so
                        // replays start with a clean screen.
                        viewHolder.replayLayout.setVisibility(View.GONE);
                        viewHolder.detailLayout.setVisibility(View.GONE);
                    }

                    if (bid != null) {
                        // Show and impression are sent on every play callback, so a replay or
                        // resume can report them again.
                        LiquidAdTracker.show(bid);
                        LiquidAdTracker.impress(bid);
                    }

                }

                @Override
                public void onVideoPause() {
                    // Reports the time since the last play callback, then clears the start mark.
                    LiquidAdTracker.exposure(bid, System.currentTimeMillis() - showTimeMillis);
                    showTimeMillis = 0;
                }

                @Override
                public void onVideoComplete() {
                    LiquidAdTracker.complete(bid);
                    if (viewHolder != null) {
                        // The replay overlay appears only after completion and is hidden again by
                        // play or reset.
                        viewHolder.replayLayout.setVisibility(View.VISIBLE);
                    }
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdComplete();
                    }

                }

                @Override
                public void onVideoError() {
                    if (videoCallbackListener != null) {
                        // Playback errors reach the listener with fixed codes and carry no details
                        // from the player.
                        videoCallbackListener.onVideoError(60009, -1);
                    }

                }

                @Override
                public void onVideoReset() {
                    // Cancelling the previous animator stops animations from stacking when resets
                    // come one after another.
                    if (detailAnimator != null) {
                        detailAnimator.cancel();
                        detailAnimator = null;
                    }
                    if (viewHolder == null) {
                        return;
                    }
                    viewHolder.replayLayout.setVisibility(View.GONE);
                    viewHolder.detailLayout.setVisibility(View.GONE);
                    // The detail panel is parked at x -1000, the same target the close button
                    // slides it to, so both paths share one hidden position.
                    viewHolder.detailLayout.setTranslationX(-1000);
                    viewHolder.endCardLayout.setTranslationX(0);
                    viewHolder.activeText.setVisibility(View.GONE);
                    viewHolder.activeText.setSelected(false);
                    viewHolder.endCardLayout.setVisibility(View.VISIBLE);
                    // Animate the end card, then slide the detail panel in
                    detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    detailAnimator.setTarget(viewHolder.endCardLayout);
                    detailAnimator.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    if (viewHolder != null) {
                                        viewHolder.activeText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 3000L);
                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    if (viewHolder != null) {
                                        viewHolder.activeText.setSelected(true);
                                    }
                                }
                            }, 5000L);
                        }

                        public void onAnimationEnd(Animator animation) {
                            // Once the end-card animation finishes, the detail panel slides from
                            // -1000 to 0 over 300 ms.
                            viewHolder.detailLayout.setVisibility(View.VISIBLE);
                            viewHolder.detailLayout
                                    .animate()
                                    .translationX(0.0F)
                                    .setDuration(300L)
                                    .start();
                        }

                        public void onAnimationCancel(Animator animation) {
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    detailAnimator.start();
                }
            });

            // Both icons load the same URL, and an empty URL hides both.
            if (!TextUtils.isEmpty(getIconUrl())) {
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(viewHolder.iconView);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(viewHolder.detailIconView);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.detailIconView.setVisibility(View.GONE);
            }

            viewHolder.title.setText(getTitle());
            viewHolder.description.setText(getDescription());
            viewHolder.activeText.setText(getActiveText());
            viewHolder.detailTitle.setText(getTitle());
            viewHolder.detailDescription.setText(getDescription());
            viewHolder.detailActiveText.setText(getActiveText());
            // The ad logo is sized 28×16 dp. At density 3.0, dp2px gives 84×48 px.
            Drawable adLogoIcon = AdTool.getAdTool().getContext().getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
            adLogoIcon.setBounds(0, 0, dp2px(AdTool.getAdTool().getContext(), 28.0F), dp2px(AdTool.getAdTool().getContext(), 16.0F));
            ImageSpan span = new ImageSpan(adLogoIcon);
            // The span covers indexes 1 to 3, the letters "ad", so the leading space separates the
            // logo from the description text.
            SpannableString spannableString = new SpannableString(" ad");
            spannableString.setSpan(span, 1, 3, 17);
            viewHolder.description.append(spannableString);
            viewHolder.activeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card button passes 0 as the third argument and the detail panel button
                    // passes 1. Both then send onAdClicked with the current action type.
                    AdBidUtils.handleClick(viewHolder.activeText, bid, 0, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }

                }
            });
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DrawVideoAdImpl.this.startVideo();
                }
            });
            viewHolder.detailActiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBidUtils.handleClick(viewHolder.detailActiveText, bid, 1, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }

                }
            });
            // The detail button is selected at once, while the card button is only selected 5 s
            // into the end-card animation.
            viewHolder.detailActiveText.setSelected(true);
            viewHolder.detailCloseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    viewHolder.detailLayout
                            .animate()
                            .translationX(-1000.0F)
                            .setDuration(300L)
                            .setListener(new Animator.AnimatorListener() {
                                public void onAnimationStart(Animator animator) {
                                }

                                public void onAnimationEnd(Animator animator) {
                                    // The end card only slides back to x 0 if the panel actually
                                    // ended at -1000, so an interrupted close leaves the end card
                                    // where it is.
                                    if (viewHolder.detailLayout.getTranslationX() == -1000.0F) {
                                        viewHolder.endCardLayout.animate().translationX(0.0F).setDuration(300L).start();
                                    }

                                }

                                public void onAnimationCancel(Animator animator) {
                                }

                                public void onAnimationRepeat(Animator animator) {
                                }
                            })
                            .start();
                }
            });
            if (interactionListener != null) {
                // Width and height are read before the view is attached or laid out, and Android
                // reports such a view's size as 0.
                interactionListener.onRenderSuccess(adView, adView.getWidth(), adView.getHeight());
            }
        }

    }

    @Override
    public void setInteractionListener(LiquidDrawVideoAd.InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void setVideoCallbackListener(LiquidDrawVideoAd.VideoCallbackListener listener) {
        videoCallbackListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    @Override
    public void destroy() {
        // Nulling the holder as well as the listeners makes the pending delayed tasks and
        // startVideo skip their work.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        bid = null;
        adView = null;
        viewHolder = null;

        interactionListener = null;
        downloadListener = null;
        videoCallbackListener = null;
    }

    private static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 16 dp at
        // density 2.75 gives 44.5, which truncates to 44.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
