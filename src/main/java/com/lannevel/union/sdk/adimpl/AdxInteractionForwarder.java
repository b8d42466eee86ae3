/*
 * Adapts the adx splash ad's interaction callbacks to the union splash listener, passing each of
 * the four events (click, show, skip, time over) straight through with the same view. A null
 * listener turns every callback into a no-op, and no tracking events are reported here, unlike the
 * CSJ adapter.
 */
package com.lannevel.union.sdk.adimpl;

import android.view.View;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;

final class AdxInteractionForwarder implements LiquidSplashAd.InteractionListener {
    final UnionSplashAd.InteractionListener listener;
    final SplashAdImpl owner;
    AdxInteractionForwarder(SplashAdImpl splashAdImpl, UnionSplashAd.InteractionListener interactionListener) {
        owner = splashAdImpl;
        listener = interactionListener;
    }
    @Override
    public final void onAdClick(View view) {
        if (listener != null) {
            listener.onAdClick(view);
        }
    }
    @Override
    public final void onAdShow(View view) {
        if (listener != null) {
            listener.onAdShow(view);
        }
    }
    @Override
    public final void onAdSkip() {
        if (listener != null) {
            listener.onAdSkip();
        }
    }
    @Override
    public final void onAdTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }
}
