/*
 * Builds a splash ad view from one bid each time getView is called. Each build records fill and
 * show, loads the bid's image and runs a countdown on the skip button. When the countdown ends,
 * timeover is recorded and onAdSkip follows one second later. Tapping the image or the skip button
 * cancels both the timer and the pending skip. Listeners must be set before getView, since
 * onAdShow is sent before the view is returned.
 */
package com.lannevel.adx.sdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdBidUtils;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.SplashCountDownTimer;

import java.util.concurrent.TimeUnit;

public final class SplashAdImpl implements LiquidSplashAd {
    private LiquidSplashAd.InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;
    private AdItem.Bid bid;

    public SplashAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public View getView() {
        AdItem.Bid bid = this.bid;
        if (bid == null) {
            return null;
        } else {
            // The slot wait time, in milliseconds, drives both the first label and the timer span.
            long waitTime = bid.getSlotWaitTime();
            final View view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_view_type_splash, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.splash_image);
            final TextView jumpButton = (TextView) view.findViewById(R.id.splash_jump_button);
            final String jumpText = AdTool.getAdTool().getContext().getResources().getString(R.string.splash_ad_jump);
            // The label shows whole seconds, so a wait of 5000 ms gives 5. An empty format string
            // leaves the label blank.
            jumpButton.setText(Html.fromHtml(TextUtils.isEmpty(jumpText) ? "" : String.format(jumpText, TimeUnit.MILLISECONDS.toSeconds(waitTime))));
            // These trackers fire on every getView call, so building the view twice reports fill
            // and show twice.
            LiquidAdTracker.fill(this.bid);
            LiquidAdTracker.show(this.bid);
            // The first image is used if present, otherwise the second. If both are null nothing
            // is loaded into the view.
            AdItem.Bid.Admnative.Assets.Img img = ((AdItem.Bid.Admnative.Assets) this.bid.getAdmnative().getAssets().get(0)).getImg();
            if (img == null) {
                img = ((AdItem.Bid.Admnative.Assets) this.bid.getAdmnative().getAssets().get(0)).getImg2();
            }

            if (img != null) {
                // The same default background serves as both placeholder and error image.
                Glide.with(imageView.getContext()).load(img.getUrl()).placeholder(R.drawable.ad_splash_default_bg).error(R.drawable.ad_splash_default_bg).into(imageView);
            }

            // The handler is bound to the main looper, so the delayed automatic skip runs on the
            // UI thread.
            final Handler skipHandler = new Handler(Looper.getMainLooper());
            final Runnable skipRunnable = new Runnable() {
                public void run() {
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }

                }
            };
            // The timer spans one second less than the wait and steps by one second. The delay in
            // onFinish covers the last second.
            final SplashCountDownTimer countDownTimer = new SplashCountDownTimer(waitTime - 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 1 keeps the shown count aligned with the shortened timer. With 3000
                    // ms left, the label shows round(3.0) + 1 = 4.
                    int Second = (int) Math.round((double) millisUntilFinished / 1000.0D) + 1;
                    new StringBuilder("waitTime:"
                            ).append(waitTime).append(" Second="
                    ).append(Second).append("millisUntilFinished:"
                    ).append(millisUntilFinished);
                    String text = !TextUtils.isEmpty(jumpText) ? String.format(jumpText, Second) : "";
                    jumpButton.setText(Html.fromHtml(text));
                }

                @Override
                public void onFinish() {
                    new StringBuilder("waitTime:"
                    ).append(waitTime).append("Second=1CountDownTimer onFinish");
                    // The label shows 1 and timeover is recorded, then onAdSkip follows after a
                    // further 1000 ms.
                    jumpButton.setText(Html.fromHtml(String.format(jumpText, 1)));
                    LiquidAdTracker.timeover(SplashAdImpl.this.bid);
                    skipHandler.postDelayed(skipRunnable, 1000L);
                }
            };
            countDownTimer.start();
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancelling the timer and the pending skip stops an automatic skip from
                    // reaching the listener after the click.
                    countDownTimer.cancel();
                    skipHandler.removeCallbacks(skipRunnable);
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view);
                    }

                    AdBidUtils.handleClick(imageView, SplashAdImpl.this.bid, 0, downloadListener);
                }
            });
            jumpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A manual skip records skip rather than timeover and removes the pending
                    // automatic skip, so this path sends onAdSkip once.
                    LiquidAdTracker.skip(SplashAdImpl.this.bid);
                    countDownTimer.cancel();
                    skipHandler.removeCallbacks(skipRunnable);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }

                }
            });
            if (interactionListener != null) {
                interactionListener.onAdShow(view);
            }

            new StringBuilder("Show ADX splash ad(slotId="
            ).append(this.bid.getSlotId()).append(")");
            return view;
        }
    }

    @Override
    public int getType() {
        // Gives 0 when the bid or its native payload is missing, otherwise the bid's action code.
        return this.bid != null && AdBidUtils.hasAdmnative(this.bid) ? this.bid.getAction() : 0;
    }

    @Override
    public String getUuid() {
        return AdBidUtils.isValid(this.bid) ? this.bid.getUuid() : null;
    }

    @Override
    public String getExtraInfo() {
        return AdBidUtils.isValid(this.bid) ? this.bid.getExtraInfo() : null;
    }

    @Override
    public void setInteractionListener(LiquidSplashAd.InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener listener) {
        this.downloadListener = listener;
    }
}
