package com.lannevel.union.sdk.adimpl;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.gdt.TtAdLoader;

/**
 * Reports download start and finish at most once each per tracker. render creates a new tracker,
 * so the flags reset on every render.
 */
final class TtDownloadTracker implements TTAppDownloadListener {
    private boolean downloadActive;
    private boolean downloadFinished;
    final SplashAdImpl splashAdImpl;
    TtDownloadTracker(SplashAdImpl owner) {
        splashAdImpl = owner;
    }
    @Override
    public final void onDownloadActive(long l, long l1, String s, String s1) {
        // Active fires repeatedly with progress. Only the first call reports a start.
        if (!downloadActive) {
            AdEventTracker.reportDownloadStart(splashAdImpl.adInfo);
            downloadActive = true;
        }
    }
    @Override
    public final void onDownloadFailed(long l, long l1, String s, String s1) {
    }
    @Override
    public final void onDownloadFinished(long l, String s, String s1) {
        // The finish report and the install watch are set up once, even if finish fires again.
        if (!downloadFinished) {
            AdEventTracker.reportDownloadFinish(splashAdImpl.adInfo);
            // The install watch needs adInfo, so it is skipped when there is none. The
            // finish is still reported.
            if (splashAdImpl.adInfo != null) {
                TtAdLoader.addInstallListener(splashAdImpl.adInfo.packageName, splashAdImpl.adInfo);
            }
            downloadFinished = true;
        }
    }
    @Override
    public final void onDownloadPaused(long l, long l1, String s, String s1) {
    }
    @Override
    public final void onIdle() {
    }
    @Override
    public final void onInstalled(String s, String s1) {
    }
}
