/*
 * Runs a race for the launch screen. onCreate arms a fallback timer and asks the union tool for
 * the splash of the manager's bidding slot. The first to arrive decides what happens: a loaded ad,
 * an error, the timer, or the shown ad's skip or time-over. movedOn and the handler clearing make
 * the switch happen once, and an ad that loads after that is dropped. The overall timeout and the
 * per-slot waterfall timeout both come from the ad manager.
 */
package com.sysarel.coffeebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * The app's launcher: shows the splash ad of the ad config's splash slot in its content, then goes on
 * to the game's (empty) view when the splash closes, is skipped, times out or fails.
 */
public class LauncherActivity extends Activity implements UnionSplashAd.UnionSplashAdListener, UnionSplashAd.InteractionListener {
    static final String TAG = "Launcher";
    /**
     * Main-looper handler, so the fallback timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    FrameLayout splashContainer;
    private UnionSplashAd splashAd;
    private boolean movedOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashContainer = new FrameLayout(this);
        setContentView(splashContainer);
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        long slotId = manager.getSplashBiddingSlotId();
        // Armed before loading, so a load that never answers still ends the splash after the
        // manager's timeout.
        handler.postDelayed(this::onTimeout, manager.getSplashTimeout());
        AdUnionTool.getAdTool().loadSplashAd(new UnionAdSlot.Builder().setSlotId(slotId).build(), this, manager.getSlotTimeoutByWf(slotId));
    }

    @Override
    public void onLoad(UnionSplashAd ad) {
        if (movedOn) {
            return;
        }
        // A loaded ad cancels the fallback timer; from here the ad's own skip or time-over, or a
        // failed render, ends the splash.
        handler.removeCallbacksAndMessages(null);
        splashAd = ad;
        ad.setInteractionListener(this);
        // render returns false when the ad cannot show in the container, which falls straight
        // through to the next view.
        if (!ad.render(splashContainer)) {
            moveOn("splash of " + ad.source() + " not rendered");
        }
    }

    @Override
    public void onError(int code, String msg) {
        moveOn("no splash: " + code + " " + msg);
    }

    @Override
    public void onTimeout() {
        moveOn("splash timed out");
    }

    @Override
    public boolean isSupportZoomOut() {
        // Zoom-out is declined, which is why onZoomOut does nothing.
        return false;
    }

    @Override
    public void onZoomOut() {
    }

    @Override
    public void onAdShow(View view) {
        // splashAd is stored in onLoad before this listener is attached, so it is set by the time
        // the ad shows.
        Log.i(TAG, "splash of " + splashAd.source() + " shown");
    }

    @Override
    public void onAdClick(View view) {
    }

    @Override
    public void onAdSkip() {
        moveOn("splash closed");
    }

    @Override
    public void onAdTimeOver() {
        // The ad's display time ran out, handled the same way as a skip.
        moveOn("splash closed");
    }

    /** Once: the splash's view leaves, the game's view (not part of this app) takes its place. */
    private void moveOn(String reason) {
        // Guards against a second trigger, e.g. a late error after the timeout, swapping views and
        // logging twice.
        if (movedOn) {
            return;
        }
        movedOn = true;
        // Drops any pending timeout so no message outlives the splash.
        handler.removeCallbacksAndMessages(null);
        Log.i(TAG, reason + ", moving on");
        // An empty FrameLayout replaces the splash container and whatever the ad rendered into it.
        setContentView(new FrameLayout(this));
    }
}
