/*
 * Counts finished waterfall tasks for one slot and logs each completion. When the count reaches
 * total, it logs that the whole waterfall is done.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

final class TaskCompletionCounter implements Runnable {
    final WaterfallAdManager manager;
    final UnionAdSlot slot;
    final int total;
    /**
     * Starts at 0 and is raised once per run. With total 3, the third run logs the finish; any
     * later run passes total and does not log it again.
     */
    int completed;

    TaskCompletionCounter(WaterfallAdManager manager, UnionAdSlot slot, int total) {
        this.manager = manager;
        this.slot = slot;
        this.total = total;
    }

    @Override
    public final void run() {
        completed++;
        BLogger.e("UAD_WF_LOG", Thread.currentThread().getName() + " " + slot.getSlotId() + " 完成" + completed + "次任务 总任务：" + total);
        if (completed == total) {
            BLogger.d("UAD_WF_LOG", "整套瀑布流执行完毕");
        }
    }
}
