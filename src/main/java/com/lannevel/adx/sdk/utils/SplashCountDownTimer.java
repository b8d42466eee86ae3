package com.lannevel.adx.sdk.utils;

import android.os.CountDownTimer;

/**
 * The splash ad's countdown to its close.
 */
public abstract class SplashCountDownTimer extends CountDownTimer {

    public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
