// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.api.proto.ValueSet;

import stubads.AdNetworkSettings;

public class TTNativeExpressAd extends TTClientBidding {
    private final FrameLayout view = new FrameLayout(AdNetworkSettings.context());
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(ValueSet slot) {
        super(slot);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    /** Adds the view's dislike button: a tap picks the dislike dialog's first reason. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // The real SDK opens a dislike dialog where the user picks a reason; this stub shows no
        // dialog and adds a plain text view to the ad view instead.
        TextView dislike = new TextView(AdNetworkSettings.context());
        dislike.setText("dislike");
        dislike.setOnClickListener(v -> {
            callback.onSelected(0, "dislike");
            callback.onSelected(0, "dislike", false);
        });
        view.addView(dislike);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public View getExpressAdView() {
        return view;
    }

    /** Renders the plain view at the slot's accepted size, then counts it shown when it is on screen. */
    public void render() {
        AdNetworkSettings.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, slot.objectValue(260008, Float.class), slot.objectValue(260009, Float.class));
            if (listener != null && view.isAttachedToWindow()) listener.onAdShow(view, getInteractionType());
        });
    }

    /** Shows as an interstitial: shown, then dismissed. */
    public void showInteractionExpressAd(Activity activity) {
        // The activity is ignored and no interstitial window opens; the dismiss follows the show
        // at once.
        AdNetworkSettings.post(() -> {
            if (listener == null) return;
            listener.onAdShow(view, getInteractionType());
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
