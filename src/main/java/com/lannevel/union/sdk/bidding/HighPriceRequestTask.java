/*
 * Requests the top layers of a slot's waterfall list, from index 0 through the offset returned by
 * AdCacheHelper.getHighOffset, capped at the list's last index. That sublist goes to
 * WaterfallAdManager.requestBiddingByWf. Loaded reward ads are kept in highestRewardCache and
 * full-screen ads in fullScreenWfCache, and each slot's list is kept sorted by its comparator.
 * Only when isRetry is false does the reward path report back through notifyHighPriceResult. No
 * running flag or retry count is kept here.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class HighPriceRequestTask implements Runnable {
    
    final WaterfallAdManager manager;

    final UnionAdSlot slot;

    /**
     * getHighOffset receives this slotId, while the waterfall lookup and both caches use
     * slot.getSlotId(); the caller supplies the two separately.
     */
    final long slotId;

    /**
     * Controls only whether reward results reach notifyHighPriceResult; full-screen results never
     * do.
     */
    final boolean isRetry;

    HighPriceRequestTask(WaterfallAdManager manager, UnionAdSlot slot, long slotId, boolean isRetry) {
        this.manager = manager;
        this.slot = slot;
        this.slotId = slotId;
        this.isRetry = isRetry;
    }


    @Override
    public final void run() {
        //瀑布流列表数据
        final List<AdSetting.Data.As.Wf.So> wfList = AdErrorReporter.getWfSoList(slot.getSlotId());
        // The same usability test as the bidding task: the list must be non-null and non-empty,
        // and its first si must be non-empty.
        final boolean isWfReq = wfList != null && wfList.size() != 0 && !TextUtils.isEmpty(wfList.get(0).getSi());
        BLogger.d("UAD_FIVE", "高价请求：isWfReq " + isWfReq);
        if (isWfReq) {
            int highOffset = AdCacheHelper.getHighOffset(slotId, wfList);

            BLogger.d("UAD_FIVE", "从顶部到第" + highOffset + "层进行高价请求");

            // A negative offset means no layer qualifies, so no request is made.
            if (highOffset < 0) {
                return;
            }

            // Example: with 4 entries and an offset of 6, 7 > 4 caps the offset at 3, so all 4
            // entries are taken; an offset of 1 takes entries 0 and 1.
            if (highOffset + 1 > wfList.size()) {
                highOffset = wfList.size() - 1;
            }

            // A new list holding the first highOffset + 1 entries in their original order.
            CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> mCopyOnList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < highOffset + 1; i++) {
                mCopyOnList.add(wfList.get(i));
            }

            BLogger.d("UAD_FIVE", "高价 isRetry=" + isRetry + " slotId=" + slot.getSlotId() + " wfList.size= " + mCopyOnList.size());

            WaterfallAdManager.requestBiddingByWf(manager, mCopyOnList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", Thread.currentThread().getName()+" 高价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " wfSort=" + ad.getWfSort() + " unitId=" + ad.getAdInfo().unitId);
                        // The ad is appended to the slot's list and re-sorted with ComparatorSort,
                        // or it starts a new one-element list.
                        if (WaterfallAdManager.highestRewardCache.containsKey(slot.getSlotId())) {
                            WaterfallAdManager.highestRewardCache.get(slot.getSlotId()).add(ad);
                            Collections.sort(WaterfallAdManager.highestRewardCache.get(slot.getSlotId()), new ComparatorSort());
                        } else {
                            List<UnionRewardVideoAd> adList = new ArrayList<>();
                            adList.add(ad);
                            WaterfallAdManager.highestRewardCache.put(slot.getSlotId(), adList);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.highestRewardCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 缓存成功 是否进行重试 " + (!isRetry));
                        if (!isRetry) {
                            // Success passes the ad's cpm; the error path below passes the same
                            // true flag with cpm "0".
                            WaterfallAdManager.notifyHighPriceResult(manager, slot.getSlotId(), true, ad.getCpm());
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 isRetry=" + isRetry + " 激励视频缓存异常: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    BLogger.e("UAD_FIVE", "高价 缓存激励视频失败: " + errorMsg + " 是否进行重试" + (!isRetry));
                    if (!isRetry) {
                        WaterfallAdManager.notifyHighPriceResult(manager, slot.getSlotId(), true, "0");
                    }
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", "高价 缓存全屏视频成功 cpm=" + ad.getCpm());
                        // Full-screen ads here go to fullScreenWfCache, not the fullScreenAdCache
                        // filled by the bidding task.
                        if (WaterfallAdManager.fullScreenWfCache.containsKey(slot.getSlotId())) {
                            WaterfallAdManager.fullScreenWfCache.get(slot.getSlotId()).add(ad);
                            Collections.sort(WaterfallAdManager.fullScreenWfCache.get(slot.getSlotId()), new FullComparatorSort());
                        } else {
                            List<UnionFullScreenVideoAd> adList = new ArrayList<>();
                            adList.add(ad);
                            WaterfallAdManager.fullScreenWfCache.put(slot.getSlotId(), adList);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.fullScreenWfCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 wfSoList.size= " + wfList.size());

                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 全屏视频缓存异常: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A full-screen failure is only logged; nothing is reported or scheduled.
                    BLogger.e("UAD_FIVE", "高价 缓存全屏视频失败: " + errorMsg);
                }
            });
        }

    }
}
