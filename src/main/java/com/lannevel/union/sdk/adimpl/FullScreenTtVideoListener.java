/*
 * Handles TTFullScreenVideoAd callbacks for UnionFullScreenAdImpl. A show records adImpl.showTime
 * and starts the soft keyboard check. A close turns the elapsed time into a watch-time report and
 * a reward decision from AdSelector.isFullAdRewardTimeMet, and only then notifies the caller,
 * preloads the slot and stops the keyboard check. With the isVivoEnable flag on, the current
 * activity is finished by a skip, by a completed video when isClose is also true, or by the second
 * bar click counted across ads.
 */
package com.lannevel.union.sdk.adimpl;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.bidding.AdSelector;
import com.lannevel.union.sdk.bidding.AdSlotLoader;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class FullScreenTtVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private boolean skipped;

    FullScreenTtVideoListener(UnionFullScreenAdImpl unionFullScreenAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        interactionListener = listener;
        adImpl = unionFullScreenAdImpl;
    }
    final UnionFullScreenAdImpl adImpl;

    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;

    @Override
    public void onAdShow() {
        AdEventTracker.reportShow(adImpl.adInfo);

        adImpl.showTime = System.currentTimeMillis();

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();

        if (adImpl.adInfo != null) {
            Ak.c(adImpl.adInfo.packageName);
        }
    }

    @Override
    public void onAdVideoBarClick() {

        AdEventTracker.reportClick(adImpl.adInfo);

        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {

            // vivoClickCount is static, so it is shared by all UnionFullScreenAdImpl instances,
            // and only the tt constructors reset it to 0; after such a reset, the first click
            // raises it to 1 and the second to 2, which finishes the activity.
            UnionFullScreenAdImpl.vivoClickCount++;

            if (UnionFullScreenAdImpl.vivoClickCount >= 2) {

                UnionActivityUtils.getInstance().getCurrentActivity().finish();

            }
        }

    }

    @Override
    public void onAdClose() {

        // A failure while reporting or checking the reward is swallowed and does not stop the
        // remaining close steps, including preload and stopping the keyboard check.
        boolean isReward = false;
        try {

            // If onAdShow never fired, showTime is 0 and the watch time is taken as 0.
            long adWatchTime = adImpl.watchTime();
            AdEventTracker.reportWatchTime(adImpl.adInfo, adWatchTime);
            AdEventTracker.reportClose(adImpl.adInfo);

            isReward = AdSelector.isFullAdRewardTimeMet(adImpl.adInfo, adWatchTime);
            if (isReward) {
                AdEventTracker.reportReward(adImpl.adInfo);
            }
        } catch (Exception e) {

        }
        try {

            if (interactionListener != null) {

                BLogger.d("UAD_LOG", "tt isReward:" + isReward);

                // The reward result is delivered before onAdClose, and it is false if an exception
                // cut the first block short.
                interactionListener.onRewardVerify(isReward, 0, "");
                interactionListener.onAdClose();
            }

            AdSlotLoader.preloadUnionVideoAd(adImpl.adInfo);

            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {

        }


    }

    @Override
    public void onVideoComplete() {

        // Completion only reports and forwards the event; the reward is decided later in onAdClose
        // from the watch time, not from reaching the end.
        AdEventTracker.reportComplete(adImpl.adInfo);

        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }

        //vivo广告位
        if (AdTool.getAdTool().getAdxManager().isVivoEnable() && AdTool.getAdTool().getAdxManager().isClose()) {
            // The result of getCurrentActivity() is used without a null check, so an activity must
            // be tracked at this point.
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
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
}
