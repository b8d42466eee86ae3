/*
 * Loads feed ads for a slot by walking a queue of waterfall sources, one per loadAd call, each run
 * as a task on the pool for that slot. loadAd takes the head source, copies its position, validity
 * time and cpm into the shared adSlot, removes it, and dispatches to the matching network loader
 * with this handler. requestAdFromSdk is a separate path that picks a network by a prefixed
 * "__sdk__" name and passes no handler. isExhausted reports true once the queue is empty or the
 * slot or listener is missing.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

public final class FeedWaterfall implements AdHandler {

    /**
     * Consumed from the front. The list passed to the constructor is stored as is, so removals
     * here shrink the caller's list too.
     */
    List<AdSetting.Data.As.Wf.So> pendingFeedSources;
    UnionAdSlot adSlot;
    UnionFeedAd.UnionFeedAdListener feedListener;
    /**
     * Passed to most loaders in loadAd. The constructor sets it to true, and nothing here changes
     * it.
     */
    boolean preload = true;
    private Handler handler;

    @Override
    public void release() {

    }

    public FeedWaterfall(UnionAdSlot adSlot,
                         List<AdSetting.Data.As.Wf.So> pendingFeedSources,
                         UnionFeedAd.UnionFeedAdListener listener) {
        this.adSlot = adSlot;
        this.feedListener = listener;
        this.pendingFeedSources = pendingFeedSources;
		this.preload=true;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void requestAdFromSdk(final String sdk, final String adnId) {
        if (adSlot == null || feedListener == null) {
            return;
        }

        BLogger.d( "UAD_FEED_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + sdk + " 补余");
        // Asks for a single ad per request.
        adSlot.setAdCount(1);

        // Names that match no branch, including null, fall through to tt. The gdt and ssp branches
        // choose a self-rendered load when the slot type is 1 and an express load otherwise.
        if ("__sdk__gdt".equals(sdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "gdt"));
            if (adSlot.getSlotType() == 1) { //自渲染
                // No waterfall handler is passed here, unlike the equivalent calls in loadAd.
                GdtAdHelper.loadFeedInfoFlowAd(adSlot, feedListener, null, "");
            } else {
                GdtAdHelper.loadExpressFeedAd(adSlot, feedListener, null, "", true);
            }
        } else if ("__sdk__ssp".equals(sdk)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "ssp"));
            if (adSlot.getSlotType() == 1) { //自渲染
                BaiduSspAdHelper.loadNativeFeed(adSlot, feedListener, null, "", true);
            } else {
                BaiduSspAdHelper.loadExpressFeed(adSlot, feedListener, null,
                        "", true);
            }
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "tt"));
            // Only this branch forwards adnId; the gdt and ssp branches pass an empty string.
            TtAdLoader.loadFeedAd2(adSlot, feedListener, null, adnId, true);
        }
    }

    @Override
    public void onDataReady(Object obj) {

    }

    @Override
    public boolean isExhausted() {
        //所有sdk已经没有了
        return adSlot == null || feedListener == null
                || pendingFeedSources == null || pendingFeedSources.size() == 0;
    }

    @Override
    public boolean handleError(int errCode, String errMsg) {
        return false;
    }

    @Override
    public void loadAd(final String adnId) {
        // These are the same conditions as isExhausted, so an empty queue makes the call a no-op
        // and callers learn of exhaustion only through isExhausted.
        if (adSlot == null || feedListener == null
                || pendingFeedSources == null || pendingFeedSources.size() == 0) {
            return;
        }

        // The queue is read and changed inside the submitted task, not on the caller's thread.
        ExecutorServiceFactory.
                getThreadPool(adSlot.getSlotId(), 1).submit(new Runnable() {
            @Override
            public void run() {
                //加载队列内的广告
                BLogger.d( "UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + pendingFeedSources.size());
                // All fields of the head are read before remove(0), because removal shifts the
                // next source to index 0.
                final String sdk = pendingFeedSources.get(0).getId();
                final String slotId = pendingFeedSources.get(0).getSi();
                BLogger.d( "UAD_FEED_LOG", "瀑布流信息流广告位 " + adSlot.getSlotId() + " 用 " + sdk + " 补余");
                adSlot.setAdCount(1);
                // The position is stored as text, so pos 3 becomes "3".
                adSlot.setWf_sort(pendingFeedSources.get(0).getPos() + "");
                adSlot.setWf_switch("1");
                adSlot.setValid_time(pendingFeedSources.get(0).getVt());
                adSlot.setCpm(pendingFeedSources.get(0).getCpm());

                // Removing the source before dispatch means each source is tried at most once,
                // even if its load fails.
                pendingFeedSources.remove(0);

                // The unit id comes from the source's si field, not from the adx manager lookup
                // that requestAdFromSdk uses.
                adSlot.setUnitId(slotId);
                // Source ids here are bare names such as gdt or tt, unlike the prefixed names in
                // requestAdFromSdk. An id that matches no branch is still removed from the queue,
                // and no load is made.
                if ("gdt".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    if (adSlot.getSlotType() == 1) { //自渲染
                        GdtAdHelper.loadFeedInfoFlowAd(adSlot, feedListener, FeedWaterfall.this, adnId);
                    } else {
                        GdtAdHelper.loadExpressFeedAd(adSlot, feedListener, FeedWaterfall.this, adnId, preload);
                    }
                } else if ("tt".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));

                        // The tt and ks branches ignore the slot type and pass an empty adn id.
                        TtAdLoader.loadFeedAd2(adSlot, feedListener, FeedWaterfall.this, "", preload);

                } else if ("ks".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdHelper.loadFeedAds(adSlot, feedListener, FeedWaterfall.this, "", preload);
                } else if ("ssp".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    if (adSlot.getSlotType() == 1) { //自渲染

                        BaiduSspAdHelper.loadNativeFeed(adSlot, feedListener, FeedWaterfall.this, adnId, preload);
                    } else {

                        BaiduSspAdHelper.loadExpressFeed(adSlot, feedListener, FeedWaterfall.this,
                                adnId, preload);
                    }
                } else if ("noah".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdapter.loadFeedAd(  adSlot,   feedListener,
							FeedWaterfall.this,  "",   preload);
                } else if ("adx".equals(sdk)) {
                    // No branch sets the app id for adx, so it keeps whatever earlier calls left
                    // on the slot. This call passes neither adnId nor preload.
                    AdLoader.loadFeedAds(adSlot, feedListener, FeedWaterfall.this);
                }
            }
        });
    }

    @Override
    public void onRewardVideoLoaded(List<String> backupSdks,
                                    UnionRewardVideoAd rewardVideoAd) {
    }

    @Override
    public void onSkip(String sourceSdk) {
    }

}
