/*
 * Runs when the splash wait ends. It makes a last lookup for a bidding splash ad and either hands
 * it over through onLoad or, if there is none, marks the splash callback done and reports
 * onTimeout. Both branches need a non-null listener and splashCallbackDone still false.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

final class SplashLoadTimeoutTask implements Runnable {
    final WaterfallAdManager waterfallAdManager;
    final UnionAdSlot slot;
    final UnionSplashAd.UnionSplashAdListener listener;

    SplashLoadTimeoutTask(WaterfallAdManager wa_, UnionAdSlot slot_, UnionSplashAd.UnionSplashAdListener listener_) {
        this.waterfallAdManager = wa_;
        this.slot = slot_;
        this.listener = listener_;
    }

    @Override
    public final void run() {
        // An exception in the lookup or the callbacks is caught and dropped, leaving the listener
        // without a callback.
        try {
            UnionSplashAd unionSplashAd;
            // The flag is passed as read now; a found ad takes the onLoad path, and a null result
            // leads to onTimeout below.
            unionSplashAd = BiddingSelector.getThirdBiddingSplashAd(slot.getSlotId(), waterfallAdManager.splashCallbackDone);
            if (null != listener && false == waterfallAdManager.splashCallbackDone && unionSplashAd != null) {
                waterfallAdManager.onSplashAdLoaded();
                BLogger.d("UAD_LOG", "开屏加载超时1");
                listener.onLoad(unionSplashAd);
            }
            if (null != listener && false == waterfallAdManager.splashCallbackDone && unionSplashAd == null) {
                // The flag is set before onTimeout, so later checks of splashCallbackDone skip
                // delivery.
                waterfallAdManager.splashCallbackDone = true;
                BLogger.d("UAD_LOG", "开屏加载超时2");
                listener.onTimeout();
            }
            // Logged on every run that gets this far, whichever branch ran.
            BLogger.d("UAD_LOG", "开屏加载超时3");
        } catch (Exception e) {}
    }
}
