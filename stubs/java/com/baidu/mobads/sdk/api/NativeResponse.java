// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

/** A self-rendered ad: the app lays it out; the stand-in's ad has no texts or images of its own. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    int getAdActionType();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getIconUrl();

    String getBaiduLogoUrl();

    void recordImpression(View view);

    void handleClick(View view, boolean download);

    String getECPMLevel();

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    interface AdDislikeListener {
        void onDislikeClick();
    }
}
