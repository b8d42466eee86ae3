package com.lannevel.union.sdk.adimpl;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * A gdt reward video load's listener together with the union ad it fills: the loader keeps the
 * gdt ad in rewardAd and answers the gdt callbacks through it.
 */
public abstract class RewardVideoCallback implements RewardVideoADListener {
    public final RewardVideoAdWrapper rewardAd = new RewardVideoAdWrapper("gdt");
    /** Whether the ad was clicked already, so that the first click alone is reported once. */
    public boolean clicked;
}
