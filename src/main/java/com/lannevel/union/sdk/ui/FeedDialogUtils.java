package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.adimpl.FullScreenTtDislikeCallback;
import com.lannevel.union.sdk.adimpl.FullScreenTtExpressListener;
import com.lannevel.union.sdk.adimpl.FullScreenTtExpressDownloadListener;
import com.lannevel.union.sdk.adimpl.FullScreenKsFeedListener;
import com.lannevel.union.sdk.adimpl.FullScreenTtSplashListener;
import com.lannevel.union.sdk.adimpl.FullScreenTtSplashDownloadListener;
import com.lannevel.union.sdk.adimpl.FullScreenKsFeedRenderListener;
import com.lannevel.union.sdk.adimpl.FullScreenKsSplashListener;
import com.lannevel.union.sdk.adimpl.FullScreenSspCloseListener;
import com.lannevel.union.sdk.adimpl.FullScreenSspDownloadWindowListener;
import com.lannevel.union.sdk.adimpl.FullScreenSspDislikeListener;
import com.lannevel.union.sdk.adimpl.FullScreenSspInteractionListener;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.bidding.BiddingSelector;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.math.BigDecimal;

/**
 * Shows an express feed ad or a splash ad full screen, in a dialog, as a "full-screen video": the
 * network's listeners (the FullScreen* listeners of adimpl) are attached, the ad's view fills the
 * dialog, and a render failure (also how the splash listeners say the ad ended) closes it. A feed
 * ad is closed by the user; its closing is the full-screen ad's close, with a reward by watch time.
 * After a reward video, the "again" dialog shows a preloaded feed ad of the feed-dialog slot.
 */
public class FeedDialogUtils {
    public interface AdRenderListener {
        void onRenderSuccess();

        void onRenderFail(String msg);
    }

    private static Dialog feedDialog;

    private static FrameLayout open(Activity activity) {
        dismissFeedDialog();
        FrameLayout container = new FrameLayout(activity);
        feedDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        feedDialog.setContentView(container);
        feedDialog.setCancelable(false);
        feedDialog.show();
        return container;
    }

    private static FrameLayout open(Activity activity, UnionFullScreenAdImpl ad) {
        FrameLayout container = open(activity);
        ad.renderListener = new AdRenderListener() {
            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(String msg) {
                dismissFeedDialog();
            }
        };
        return container;
    }

