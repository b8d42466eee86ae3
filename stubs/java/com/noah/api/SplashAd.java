// Stand-in for the Noah ad SDK (com.noah.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.noah.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.noah.replace.ISplashRewardListener;

import java.util.Map;

import stubads.AdNetworkSettings;

public class SplashAd extends NoahAd {
    private final AdListener listener;

    private SplashAd(String slotKey, AdListener listener) {
        super(slotKey);
        this.listener = listener;
    }

    public static void getAd(Context context, ViewGroup container, String slotKey, AdListener listener) {
        SplashAd splashAd = new SplashAd(slotKey, listener);
        splashAd.ad.load(() -> listener.onAdLoaded(splashAd), () -> listener.onAdError(AdError.NO_FILL));
    }

    public String getAdId() {
        return (String) ad.extraInfo.get("request_id");
    }

    public String getOriginData() {
        return null;
    }

    /** Puts a plain view in the container: shown, its time runs out. */
    public void showSplashAd(ViewGroup container) {
        // Only an empty view is added and the time runs out at once; the real SDK renders the
        // splash ad before its time runs out.
        ad.shown = true;
        container.addView(new View(container.getContext()));
        AdNetworkSettings.post(() -> {
            listener.onAdShown(this);
            listener.onAdTimeOver(this);
        });
    }

    public interface AdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdTimeOver(SplashAd ad);

        void onAdReward(ISplashRewardListener listener);

        void onAdExtraStat(int type, String key, Map<String, String> stat);

        void onInterceptClick(int type, Map<String, String> extra);

        void onSplashLpShow(boolean show);
    }
}
