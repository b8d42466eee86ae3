/*
 * Declares read-only ad content, plus registerInteraction, which ties a container and a click view
 * to a click listener. Nested listeners report load results, clicks and download success.
 */
package com.lannevel.adx.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A house feed ad. getType() 5 means the click downloads an app.
 */
public interface LiquidFeedAd {
    String getTitle();

    String getDescreption();

    String getImageUrl();

    String getimageUrl2();

    String getImageUrl3();

    Bitmap getLogo();

    int getMode();

    int getType();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    /**
     * The click view is passed separately from the container, so the two need not be the same
     * view.
     */
    void registerInteraction(ViewGroup container, View clickView, LiquidFeedAdClickListener listener);

    void setDownloadListener(DownloadListener listener);

    interface FeedAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidFeedAd> ads);
    }

    interface LiquidFeedAdClickListener {
        void onAdClicked();
    }

    interface DownloadListener {
        void onDownloadSuccess();
    }
}
