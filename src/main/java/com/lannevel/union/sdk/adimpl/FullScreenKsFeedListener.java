/*
 * Forwards KsFeedAd interaction callbacks for a full-screen ad held by UnionFullScreenAdImpl to
 * the caller's interaction listener and to AdEventTracker. A show first tags adInfo.showSource as
 * "ks" and then reports the show, so the report carries the updated source. A click is passed on
 * as onAdVideoBarClick and then reported. The dislike and download-dialog callbacks do nothing.
 */
package com.lannevel.union.sdk.adimpl;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.tracker.AdEventTracker;

public final class FullScreenKsFeedListener implements KsFeedAd.AdInteractionListener {
    final UnionFullScreenAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;

    // 曝光回调
    @Override
    public void onAdShow() {
        BLogger.d("UAD_LOG", "快手模版信息流广告展示");

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        // adInfo may be null, so the source tag is set only when adInfo exists, while reportShow
        // below is still called with whatever adInfo holds.
        if (adImpl.adInfo != null) {
            adImpl.adInfo.showSource = "ks";
        }

        AdEventTracker.reportShow(adImpl.adInfo);
    }


    // 点击回调
    @Override
    public void onAdClicked() {
        BLogger.d("UAD_LOG", "快手模版信息流广告点击");

        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

        AdEventTracker.reportClick(adImpl.adInfo);
    }

    //dislike 点击回调
    @Override
    public void onDislikeClicked() {

    }


    // 视频 下载弹窗展示回调
    @Override
    public void onDownloadTipsDialogShow() {

    }

    // 视频 下载弹窗关闭回调
    @Override
    public void onDownloadTipsDialogDismiss() {
    }


    public FullScreenKsFeedListener(UnionFullScreenAdImpl adImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener) {
        this.adImpl = adImpl;
        this.interactionListener = unionFullScreenAdInteractionListener;
    }
}
