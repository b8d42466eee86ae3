/*
 * Starts one bidding splash request on a worker thread. It clones the slot, takes the Bso entry at
 * its index from the shared list and hands it to WaterfallAdManager.requestSoSplash. It also
 * passes a WfSoSplashListener bound to this runnable and the clone, and that listener reads
 * manager, loadedCount, totalCount and splashListener back from this object.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class WfSoSplashRunnable implements Runnable {
    final WaterfallAdManager manager;
    final UnionAdSlot slot;
    final List bsoList;
    /**
     * Picks one entry of bsoList; the list itself is only read here.
     */
    final int index;
    final AtomicInteger loadedCount;
    final UnionSplashAd.UnionSplashAdListener splashListener;
    final int totalCount;
    final long timeout;

    WfSoSplashRunnable(WaterfallAdManager waterfallAdManager, UnionAdSlot unionAdSlot, List list, int i, AtomicInteger atomicInteger, UnionSplashAd.UnionSplashAdListener unionSplashAdListener, int i2, long j) {
        this.manager = waterfallAdManager;
        this.slot = unionAdSlot;
        this.bsoList = list;
        this.index = i;
        this.loadedCount = atomicInteger;
        this.splashListener = unionSplashAdListener;
        this.totalCount = i2;
        this.timeout = j;
    }

    @Override
    public final void run() {
        try {
            UnionAdSlot clone = this.slot.clone();
            // Any exception, such as a failed clone or an index past the end of the list, is
            // swallowed. No listener callback then runs for this request, so nothing here advances
            // loadedCount for it.
            WaterfallAdManager.requestSoSplash(clone, (AdSetting.Data.As.Wf.Bso) this.bsoList.get(this.index), new WfSoSplashListener(this, clone), this.timeout);
        } catch (Exception e) {
        }
    }
}
