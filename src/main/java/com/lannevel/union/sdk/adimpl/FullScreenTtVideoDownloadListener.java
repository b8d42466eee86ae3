/*
 * Sends one download-start report and one download-finish report for a tt full-screen video ad;
 * UnionFullScreenAdImpl attaches this listener only when the ad's interaction type is
 * INTERACTION_TYPE_DOWNLOAD. Two flags stop repeated SDK progress and finish callbacks from
 * reporting again. The finish path also registers an install listener with TtAdLoader when adInfo
 * is available.
 */
package com.lannevel.union.sdk.adimpl;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.tracker.AdEventTracker;

final class FullScreenTtVideoDownloadListener implements TTAppDownloadListener {
    /**
     * Set by the first onDownloadActive, so later progress callbacks, which can arrive many times,
     * are ignored.
     */
    private boolean downloadActiveSent;
    private boolean downloadFinishedSent;
    final UnionFullScreenAdImpl adImpl;

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

        if (!downloadActiveSent) {

            BLogger.d("UAD_LOG", "头条全屏视频广告下载开始");

            AdEventTracker.reportDownloadStart(adImpl.adInfo);

            downloadActiveSent = true;
        }

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }


    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        BLogger.d("UAD_LOG", "头条全屏视频广告下载出错");
    }


    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

        if (!downloadFinishedSent) {

            BLogger.d("UAD_LOG", "头条全屏视频广告下载完成");

            AdEventTracker.reportDownloadFinish(adImpl.adInfo);

            // The finish is reported even without adInfo, but then there is no package name to
            // pass to TtAdLoader.
            if (adImpl.adInfo != null) {

                String packageName = adImpl.adInfo.packageName;

                BLogger.d("UAD_LOG", "准备安装头条全屏视频广告 " + packageName);

                TtAdLoader.addInstallListener(packageName, adImpl.adInfo);
            }

            downloadFinishedSent = true;
        }

    }


    @Override
    public void onInstalled(String fileName, String appName) {

    }

    FullScreenTtVideoDownloadListener(UnionFullScreenAdImpl unionfullscreenadimpl) {
        adImpl = unionfullscreenadimpl;
    }
}
