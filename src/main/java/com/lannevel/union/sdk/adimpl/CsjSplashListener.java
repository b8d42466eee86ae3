/*
 * Bridges CSJ splash callbacks to the union splash listener, reporting each click, close and show
 * to AdEventTracker with the owning SplashAdImpl's adInfo before forwarding. Tracking happens even
 * when no listener is set, because only the forwarding step is null-guarded.
 */
package com.lannevel.union.sdk.adimpl;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.tracker.AdEventTracker;

final class CsjSplashListener implements CSJSplashAd.SplashAdListener {
    final UnionSplashAd.InteractionListener listener;
    final SplashAdImpl owner;
    CsjSplashListener(SplashAdImpl splashAdImpl, UnionSplashAd.InteractionListener interactionListener) {
        owner = splashAdImpl;
        listener = interactionListener;
    }
    @Override
    public final void onSplashAdClick(CSJSplashAd cSJSplashAd) {
        AdEventTracker.reportClick(owner.adInfo);
        if (listener != null) {
            listener.onAdClick(cSJSplashAd.getSplashView());
        }
    }
    @Override
    public final void onSplashAdClose(CSJSplashAd cSJSplashAd, int i) {
        AdEventTracker.reportClose(owner.adInfo);
        if (listener != null) {
            listener.onAdSkip();
        }
    }
    @Override
    public final void onSplashAdShow(CSJSplashAd cSJSplashAd) {
        AdEventTracker.reportShow(owner.adInfo);
        if (listener != null) {
            listener.onAdShow(cSJSplashAd.getSplashView());
        }
    }
}
