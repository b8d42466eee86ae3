/*
 * Receives the result of one bidding splash request started by WfSoSplashRunnable. An error, a
 * timeout or a load each adds one to the runnable's shared loadedCount and reports progress to
 * WaterfallAdManager.onSplashProgress along with totalCount. A load first stores the ad in
 * splashBidCache under the slot id and re-sorts that slot's list. Zoom-out is declared
 * unsupported.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class WfSoSplashListener implements UnionSplashAd.UnionSplashAdListener {
    final WfSoSplashRunnable runnable;
    final UnionAdSlot slot;

    WfSoSplashListener(WfSoSplashRunnable wfSoSplashRunnable, UnionAdSlot unionAdSlot) {
        this.runnable = wfSoSplashRunnable;
        this.slot = unionAdSlot;
    }

    @Override
    public final void onError(int i, String str) {
        // Failures count toward progress as well, so the loaded count can reach the total even
        // when some sources fail.
        this.runnable.loadedCount.incrementAndGet();
        WaterfallAdManager.onSplashProgress(this.runnable.manager, this.slot.getSlotId(), this.runnable.splashListener, this.runnable.totalCount, this.runnable.loadedCount.get());
    }

    @Override
    public final boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public final void onTimeout() {
        // A timeout is logged with the unit id and then counted like an error.
        BLogger.d("UAD_LOG", "开屏bidding广告超时 unitId:" + this.slot.getUnitId());
        this.runnable.loadedCount.incrementAndGet();
        WaterfallAdManager.onSplashProgress(this.runnable.manager, this.slot.getSlotId(), this.runnable.splashListener, this.runnable.totalCount, this.runnable.loadedCount.get());
    }

    @Override
    public final void onZoomOut() {
    }

    @Override
    public final void onLoad(UnionSplashAd unionSplashAd) {
        // Counted only after the cache update, in the progress call below.
        // Loaded ads are kept in splashBidCache under the slot id, and the first ad creates the
        // list.
        if (!WaterfallAdManager.splashBidCache.containsKey(this.slot.getSlotId())) {
            List<UnionSplashAd> arrayList = new ArrayList<>();
            arrayList.add(unionSplashAd);
            WaterfallAdManager.splashBidCache.put(this.slot.getSlotId(), arrayList);
        } else {
            WaterfallAdManager.splashBidCache.get(this.slot.getSlotId()).add(unionSplashAd);
        }
        // The whole list is re-sorted with ComparatorSort after each add, so it stays in
        // comparator order whatever order the ads arrive in.
        Collections.sort(WaterfallAdManager.splashBidCache.get(this.slot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存开屏bidding广告成功 size = " + WaterfallAdManager.splashBidCache.get(this.slot.getSlotId()).size());
        WaterfallAdManager.onSplashProgress(this.runnable.manager, this.slot.getSlotId(), this.runnable.splashListener, this.runnable.totalCount, this.runnable.loadedCount.incrementAndGet());
    }
}
