/*
 * Hands a bidding splash ad to the app listener once one is available, provided the splash
 * callback has not fired yet. It takes the ad from BiddingSelector, cancels pending work on
 * callbackHandler, calls the manager's onSplashAdLoaded, and only then calls listener.onLoad.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;

final class SplashLoadSuccessTask implements Runnable {
    final WaterfallAdManager waterfallAdManager;
    final long slotId;
    final UnionSplashAd.UnionSplashAdListener listener;
    SplashLoadSuccessTask(WaterfallAdManager wa_, long id_, UnionSplashAd.UnionSplashAdListener listener_) {
        this.waterfallAdManager = wa_;
        this.slotId = id_;
        this.listener = listener_;
    }

    @Override
    public final void run() {
        // An exception ends the task silently, without any listener callback.
        try {
            UnionSplashAd unionSplashAd = BiddingSelector.getThirdBiddingSplashAd(slotId, waterfallAdManager.splashCallbackDone);
            // All three checks must pass; removeCallbacksAndMessages then drops every runnable and
            // message queued on callbackHandler with splashToken as its token.
            if (null != listener && unionSplashAd != null && false == waterfallAdManager.splashCallbackDone) {
                //拿到数据 取消超时器
                waterfallAdManager.callbackHandler.removeCallbacksAndMessages(waterfallAdManager.splashToken);
                waterfallAdManager.onSplashAdLoaded();
                BLogger.d("UAD_LOG", "开屏加载成功返回");
                listener.onLoad(unionSplashAd);
            }
        } catch (Exception e) {
        }
    }
}
