/*
 * Handles KsFullScreenVideoAd playback callbacks for UnionFullScreenAdImpl, reporting each event
 * through AdEventTracker and forwarding it to the caller's listener. onVideoPlayStart records
 * adImpl.showTime and starts the soft keyboard check. onPageDismiss turns that time into a
 * watch-time report and a reward decision from AdSelector.isFullAdRewardTimeMet, calls
 * onRewardVerify before onAdClose, preloads the slot and stops the keyboard check. When the
 * isVivoEnable flag is on, a skip finishes the current activity, and so does a completed video
 * when isClose is also true.
 */
package com.lannevel.union.sdk.adimpl;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class FullScreenKsVideoListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private boolean skipped;
    /**
     * Set on the first click of an app ad, so that download start is reported and the install
     * listener registered only once for each instance of this listener.
     */
    private boolean downloadRequested;

    FullScreenKsVideoListener(UnionFullScreenAdImpl unionFullScreenAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        interactionListener = listener;
        adImpl = unionFullScreenAdImpl;
    }
    final UnionFullScreenAdImpl adImpl;

    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;

    @Override
    public void onVideoPlayStart() {

        AdEventTracker.reportShow(adImpl.adInfo);

        adImpl.showTime = System.currentTimeMillis();

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();

        // packageName is read from adInfo, so this call only happens when adInfo exists.
        if (adImpl.adInfo != null) {
            Ak.c(adImpl.adInfo.packageName);
        }

    }

    @Override
    public void onVideoPlayEnd() {

        AdEventTracker.reportComplete(adImpl.adInfo);

        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }

        //vivo广告位
        if (AdTool.getAdTool().getAdxManager().isVivoEnable() && AdTool.getAdTool().getAdxManager().isClose()) {
            // The result of getCurrentActivity() is used without a null check, so an activity must
            // be tracked when this runs.
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }

    }

    @Override
    public void onVideoPlayError(int errorCode, int extra) {

        // The error is sent with the fixed code 60009, and the player's errorCode and extra are
        // joined as "errorCode:extra", for example "-1:3".
        AdEventTracker.reportShowError(adImpl.adInfo.slotId, "ks", 60009, errorCode + ":" + extra);

        if (interactionListener != null) {
            interactionListener.onVideoError();
        }

    }


    @Override
    public void onPageDismiss() {
        // If onVideoPlayStart never fired, showTime is 0 and the watch time is taken as 0.
        // For example, a start at 1000000 and a dismiss at 1030000 give 30000 ms.
        long adWatchTime = adImpl.watchTime();
        boolean isReward = false;
        // Exceptions from reporting are swallowed; the caller is still notified, the slot is
        // preloaded and the keyboard check is stopped.
        try {
            AdEventTracker.reportWatchTime(adImpl.adInfo, adWatchTime);
            AdEventTracker.reportClose(adImpl.adInfo);

            // isReward stays false if reporting throws before this check, and the caller then gets
            // onRewardVerify(false, ...).
            isReward = AdSelector.isFullAdRewardTimeMet(adImpl.adInfo, adWatchTime);

            if (isReward) {
                AdEventTracker.reportReward(adImpl.adInfo);
            }
        } catch (Exception e) {

        }
        try {
            if (interactionListener != null) {
                BLogger.d("UAD_LOG", "ks isReward:" + isReward);
                // onRewardVerify comes before onAdClose, so the caller already has the reward
                // result when it handles the close.
                interactionListener.onRewardVerify(isReward, 0, "");
                interactionListener.onAdClose();
            }

            AdSlotLoader.preloadUnionVideoAd(adImpl.adInfo);
        } catch (Exception e) {

        } finally {
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        }
    }

    @Override
    public void onSkippedVideo() {
        AdEventTracker.reportSkip(adImpl.adInfo);

        skipped = true;

        if (interactionListener != null) {
            interactionListener.onSkippedVideo();
        }

        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public void onAdClicked() {

        AdEventTracker.reportClick(adImpl.adInfo);

        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

        // adInfo.isApp is read without a null check, so a click needs adInfo to be set.
        if (adImpl.adInfo.isApp && !downloadRequested) {

            AdEventTracker.reportDownloadStart(adImpl.adInfo);

            KsAdHelper.addInstallListener(adImpl.adInfo.packageName, adImpl.adInfo);

            downloadRequested = true;
        }

    }
}
