/*
 * Wraps one draw-style video ad from the "tt", "ks", "gdt" or "adx" source behind the
 * UnionDrawVideoAd interface, so callers use one API for rendering, listening and cleanup. Each
 * constructor stores exactly one source ad object, a source tag and the creation time, and most
 * methods then branch on that tag and on which ad object is non-null. setInteractionListener
 * builds or requests the view: it inflates and binds layouts for the "tt" feed and "gdt" ads and
 * reports success at once, asks the "adx" and "tt" express ads to render and report back later,
 * and hands back the "ks" view immediately. Show, click, video and download callbacks from each
 * SDK are passed on to the caller's listeners and to AdEventTracker, and exposures from the tt, ks
 * and gdt SDKs start a waterfall preload for the same slot. render starts adx playback or the "tt"
 * feed detail animation, while release and destroy free the SDK objects, views and the shared
 * countdown timer.
 */
package com.lannevel.union.sdk.adimpl;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls are expected in this order: construct, then setInteractionListener to build the view, then
 * render, and finally release or destroy. The video, interaction and custom-click listeners are
 * read only when a callback fires, so they may be set before or after the view is built.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Static, so one timer is shared by every instance. Starting a countdown on any ad cancels the
     * one held here, and release on any instance cancels whatever countdown was started last.
     */
    static CountDownTimer countDownTimer;
    /**
     * Only one of these five ad objects is set, by the matching constructor. Methods test it
     * together with the source tag, because the "tt" tag covers two objects (feed or express) that
     * are told apart by which one is non-null.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private LiquidDrawVideoAd adxDrawAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAdData;
    /**
     * Holder for the "tt" feed layout used outside scenes 1, 2 and 3. Only setInteractionListener
     * assigns it, and render reads it, so render must come after setInteractionListener in that
     * case. release clears it.
     */
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Holder for the "tt" feed layout used in scenes 1, 2 and 3. Its ad_video_time label receives
     * the countdown ticks.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Holder built by createGdtView. The gdt video, countdown and status callbacks write into its
     * labels.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * This class only reads it, in the ks countdown ticks, where any exception raised while
     * setting the label is caught and dropped.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * The view built for a "tt" feed or "gdt" ad and returned by getDrawView. It is null until
     * setInteractionListener has built it, and again after release.
     */
    private View drawView;
    /**
     * Wall-clock milliseconds at the most recent video start. Pause tracking reports the current
     * time minus this value and then resets it to 0. For example, a start at 10,000 and a pause at
     * 13,500 report 3,500 ms.
     */
    long playStartTime = 0;
    // 倒计时剩余毫秒数
    long remainingTime;

    /**
     * Set in every constructor. isValid uses it for the expiry check and getCacheTime for the age
     * of the ad.
     */
    private long createTime = 0;

    /**
     * Animator for the default-scene "tt" feed detail panel. render keeps it here so that a later
     * render or release can cancel it before a new one starts.
     */
    private Animator detailAnimator;

    /**
     * Source tag that every constructor overwrites. It drives all of the branching and is returned
     * by getSource, which is a different value from source(), whose result comes from adInfo.
     */
    private String source = "tt";
    /**
     * Taken from the slot in the "tt" feed constructor and from the argument for ks and gdt. The
     * express and adx constructors leave it at 0. Scene 1 enables the countdown label, and scene 3
     * hides the info bar and slides it in after exposure.
     */
    int scene;

    /**
     * setInteractionListener accepts only the first non-null listener here. The other three
     * listeners can be replaced at any time and are null-checked before each use.
     */
    InteractionListener interactionListener;
    VideoListener videoListener;
    CustomItemClickListener customItemClickListener;
    /**
     * Server-side metadata for the ad (duration, slot id, cpm, validity and so on). Callbacks read
     * this field when they fire, so setAdInfo changes what later tracking reports.
     */
    AdInfo adInfo;

    /**
     * This is the only constructor that takes the scene from the slot, so unionAdSlot must be
     * non-null here because getScene is called on it.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        source = "tt";
        this.ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
        scene = unionAdSlot.getScene();
    }

    /**
     * scene is not set here and stays 0. The express path in setInteractionListener does not read
     * it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        source = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
    }

    /**
     * The ks and gdt constructors take the scene as a separate argument, not from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        source = "ks";
        this.ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
    }

    public DrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        source = "adx";
        this.adxDrawAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
    }

    /**
     * For gdt, the view is built later by createGdtView when setInteractionListener runs.
     */
    public DrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        source = "gdt";
        this.gdtAdData = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = unionAdSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating,
     * which rounds positive values. At density 2.75, 28 dp gives 77.5, which truncates to 77 px,
     * and 16 dp gives exactly 44 px.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Passed to WaterfallAdManager.preloadDrawAdWf on each exposure so the next draw ad for the
     * same slot loads ahead of time.
     */
    UnionAdSlot adSlot;

    /**
     * Inflates the gdt layout and fills it according to scene and whether the ad is an app ad. It
     * then hands the container, the click views and the creative views to bindAdToView, binds the
     * media view only for pattern type 2, and attaches the event listener that reports exposure,
     * clicks and download status. It returns null for a null ad. Exceptions during the binding
     * step are caught, so a partly filled view can still be returned.
     */
    private View createGdtView(final NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View drawView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(drawView);
        try {
            // The info bar starts hidden in scene 3. The exposure handler below makes it visible
            // and slides it in 3.5 s later.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                // The countdown label is shown only when the ad has a positive duration, because
                // the countdown in onVideoStart runs only under the same condition.
                if (adInfo != null && adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }
            // These two lists decide which views the SDK treats as click targets and which as
            // creative targets. Their contents depend on the scene branch below.
            List clickViews = new ArrayList<>();
            List creativeViews = new ArrayList();
            // Scene 0 uses the detail card instead of the info bar. The app name comes from
            // getAppMiitInfo when present, and falls back to adInfo.appName when that name is
            // empty.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String description = "";
                if (ad.getAppMiitInfo() != null) {
                    description = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(description) && adInfo != null) {
                    description = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(description);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Closing only hides the card. Nothing in this class shows it again for this view.
                gdtViewHolder.iv_close.setOnClickListener((v) -> {
                    gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                });
            } else {
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                adInfo.iconUrl = ad.getIconUrl();

                // For a non-app ad the title bar is a creative view. For an app ad, the title bar
                // opens a confirmation dialog instead, and confirming triggers a click on
                // layoutAction, which is one of the bound click views.
                if (!ad.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener((v) -> {
                        //弹框让用户确认是否要下载
                        final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                            @Override
                            public void onDownload() {
                                // performClick routes the confirmed download through the view that
                                // bindAdToView registered as a click target.
                                gdtViewHolder.layoutAction.performClick();
                                if (customItemClickListener != null) {
                                    customItemClickListener.onDownload();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (customItemClickListener != null) {
                                    customItemClickListener.onCancel();
                                }
                            }
                        }, adInfo);
                        if (customItemClickListener != null) {
                            customItemClickListener.onTitleClick(ad.getAdPatternType());
                        }
                        // The dialog is shown only while the current activity exists and is
                        // neither destroyed nor finishing. The custom title-click callback above
                        // fires either way.
                        if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing())
                            dialog.show();
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);
            }

            // A null is passed in the third position.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);

        } catch (Exception e) {
            new StringBuilder().append("gdtAdViewHolder.exception=").append(e.getMessage());
        }
        // A media view and listener are bound only when getAdPatternType returns 2. For other
        // types no video callbacks arrive here, so no countdown runs.
        if (ad.getAdPatternType() == 2) {
            // Autoplay plays with sound, the detail page plays muted, and the SDK's progress bar
            // is hidden.
            VideoOption videoOption =
                    new VideoOption.Builder()
                            .setAutoPlayPolicy(1)
                            .setAutoPlayMuted(false)
                            .setDetailPageMuted(true)
                            .setNeedProgressBar(false)
                            .build();
            ad.bindMediaView(gdtViewHolder.video_layout, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // The int argument is ignored. Only the load event itself is passed on.
                @Override
                public void onVideoLoaded(int i) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Playback start records the time used to measure the play span reported on
                    // pause.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // The countdown runs only in scene 1 with a positive duration. Any timer
                    // already held in the shared static field is cancelled first, so at most one
                    // countdown ticks at a time.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Stores adInfo.duration in remainingTime; onTick replaces it and
                        // onVideoResume restarts from it.
                        remainingTime = (long) adInfo.duration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        // The timer ticks every 1000 ms, and each label shows the whole seconds
                        // left by integer division. For example, a duration of 15000 gives a timer
                        // of 15000 ms, and a tick reporting 14,960 ms shows "14s".
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {

                            @Override
                            public void onTick(long downTime) {
                                try {
                                    // Each tick saves the time the timer reports as left, and
                                    // onVideoResume starts the new timer from that.
                                    remainingTime = downTime;
                                    // Negative values are shown as "0s". Any exception while
                                    // setting the label is caught so it cannot escape the tick.
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports how long the video played since the last start, then clears the
                    // start time. Pausing before any start reports the current time minus 0.
                    AdEventTracker.trackVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // The timer is cancelled but kept in the field. onVideoResume replaces it with
                    // a new timer built from remainingTime.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Resume always discards the old timer. A new one starts only when time is
                    // left, which can happen only after a scene 1 countdown was started, so for
                    // other scenes resume just notifies the listener.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // For example, if the last tick before a pause reported 9,980 ms, the new
                    // timer runs 9,980 ms and its first tick shows "9s".
                    if (remainingTime > 0) {
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime = downTime;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    // The label is forced to "0s" here because the timer's onFinish leaves it
                    // unchanged.
                    AdEventTracker.trackVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }

                // Errors are reported to the listener and tracked under code 60009, with
                // "errorCode:errorMsg" as the detail.
                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventTracker.trackError(adInfo.slotId, "gdt", 60009,
                            adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
            });
        }


        // Exposure, click, error and download-status events from the gdt SDK are turned into
        // interaction-listener calls and tracking. This listener is set for every pattern type.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is passed on with a null view and type 0, then tracked as both a show
                // and an exposure before the next ad for the slot is preloaded.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventTracker.trackShow(adInfo);
                AdEventTracker.trackExposure(adInfo);
                WaterfallAdManager.getInstance().preloadDrawAdWf(adSlot);
                final RelativeLayout layout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (layout != null) {
                    try {
                        // In scene 3 the hidden info bar is revealed after two delays posted on
                        // the bar itself: 3000 ms, then 500 ms more, for 3.5 s after exposure.
                        if (scene == 3) {
                            layout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (layout != null) {
                                        // Starts one full height of the bar below its resting
                                        // place and slides up to rest over 400 ms.
                                        final TranslateAnimation animation = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0f, //fromXType,fromXValue
                                                Animation.RELATIVE_TO_SELF, 0f, //toXType,toXValue
                                                Animation.RELATIVE_TO_SELF, 1f, //fromYType,fromYValue
                                                Animation.RELATIVE_TO_SELF, 0f); //toYType,toYValue
                                        animation.setDuration(400);
                                        layout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Visibility is switched on right before the
                                                // animation starts, so the bar does not appear in
                                                // its final place first.
                                                layout.setVisibility(View.VISIBLE);
                                                layout.startAnimation(animation);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventTracker.trackClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                // SDK errors are reported to the caller as render failures, with a null view.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            // The bottom action label and the detail-card button are kept in step. A non-app ad
            // always shows the landing label, and any exception while updating them is caught.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        switch (ad.getAppStatus()) {
                            case 0: // 应用未安装
                            case 32: // 下载取消
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1: // 应用安装完成
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4: // 下载中，此时可调用getProgress()获取进度值
                                // The progress is inlined into the label, so a progress of 42
                                // shows "下载42%".
                                gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                                break;
                            case 8: // 下载完成，点击安装
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16: // 下载失败
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        return drawView;
    }

    /**
     * Starts playback for adx by posting startVideo to the main thread. For a "tt" feed ad outside
     * scenes 1, 2 and 3, it replays the detail-panel animation. For every other case it does
     * nothing.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }
        // This branch dereferences drawViewHolder, which is assigned only by
        // setInteractionListener for the same scenes, so it must be called after that.
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            if (scene != 1 && scene != 2 && scene != 3) {
                // A previous animator is cancelled before the view state is reset, so a second
                // render starts the sequence from the beginning.
                Animator animator = this.detailAnimator;
                if (animator != null) {
                    animator.cancel();
                    this.detailAnimator = null;
                }

                // Reset to the starting layout: the action button is hidden and unselected, the
                // detail card is hidden and parked 1000 px to the left, and the detail strip is
                // back at translation 0.
                this.drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                this.drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                this.drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                this.drawViewHolder.rl_ad_detail_card.clearAnimation();
                this.drawViewHolder.ll_ad_detail.setTranslationX(0);
                this.drawViewHolder.ll_ad_detail.clearAnimation();
                this.drawViewHolder.btn_video_ad_action.setSelected(false);
                // The animator is loaded from a resource and targets ll_ad_detail. The listener
                // below chains the button and detail-card steps to it.
                this.detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                this.detailAnimator.setTarget(this.drawViewHolder.ll_ad_detail);
                this.detailAnimator.addListener(new Animator.AnimatorListener() {
                    // When the animation starts, the action button appears after 3000 ms and
                    // becomes selected after 5000 ms. new Handler() binds to the looper of the
                    // thread that runs this callback. The null checks cover a release that happens
                    // before the delays expire.
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // 延迟展示操作按钮并选中
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);
                    }

                    // When the strip animation ends, the detail card is made visible and slides in
                    // from -1000 to 0 over 300 ms.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawViewHolder.rl_ad_detail_card.animate().translationX(0)
                                .setDuration(300)
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                this.detailAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    /**
     * Accepts only the first non-null listener; later calls, or a call that finds a listener
     * already set, return at once, so the view is built at most once per instance. The work then
     * depends on the source. adx and the "tt" express ad render and call back later. The "tt" feed
     * and gdt views are built here and success is reported before the method returns. For ks, the
     * view is reported immediately.
     */
    @Override
    public void setInteractionListener(InteractionListener listener) {
        if (this.interactionListener != null) return;
        this.interactionListener = listener;

        // For adx only render success and failure are forwarded. Clicks and shows from the ad are
        // not passed on here.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onRenderFail(view, msg, code);
                }
            });
            // The adx result arrives through the listener above, after this method has returned.
            adxDrawAd.render();
            return;
        }

        // For a "tt" feed ad, the layout and holder depend on the scene. The default scenes get
        // the detail-card layout kept in drawViewHolder. Scenes 1, 2 and 3 get the info-bar layout
        // kept in ttViewHolder.
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            View view = null;
            if (scene != 1 && scene != 2 && scene != 3) {
                Context context = AdUnionTool.getAdTool().getContext();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                // Stored in the field as well so that render can animate the same holder later.
                DrawVideoAdViewHolder drawVideoAdViewHolder = drawViewHolder = new DrawVideoAdViewHolder(view);
                drawVideoAdViewHolder.video_layout.setVisibility(View.VISIBLE);

                // The SDK's video view is fetched here and placed into video_layout further down,
                // after the text and images are filled in.
                View videoView = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                // The same icon goes to the header and to the detail card. Without an icon URL,
                // both fall back to the ad logo bitmap.
                if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawVideoAdViewHolder.iv_head_icon);
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawVideoAdViewHolder.iv_app_icon);
                } else {
                    drawVideoAdViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    drawVideoAdViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                }
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null)
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawVideoAdViewHolder.img_thumb);

                // The title and description each fill two places: the header text and the detail
                // card.
                drawVideoAdViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                drawVideoAdViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                drawVideoAdViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                drawVideoAdViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                // 设置广告标识
                Drawable imgMy = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                // The ad-logo image is sized to 28 × 16 dp, using dpToPx for the conversion.
                imgMy.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                ImageSpan span = new ImageSpan(imgMy);
                // In " ad", characters 1 to 3 are the letters "ad", and the span draws the logo in
                // their place. The leading space stays as text, separating the logo from the
                // description it is appended to.
                SpannableString s = new SpannableString(" ad");
                s.setSpan(span, 1, 3, 17);
                drawVideoAdViewHolder.tv_desc.append(s);

                // Clearing first leaves exactly one video child in the container.
                drawVideoAdViewHolder.video_layout.removeAllViews();
                drawVideoAdViewHolder.video_layout.addView(videoView);
                // The SDK duration is scaled by 1000 and truncated to an int for the progress bar
                // maximum. For example, 15.5 becomes 15500.
                int videoDuration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                drawVideoAdViewHolder.pb_ad.setMax(videoDuration);
                // 显示广告详情
                drawVideoAdViewHolder.iv_close.setOnClickListener((v) -> {
                    // Closing slides the detail card back to -1000 over 300 ms. The listener then
                    // brings the detail strip back.
                    drawViewHolder.rl_ad_detail_card
                            .animate()
                            .translationX(-1000)
                            .setDuration(300)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                // onAnimationEnd also runs when the animation is cancelled, so the
                                // strip is brought back only if the card actually reached -1000.
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Action-layer 展示动画
                                    if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        drawViewHolder.ll_ad_detail.animate().translationX(0)
                                                .setDuration(300)
                                                .start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            })
                            .start();
                });
                drawVideoAdViewHolder.tv_video_ad_action.setSelected(true);
                // When the SDK button text equals the view_detail string, " >" is appended. For
                // example, text T becomes "T >" on both the floating button and the card button.
                if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                    drawVideoAdViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    drawVideoAdViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                } else {
                    drawVideoAdViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    drawVideoAdViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                }

                // The container and both action buttons are click views, and the creative list is
                // left empty.
                List clickViews = new ArrayList<>();
                clickViews.add(drawVideoAdViewHolder.layout_container_ad);
                List creativeViews = new ArrayList();

                clickViews.add(drawVideoAdViewHolder.btn_video_ad_action);
                clickViews.add(drawVideoAdViewHolder.tv_video_ad_action);
                // Clicks are tracked and forwarded only in onAdCreativeClick; onAdClicked is left
                // empty. A show is passed on with a null view, then tracked, and then the next ad
                // for the slot is preloaded.
                ttDrawFeedAd.registerViewForInteraction(drawVideoAdViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        AdEventTracker.trackClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdEventTracker.trackShow(adInfo);
                        AdEventTracker.trackExposure(adInfo);
                        WaterfallAdManager.getInstance().preloadDrawAdWf(adSlot);
                    }
                });

                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ttFeedAd) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    // Errors are forwarded with both SDK codes and tracked under code 60009 as
                    // "code:extra".
                    @Override
                    public void onVideoError(int i, int i1) {
                        if (videoListener != null) {
                            videoListener.onVideoError(i, i1);
                        }
                        AdEventTracker.trackError(adInfo.slotId, "tt", 60009,
                                i + ":" + i1);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    // Pause reports the time played since the last start, then clears the start
                    // time.
                    @Override
                    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                        AdEventTracker.trackVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long l, long l1) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(l, l1);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                        AdEventTracker.trackVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }
                });
                // Interaction type 4 is the case this class handles as an app download: it selects
                // the download label and attaches a download listener.
                if (ttDrawFeedAd.getInteractionType() == 4) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        // These flags belong to this listener instance. Start and finish are each
                        // tracked only on the first call, however many progress or finish
                        // callbacks arrive.
                        private boolean downloadActiveReported;
                        private boolean downloadFinishedReported;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                            if (!downloadActiveReported) {
                                AdEventTracker.trackDownloadStart(adInfo);
                                downloadActiveReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            // After the first finish, the ad's package name is registered with
                            // TtAdLoader together with adInfo. This is skipped when adInfo is
                            // null.
                            if (!downloadFinishedReported) {
                                AdEventTracker.trackDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                                }
                                downloadFinishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            } else {
                // Scenes 1, 2 and 3 use the info-bar layout. Scene 3 starts with the bar hidden,
                // and the onAdShow handler below slides it in.
                final Context context = AdUnionTool.getAdTool().getContext();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                ttViewHolder = new TTDrawVideoAdViewHolder(view);
                if (scene == 3) {
                    ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                } else {
                    ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                }
                ttViewHolder.video_layout.setVisibility(View.VISIBLE);

                View videoView = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null)
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);

                ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                // The label is chosen by interaction type: 4 shows the download text, and any
                // other type shows the landing text.
                ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Scene 1 shows the reward description and, when the duration is positive, the
                // countdown label. The other two scenes show the title instead.
                if (scene == 1) {
                    if (adInfo != null && adInfo.duration > 0) {
                        ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    }
                    ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                }

                // The container and layoutAction are always click views. The title bar is added
                // only for non-download ads. Download ads get a confirmation dialog that clicks
                // layoutAction when the user confirms.
                List clickViews = new ArrayList<>();
                clickViews.add(ttViewHolder.layout_container_ad);
                List creativeViews = new ArrayList();
                if (ttDrawFeedAd.getInteractionType() != 4) {
                    clickViews.add(ttViewHolder.layoutTitle);
                } else {
                    final TTDrawFeedAd drawFeedAd = ttDrawFeedAd;
                    ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                            final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    ttViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(drawFeedAd.getInteractionType());
                            }
                            // The dialog appears only while the current activity exists and is not
                            // destroyed or finishing. The custom title-click callback has already
                            // fired by then, with the interaction type as its argument.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing())
                                dialog.show();
                        }
                    });
                }
                clickViews.add(ttViewHolder.layoutAction);

                ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        AdEventTracker.trackClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdEventTracker.trackShow(adInfo);
                        AdEventTracker.trackExposure(adInfo);
                        WaterfallAdManager.getInstance().preloadDrawAdWf(adSlot);
                        // Same reveal as in the gdt path: in scene 3 the info bar appears 3.5 s
                        // after the show and slides up over 400 ms.
                        final RelativeLayout layout = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                        if (layout != null) {
                            try {
                                if (scene == 3) {
                                    layout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (layout != null) {
                                                final TranslateAnimation animation = new TranslateAnimation(
                                                        Animation.RELATIVE_TO_SELF, 0f, //fromXType,fromXValue
                                                        Animation.RELATIVE_TO_SELF, 0f, //toXType,toXValue
                                                        Animation.RELATIVE_TO_SELF, 1f, //fromYType,fromYValue
                                                        Animation.RELATIVE_TO_SELF, 0f); //toYType,toYValue
                                                animation.setDuration(400);
                                                layout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        layout.setVisibility(View.VISIBLE);
                                                        layout.startAnimation(animation);
                                                    }
                                                }, 500);
                                            }
                                        }
                                    }, 3000);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });

                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ttFeedAd) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int i, int i1) {
                        if (videoListener != null) {
                            videoListener.onVideoError(i, i1);
                        }
                        AdEventTracker.trackError(adInfo.slotId, "tt", 60009,
                                i + ":" + i1);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        // The countdown logic matches the gdt path: scene 1, a positive duration,
                        // and a shared timer that is cancelled before a new one starts. Each tick
                        // writes ttViewHolder's label and updates remainingTime.
                        if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            remainingTime = (long) adInfo.duration;
                            countDownTimer = new CountDownTimer(remainingTime, 1000) {

                                @Override
                                public void onTick(long downTime) {
                                    try {
                                        remainingTime = downTime;
                                        if (downTime < 0) {
                                            ttViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ttViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                        }
                                    } catch (Exception e) {
                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + downTime);
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                        AdEventTracker.trackVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        // The timer is cancelled here. onVideoAdContinuePlay in this listener only
                        // notifies the video listener.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long l, long l1) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(l, l1);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                        AdEventTracker.trackVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }
                });

                // The download listener has the same once-only tracking as in the default-scene
                // branch.
                if (ttDrawFeedAd.getInteractionType() == 4) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActiveReported;
                        private boolean downloadFinishedReported;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                            if (!downloadActiveReported) {
                                AdEventTracker.trackDownloadStart(adInfo);
                                downloadActiveReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinishedReported) {
                                AdEventTracker.trackDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                                }
                                downloadFinishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                // The video view is attached last, replacing anything already in the container.
                ttViewHolder.video_layout.removeAllViews();
                ttViewHolder.video_layout.addView(videoView);
            }
            // The built view is kept for getDrawView and reported as a success with size 0 × 0.
            // This happens before the SDK reports any show.
            drawView = view;
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // gdt is built synchronously by createGdtView and reported the same way, size 0 × 0. A
        // null view cannot occur here because gdtAdData is checked first.
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            drawView = createGdtView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;

        }

        // The express ad renders itself: listeners are attached first, then render() is called,
        // and success or failure arrives through the interaction listener later.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, i);
                    }
                    AdEventTracker.trackClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int i) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, i);
                    }
                    AdEventTracker.trackShow(adInfo);
                    AdEventTracker.trackExposure(adInfo);
                    WaterfallAdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, s, i);
                    }
                }

                // Passes on the size the SDK reports, unlike the feed paths, which report 0 × 0.
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });

            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                // Express video errors are tracked under code 60009, the same as the feed path.
                @Override
                public void onVideoError(int i, int i1) {
                    if (videoListener != null) {
                        videoListener.onVideoError(i, i1);
                    }
                    AdEventTracker.trackError(adInfo.slotId, "tt", 60009,
                            i + ":" + i1);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventTracker.trackVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long l, long l1) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(l, l1);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventTracker.trackVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }

            });
            // Interaction type 4 again gets the download listener with once-only start and finish
            // tracking.
            if (this.ttExpressAd.getInteractionType() == 4) {
                this.ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean downloadActiveReported;
                    private boolean downloadFinishedReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                 String appName) {
                        if (!downloadActiveReported) {
                            AdEventTracker.trackDownloadStart(adInfo);
                            downloadActiveReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                 String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                 String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinishedReported) {
                            AdEventTracker.trackDownloadFinish(adInfo);
                            if (adInfo != null) {
                                TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                            }
                            downloadFinishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            // render is called only after all listeners are attached, so no callback from it is
            // missed.
            this.ttExpressAd.render();
            return;
        }

        // For ks, success is reported at once with the SDK's draw view for the current activity.
        // The width is the screen width in dp, and the height comes from UIUtils. The interaction
        // listener is attached only after this report.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                final float utils = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                final float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), utils, height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventTracker.trackClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventTracker.trackShow(adInfo);
                    AdEventTracker.trackExposure(adInfo);
                    WaterfallAdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {

                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // Start conditions match the other paths. The labels are written through
                    // ksViewHolder.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = (long) adInfo.duration;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {

                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime = downTime;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                // The pause is tracked and the shared timer is cancelled. The resume handler below
                // rebuilds it from remainingTime.
                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    AdEventTracker.trackVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Unlike the gdt resume, this also requires scene 1 and a non-null adInfo
                    // before rebuilding the timer.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime = downTime;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventTracker.trackVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The ks error callback carries no code, so 403 is passed for both codes and
                // tracked as "403:403" under 60009.
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventTracker.trackError(adInfo.slotId, "ks", 60009,
                            403 + ":" + 403);
                }
            });
        }
    }

    /**
     * Destroys the gdt data and the "tt" feed ad. Other SDK objects, views and listeners are
     * handled by release.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    /**
     * Returns adInfo.source, or null when there is no adInfo. This can differ from getSource,
     * which returns the constructor's tag.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    /**
     * For adx, returns the SDK's value as it stands. For the other sources, returns
     * adInfo.duration divided by 1000; for example, 15000 gives 15.0. It returns 0 when adInfo is
     * missing.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return (double) adInfo.duration / 1000;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return (double) adInfo.duration / 1000;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return (double) adInfo.duration / 1000;
        }

        return 0;
    }

    /**
     * Replaces the listener at any time. Video callbacks read the field when they fire.
     */
    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        this.customItemClickListener = listener;
    }

    /**
     * Returns the built view for the "tt" feed and gdt ads, which is null before
     * setInteractionListener and after release. The adx and express ads return the SDK's own view,
     * and ks asks the SDK again for the current activity.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }

        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return this.drawView;
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return this.drawView;
        }

        return null;
    }

    /**
     * Returns "0" when there is no adInfo.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * Returns an empty string when there is no adInfo.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    /**
     * Valid while the age of the ad is strictly below the limit. adInfo.validTime is used when
     * positive, and otherwise the default of 1,200,000 ms, which is 20 minutes. For example,
     * created at t and checked at t + 1,199,999 gives true, while t + 1,200,000 gives false.
     */
    @Override
    public boolean isValid() {
        long validTime = 1200000;
        if (adInfo != null && adInfo.validTime > 0) {
            validTime = adInfo.validTime;
        }

        long currentTime = System.currentTimeMillis();
        boolean isValid = (currentTime - this.createTime) < validTime;
        return isValid;
    }

    /**
     * Returns -1 when there is no adInfo.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    /**
     * The age in whole seconds, as a string. For example, 1,999 ms since creation gives "1".
     */
    @Override
    public String getCacheTime() {
        long cacheTime = (System.currentTimeMillis() - this.createTime) / 1000;
        return cacheTime + "";
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Replacing adInfo changes what every later tracking call, duration, title and id lookup
     * reads.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * adx reads the title from the SDK object. The other sources read adInfo.title, and an empty
     * string is returned when neither applies.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        return "";
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Same lookup rule as getTitle, using adx's getId or adInfo.id, with an empty string as the
     * fallback.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        return "";
    }

    /**
     * Destroys the adx and express ads and drops the references to the "tt" feed and ks ads. It
     * clears the views and holders, cancels the animator and the shared static timer, and clears
     * all three listeners. gdt data is freed by destroy.
     */
    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }

        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        if (ksDrawAd != null) {
            ksDrawAd = null;
        }

        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        // The animator is cancelled after drawViewHolder has been cleared.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is static, so this stops the last countdown started by any instance.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }
}
