/*
 * Bridges ExpressResponse callbacks for an ssp feed ad shown in a dialog. Render results go to the
 * FeedDialogUtils render listener, while exposure and click go to the caller's interaction
 * listener and to AdEventTracker. On exposure, adInfo.showSource is tagged as "ssp" before the
 * show is reported. The union click callback is ignored.
 */
package com.lannevel.union.sdk.adimpl;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FullScreenSspInteractionListener implements ExpressResponse.ExpressInteractionListener {
    final UnionFullScreenAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FeedDialogUtils.AdRenderListener renderListener;

    // 广告渲染成功
    @Override
    public void onAdRenderSuccess(View view, float width, float height) {

        if (renderListener != null) {
            renderListener.onRenderSuccess();
        }
    }

    @Override
    public void onAdRenderFail(View view, String msg, int code) {
        if (renderListener != null) {
            // The SDK passes the message before the code, and they are joined code first; for
            // example code 2 and "no fill" become "2:no fill".
            renderListener.onRenderFail(code + ":" + msg);
        }

    }

    // 曝光回调
    @Override
    public void onAdExposed() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告展示");

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        if (adImpl.adInfo != null) {
            adImpl.adInfo.showSource = "ssp";
        }

        AdEventTracker.reportShow(adImpl.adInfo);
    }


    // 点击回调
    @Override
    public void onAdClick() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告点击");

        // The caller learns of the click through onAdVideoBarClick before the click is reported,
        // the same order the other feed listeners use.
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

        AdEventTracker.reportClick(adImpl.adInfo);
    }

    @Override
    public void onAdUnionClick() {

    }


    public FullScreenSspInteractionListener(UnionFullScreenAdImpl adImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.adImpl = adImpl;
        this.interactionListener = unionFullScreenAdInteractionListener;
        this.renderListener = adRenderListener;
    }
}
