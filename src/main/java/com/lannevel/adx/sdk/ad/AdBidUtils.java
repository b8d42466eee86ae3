package com.lannevel.adx.sdk.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.ad.web.X5WebViewActivity;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

/**
 * Checks and the click of a bid.
 */
public class AdBidUtils {

    public static boolean hasAdmnative(AdItem.Bid bid) {
        return bid.getAdmnative() != null;
    }

    /**
     * A bid with a native part and at least one asset, which the ads read.
     */
    public static boolean isValid(AdItem.Bid bid) {
        return bid != null && hasAdmnative(bid) && !bid.getAdmnative().getAssets().isEmpty();
    }

    /**
     * Tracks the click (area 0 the ad's own button, 1 the detail panel's) and opens the bid: its
     * deeplink when an app takes it, a download (actions 3-5) in the system's viewer, else the
     * landing page in the web view screen.
     */
    public static void handleClick(View view, AdItem.Bid bid, int clickArea, LiquidAdDownloadListener downloadListener) {
        if (bid == null) {
            return;
        }
        LiquidAdTracker.click(bid, clickArea);
        Context context = view.getContext();
        Intent intent;
        if (!TextUtils.isEmpty(bid.getDeeplink())
                && new Intent(Intent.ACTION_VIEW, Uri.parse(bid.getDeeplink())).resolveActivity(context.getPackageManager()) != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bid.getDeeplink()));
        } else if (bid.getAction() >= 3 && bid.getAction() <= 5) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bid.getLandingUrl()));
        } else {
            intent = new Intent(context, X5WebViewActivity.class).putExtra("url", bid.getLandingUrl());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
