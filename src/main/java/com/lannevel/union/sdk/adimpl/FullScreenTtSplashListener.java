/*
 * Forwards CSJSplashAd callbacks for a splash ad used as a full-screen ad. Show and click are
 * reported and passed to the caller. On close, whatever closetype says, the close is reported, the
 * caller gets onAdClose followed by onRewardVerify(true, ...), the render listener gets
 * onRenderFail("tt onSplashAdClose") and a union video ad is preloaded for the same slot.
 */
package com.lannevel.union.sdk.adimpl;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FullScreenTtSplashListener implements CSJSplashAd.SplashAdListener {
    final UnionFullScreenAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FeedDialogUtils.AdRenderListener renderListener;

    //开屏广告成功展示时调用
    @Override
    public void onSplashAdShow(final CSJSplashAd ad) {

        AdEventTracker.reportShow(adImpl.adInfo);

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }


    //开屏广告被"跳过"或展示完毕时调用，
    @Override
    public void onSplashAdClose(final CSJSplashAd ad, int closetype) {

        AdEventTracker.reportClose(adImpl.adInfo);

        if (interactionListener != null) {
            interactionListener.onAdClose();
            // The reward is granted as true whether the splash was skipped or ran to the end,
            // because closetype is not checked.
            interactionListener.onRewardVerify(true, 0, "");
        }

        if (renderListener != null) {
            renderListener.onRenderFail("tt onSplashAdClose");
        }

        // adInfo.slotId is read without a null check, so adInfo must be set by the time the splash
        // closes.
        BLogger.d("UAD_SPLASH_LOG", "tt preLoadWfVideoAd slotId:" + adImpl.adInfo.slotId);

        AdSlotLoader.preloadUnionVideoAd(adImpl.adInfo);
    }

    //开屏广告被点击时调用。
    @Override
    public void onSplashAdClick(final CSJSplashAd ad) {

        AdEventTracker.reportClick(adImpl.adInfo);

        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
    }


    public FullScreenTtSplashListener(UnionFullScreenAdImpl adImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.adImpl = adImpl;
        this.interactionListener = unionFullScreenAdInteractionListener;
        this.renderListener = adRenderListener;
    }
}
