package com.lannevel.adx.sdk.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.ad.AdBidUtils;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

/**
 * Wraps one bid as a feed ad, which the caller lays out from its texts and images. Mode 5 shows
 * three images, 1 none; the bid's click action is the type.
 */
public final class FeedAdImpl extends BidAd implements LiquidFeedAd {
    private final AdItem.Bid.Admnative.Assets assets;

    public FeedAdImpl(AdItem.Bid bid) {
        super(bid);
        this.assets = bid.getAdmnative().getAssets().get(0);
    }

    @Override
    public String getTitle() {
        return assets.getTitle();
    }

    @Override
    public String getDescreption() {
        return assets.getData();
    }

    @Override
    public String getImageUrl() {
        return url(assets.getImg());
    }

    @Override
    public String getimageUrl2() {
        return url(assets.getImg2());
    }

    @Override
    public String getImageUrl3() {
        return url(assets.getImg3());
    }

    private static String url(AdItem.Bid.Admnative.Assets.Img img) {
        return img == null ? "" : img.getUrl();
    }

    /**
     * The bid carries no logo image.
     */
    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public int getMode() {
        return bid.getMode();
    }

    @Override
    public int getType() {
        return bid.getAction();
    }

    /**
     * The ad is shown once it is registered; a click on clickView opens the bid.
     */
    @Override
    public void registerInteraction(ViewGroup container, View clickView, LiquidFeedAdClickListener listener) {
        LiquidAdTracker.show(bid);
        clickView.setOnClickListener(v -> {
            AdBidUtils.handleClick(v, bid, 0, null);
            if (listener != null) {
                listener.onAdClicked();
            }
        });
    }

    /**
     * Downloads are left to the system's viewer (AdBidUtils.handleClick), which reports no end.
     */
    @Override
    public void setDownloadListener(DownloadListener listener) {
    }
}
