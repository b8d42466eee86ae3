// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** Loads native and template ads: one ad priced by the settings, or the no-ad error. */
public class BaiduNativeManager {
    static final int NO_AD = 3040000;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /**
     * The request parameters are ignored here, whereas the SDK sends their width, height and
     * extras with the ad request.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        XAdNativeResponse response = new XAdNativeResponse(adPlaceId);
        response.ad.load(() -> listener.onNativeLoad(Collections.singletonList(response)),
                () -> listener.onNoAd(NO_AD, "no ad", null));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        ExpressResponse response = new ExpressResponse(adPlaceId);
        response.ad.load(() -> listener.onNativeLoad(Collections.singletonList(response)),
                () -> listener.onNoAd(NO_AD, "no ad", null));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message, NativeResponse response);

        void onNoAd(int code, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message, ExpressResponse response);

        void onNoAd(int code, String message, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
