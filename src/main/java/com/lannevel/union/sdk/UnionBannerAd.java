package com.lannevel.union.sdk;

import android.view.ViewGroup;

import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;

import java.util.List;

/**
 * A loaded banner ad (tt express banner or gdt unified banner).
 */
public interface UnionBannerAd extends AdCache {
    void setAdInfo(AdInfo adInfo);

    String getSource();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    /** Shows the banner in the container, in place of what it held. */
    void render(ViewGroup container);

    interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> ads);

        void onError(int code, String msg);
    }

    interface InteractionListener {
        void onAdShow();

        void onAdClose();

        void onAdClick();
    }
}
