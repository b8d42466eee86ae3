// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class XAdNativeResponse extends BDBiddingAd implements NativeResponse {
    /** Opens a landing page. */
    static final int ACTION_TYPE_LANDING_PAGE = 1;

    XAdNativeResponse(String adPlaceId) {
        super(adPlaceId);
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public int getAdActionType() {
        return ACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getBaiduLogoUrl() {
        return null;
    }

    @Override
    public void recordImpression(View view) {
        ad.shown = true;
    }

    /** The app hears its click from its own view before it calls this; the stand-in opens no landing page or download. */
    @Override
    public void handleClick(View view, boolean download) {
    }
}