    private static void addButton(FrameLayout container, CharSequence text, int gravity, View.OnClickListener onClick) {
        Button button = new Button(container.getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        container.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    private static void add(FrameLayout container, View view) {
        if (view != null && view.getParent() == null) {
            container.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static void showFeedDialog(Activity activity, UnionFullScreenAdImpl ad, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        FrameLayout container = open(activity, ad);
        // Closing the dialog ends the ad: the reward by watch time, the close, the next preload.
        feedDialog.setOnDismissListener(dialog -> {
            boolean isReward = AdSelector.isFullAdRewardTimeMet(ad.getAdInfo(), ad.watchTime());
            if (listener != null) {
                listener.onRewardVerify(isReward, 0, "");
                listener.onAdClose();
            }
            AdSlotLoader.preloadUnionVideoAd(ad.getAdInfo());
        });
        addButton(container, activity.getText(R.string.union_ad_close), Gravity.TOP | Gravity.END, v -> dismissFeedDialog());
        if ("tt".equalsIgnoreCase(ad.adSource) && ad.ttExpressAd != null) {
            ad.ttExpressAd.setDislikeCallback(activity, new FullScreenTtDislikeCallback(ad));
            ad.ttExpressAd.setExpressInteractionListener(new FullScreenTtExpressListener(ad, listener, ad.renderListener));
            if (ad.ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ad.ttExpressAd.setDownloadListener(new FullScreenTtExpressDownloadListener(ad));
            }
            ad.ttExpressAd.render();
            add(container, ad.ttExpressAd.getExpressAdView());
        } else if ("gdt".equalsIgnoreCase(ad.adSource) && ad.gdtFeedView != null) {
            add(container, ad.gdtFeedView);
            ad.gdtFeedView.render();
        } else if ("ks".equalsIgnoreCase(ad.adSource) && ad.ksFeedAd != null) {
            ad.ksFeedAd.setAdInteractionListener(new FullScreenKsFeedListener(ad, listener));
            ad.ksFeedAd.render(new FullScreenKsFeedRenderListener(ad, ad.renderListener));
            add(container, ad.ksFeedAd.getFeedView(activity));
        } else if ("ssp".equalsIgnoreCase(ad.adSource) && ad.sspExpressResponse != null) {
            ad.sspExpressResponse.setAdCloseListener(new FullScreenSspCloseListener(ad));
            ad.sspExpressResponse.setAdPrivacyListener(new FullScreenSspDownloadWindowListener(ad));
            ad.sspExpressResponse.setAdDislikeListener(new FullScreenSspDislikeListener(ad));
            ad.sspExpressResponse.setInteractionListener(new FullScreenSspInteractionListener(ad, listener, ad.renderListener));
            ad.sspExpressResponse.render();
            add(container, ad.sspExpressResponse.getExpressAdView());
        }
    }

    public static void showSplashFullDialog(Activity activity, UnionFullScreenAdImpl ad, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        FrameLayout container = open(activity, ad);
        if ("tt".equalsIgnoreCase(ad.adSource) && ad.ttSplashAd != null) {
            ad.ttSplashAd.setSplashAdListener(new FullScreenTtSplashListener(ad, listener, ad.renderListener));
            if (ad.ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ad.ttSplashAd.setDownloadListener(new FullScreenTtSplashDownloadListener(ad));
            }
            add(container, ad.ttSplashAd.getSplashView());
        } else if ("gdt".equalsIgnoreCase(ad.adSource) && ad.gdtSplashAd != null) {
            ad.gdtSplashAd.showFullScreenAd(container);
        } else if ("ks".equalsIgnoreCase(ad.adSource) && ad.ksSplashAd != null) {
            add(container, ad.ksSplashAd.getView(activity, new FullScreenKsSplashListener(ad, ad.renderListener)));
        } else if ("ssp".equalsIgnoreCase(ad.adSource) && ad.sspSplashAd != null) {
            ad.sspSplashAd.show(container);
        } else if ("smb".equalsIgnoreCase(ad.adSource) && ad.sigmobSplashAd != null) {
            ad.sigmobSplashAd.show(container);
        }
    }

    public static void dismissFeedDialog() {
        Dialog dialog = feedDialog;
        feedDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Whether the again dialog is on (not hidden, switched on) and the feed-dialog slot holds a
     * preloaded feed ad of at least the minimum eCPM.
     */
    public static boolean isAgainAdPreloaded() {
        LiquidAdManager config = AdTool.getAdTool().getAdxManager();
        return !config.isHideAgainDialog() && config.isFeedDialogSwitch()
                && AdCacheHelper.getMaxBiddingCpm(config.getFeedDialogSlotId()) >= config.getFeedDialogMinCpm();
    }

    /** Preloads the feed-dialog slot's feed ads for the again dialog, unless one is ready or the dialog is off. */
    public static void preloadAgainDialog() {
        LiquidAdManager config = AdTool.getAdTool().getAdxManager();
        WaterfallAdManager.feedDialogPreloaded = isAgainAdPreloaded();
        if (!WaterfallAdManager.feedDialogPreloaded && !config.isHideAgainDialog() && config.isFeedDialogSwitch()) {
            WaterfallAdManager.getInstance().preloadFeedWf(new UnionAdSlot.Builder().setSlotId(config.getFeedDialogSlotId()).setAdCount(1).build());
        }
    }

    /**
     * After a reward video closes: unless the dialog is hidden or switched off, the app's current
     * activity shows the preloaded feed ad of the feed-dialog slot in a dialog, with a button
     * offering the reward multiple (unless hidden) and a close that closes it with the close
     * probability; the video's close reaches the app's listener when the dialog closes, at once
     * without a dialog.
     */
    public static void showAgainDialog(UnionRewardVideoAd.UnionRewardAdInteractionListener listener, AdInfo adInfo) {
        LiquidAdManager config = AdTool.getAdTool().getAdxManager();
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        UnionFeedAd ad = activity != null && isAgainAdPreloaded() ? BiddingSelector.getThirdBiddingFeedAd(config.getFeedDialogSlotId()) : null;
        if (ad == null) {
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        preloadAgainDialog();
        FrameLayout container = open(activity);
        feedDialog.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        add(container, ad.getView());
        addButton(container, activity.getText(R.string.union_ad_close), Gravity.TOP | Gravity.END, v -> {
            if (Math.random() < config.getCloseProbability()) {
                dismissFeedDialog();
            }
        });
        if (!config.isFeedDialogBtnHide()) {
            String multiple = BigDecimal.valueOf(config.getFeedDialogRewardMultiple()).stripTrailingZeros().toPlainString();
            addButton(container, activity.getString(R.string.union_again_reward, multiple), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, v -> dismissFeedDialog());
        }
        ad.render();
    }
}
