/*
 * Receives the result of one waterfall splash request started by WfSplashRunnable. Error, timeout
 * and load each add one to the runnable's shared loadedCount and report progress to
 * WaterfallAdManager.onSplashProgress along with totalCount. A load first stores the ad in
 * splashAdCache under the slot id as a Long and re-sorts that slot's list with ComparatorSort.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class WfSplashListener implements UnionSplashAd.UnionSplashAdListener {
    final WfSplashRunnable runnable;
    final UnionAdSlot slot;

    WfSplashListener(WfSplashRunnable wfSplashRunnable, UnionAdSlot unionAdSlot) {
        this.runnable = wfSplashRunnable;
        this.slot = unionAdSlot;
    }

    @Override
    public final void onError(int i, String str) {
        // Failures count toward progress too, so the total can still be reached when some sources
        // fail.
        this.runnable.loadedCount.incrementAndGet();
        WaterfallAdManager.onSplashProgress(this.runnable.manager, this.slot.getSlotId(), this.runnable.splashListener, this.runnable.totalCount, this.runnable.loadedCount.get());
    }

    @Override
    public final boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public final void onTimeout() {
        this.runnable.loadedCount.incrementAndGet();
        WaterfallAdManager.onSplashProgress(this.runnable.manager, this.slot.getSlotId(), this.runnable.splashListener, this.runnable.totalCount, this.runnable.loadedCount.get());
    }

    @Override
    public final void onZoomOut() {
    }

    @Override
    public final void onLoad(UnionSplashAd unionSplashAd) {
        // The first ad loaded for a slot creates its list, and later ads for that slot are added
        // to it.
        if (!WaterfallAdManager.splashAdCache.containsKey(Long.valueOf(this.slot.getSlotId()))) {
            List arrayList = new ArrayList();
            arrayList.add(unionSplashAd);
            WaterfallAdManager.splashAdCache.put(Long.valueOf(this.slot.getSlotId()), arrayList);
        } else {
            ((List) WaterfallAdManager.splashAdCache.get(Long.valueOf(this.slot.getSlotId()))).add(unionSplashAd);
        }
        // The list is re-sorted after each insert, so the cache stays in comparator order.
        Collections.sort((List) WaterfallAdManager.splashAdCache.get(Long.valueOf(this.slot.getSlotId())), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存开屏瀑布流广告成功 size = " + ((List) WaterfallAdManager.splashAdCache.get(Long.valueOf(this.slot.getSlotId()))).size());
        // The counter goes up only after the ad is cached and is then read back with get(). The
        // progress call therefore sees a count that includes this load, or a higher one if another
        // callback counted in between.
        this.runnable.loadedCount.incrementAndGet();
        WaterfallAdManager.onSplashProgress(this.runnable.manager, this.slot.getSlotId(), this.runnable.splashListener, this.runnable.totalCount, this.runnable.loadedCount.get());
    }
}
