/*
 * Maps KsSplashScreenAd callbacks onto the full-screen ad's flow: show, click, skip and end are
 * reported through AdEventTracker and forwarded to adImpl.adInteractionListener, which is read at
 * each callback rather than kept here. showStartTime is set when the show starts and used at the
 * end to report watch time. Both ending paths, a natural end and a skip, grant the reward through
 * onRewardVerify(true, ...), preload a union video ad for the same slot and then call the render
 * listener's onRenderFail with a reason string. Dismissing the download tips dialog also calls
 * onRenderFail.
 */
package com.lannevel.union.sdk.adimpl;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FullScreenKsSplashListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    final UnionFullScreenAdImpl adImpl;
    final FeedDialogUtils.AdRenderListener renderListener;
    /**
     * Epoch milliseconds of the last onAdShowStart, read by onAdShowEnd to compute the watch time.
     */
    private long showStartTime;

    @Override
    public void onAdShowError(int i, String s) {

        // adInfo.slotId is read without a null check, so adInfo must be set before this callback
        // arrives.
        AdEventTracker.reportShowError(adImpl.adInfo.slotId, "ks", i, s);

        if (adImpl.adInteractionListener != null) {
            adImpl.adInteractionListener.onVideoError();
        }

    }

    @Override
    public void onAdShowStart() {

        AdEventTracker.reportShow(adImpl.adInfo);

        showStartTime = System.currentTimeMillis();

        if (adImpl.adInteractionListener != null) {
            adImpl.adInteractionListener.onAdShow();
        }
    }


    @Override
    public void onAdShowEnd() {

        AdEventTracker.reportClose(adImpl.adInfo);

        // Example: a show that starts at 1000000 and ends at 1015000 reports 15000 ms.
        long adWatchTime = System.currentTimeMillis() - showStartTime;
        AdEventTracker.reportWatchTime(adImpl.adInfo, adWatchTime);

        if (adImpl.adInteractionListener != null) {
            adImpl.adInteractionListener.onAdClose();
            // The reward is granted as true however long the ad was watched.
            adImpl.adInteractionListener.onRewardVerify(true, 0, "");
        }

        BLogger.d("UAD_SPLASH_LOG", "ks onAdShowEnd preLoadWfVideoAd slotId:" + adImpl.adInfo.slotId);

        AdSlotLoader.preloadUnionVideoAd(adImpl.adInfo);

        if (renderListener != null) {
            renderListener.onRenderFail("ks onAdShowEnd");
        }
    }


    @Override
    public void onAdClicked() {

        AdEventTracker.reportClick(adImpl.adInfo);

        if (adImpl.adInteractionListener != null) {
            adImpl.adInteractionListener.onAdVideoBarClick();
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

        BLogger.d("UAD_SPLASH_LOG", "ks onDownloadTipsDialogDismiss");

        if (renderListener != null) {
            renderListener.onRenderFail("ks onDownloadTipsDialogDismiss");
        }

    }

    @Override
    public void onDownloadTipsDialogCancel() {

    }


    @Override
    public void onSkippedAd() {

        AdEventTracker.reportSkip(adImpl.adInfo);

        if (adImpl.adInteractionListener != null) {
            adImpl.adInteractionListener.onSkippedVideo();
            // Unlike the video listeners, a skip here also reports the reward as earned.
            adImpl.adInteractionListener.onRewardVerify(true, 0, "");
        }

        BLogger.d("UAD_SPLASH_LOG", "ks onSkippedAd preLoadWfVideoAd slotId:" + adImpl.adInfo.slotId);

        AdSlotLoader.preloadUnionVideoAd(adImpl.adInfo);

        if (renderListener != null) {
            renderListener.onRenderFail("ks onSkippedAd");
        }

    }

    public FullScreenKsSplashListener(UnionFullScreenAdImpl adImpl, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.adImpl = adImpl;
        this.renderListener = adRenderListener;
        showStartTime = 0;
    }
}
