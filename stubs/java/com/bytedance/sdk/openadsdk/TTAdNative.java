// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.bridge.config.AdSlotValues;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import stubads.AdNetworkSettings;

/**
 * Loads ads: the core reads each slot through the bridge (AdSlotValues) and answers on the main thread with ads
 * priced by the settings, or with the no-fill error for a code id the settings make fail.
 */
public class TTAdNative {
    static final int NO_AD = 20001;

    TTAdNative() {
    }

    /** Calls fill with the slot, or the listener's onError when the slot's code id fails. */
    private static void answer(AdSlot adSlot, ErrorListener listener, java.util.function.Consumer<ValueSet> fill) {
        ValueSet slot = AdSlotValues.toValueSet(adSlot);
        AdNetworkSettings.post(() -> {
            if (AdNetworkSettings.fails(slot.objectValue(260004, String.class))) {
                listener.onError(NO_AD, "no ad");
            } else {
                fill.accept(slot);
            }
        });
    }

    private static <T> List<T> ads(ValueSet slot, Function<ValueSet, T> create) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.intValue(260012)); i++) ads.add(create.apply(slot));
        return ads;
    }

    /**
     * Unlike the real SDK, which fetches the ad over the network and reports caching only once the
     * video has downloaded, this stub makes no request and reports the load and both cached
     * callbacks together in one post.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, listener, slot -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, listener, slot -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        answer(adSlot, listener, slot -> listener.onNativeExpressAdLoad(ads(slot, TTNativeExpressAd::new)));
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        answer(adSlot, listener, slot -> listener.onFeedAdLoad(ads(slot, TTFeedAd::new)));
    }

    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        answer(adSlot, listener, slot -> listener.onDrawFeedAdLoad(ads(slot, TTDrawFeedAd::new)));
    }

    /**
     * The timeout is ignored here and the answer comes in the next post; the real SDK reports a
     * load failure once the timeout passes.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        answer(adSlot, (code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)), slot -> {
            CSJSplashAd ad = new CSJSplashAd(slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
