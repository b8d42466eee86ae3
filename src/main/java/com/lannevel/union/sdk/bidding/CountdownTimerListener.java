/*
 * Countdown for the bidding loader: when it ends, it adds one to the shared BiddingVideoLoader's
 * finishedCount and then calls an optional finish listener.
 */
package com.lannevel.union.sdk.bidding;

import android.os.CountDownTimer;

final class CountdownTimerListener extends CountDownTimer {
    final BiddingVideoLoader loader;
    final BiddingVideoLoader.OnCountdownFinishListener listener;

    CountdownTimerListener(BiddingVideoLoader biddingVideoLoader, long j, BiddingVideoLoader.OnCountdownFinishListener onCountdownFinishListener) {
        // Runs for j milliseconds and ticks every 1000 ms, but onTick does nothing, so only the
        // end has an effect.
        super(j, 1000);
        this.loader = biddingVideoLoader;
        this.listener = onCountdownFinishListener;
    }

    @Override
    public final void onTick(long j) {
    }

    @Override
    public final void onFinish() {
        this.loader.finishedCount = this.loader.finishedCount + 1;
        // A null listener is allowed, and the count still goes up.
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }
}
