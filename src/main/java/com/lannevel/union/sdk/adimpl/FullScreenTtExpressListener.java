/*
 * Handles TTNativeExpressAd callbacks for a tt feed ad shown full screen. Render results go to the
 * FeedDialogUtils render listener as a success or as a "code:message" failure, while show and
 * click go to the caller and to AdEventTracker. On show it records adImpl.showTime, which
 * UnionFullScreenAdImpl.watchTime reads, and tags adInfo.showSource as "tt" before the show is
 * reported.
 */
package com.lannevel.union.sdk.adimpl;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FullScreenTtExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final UnionFullScreenAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FeedDialogUtils.AdRenderListener renderListener;

    @Override
    public void onAdClicked(View view, int i) {
        BLogger.d("UAD_LOG", "头条模版信息流广告点击");

        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

        AdEventTracker.reportClick(adImpl.adInfo);
    }


    @Override
    public void onAdShow(View view, int i) {
        BLogger.d("UAD_LOG", "头条模版信息流广告展示");

        // Setting showTime makes watchTime return the elapsed milliseconds instead of 0; for
        // example, a show at 500000 checked at 520000 gives 20000.
        adImpl.showTime = System.currentTimeMillis();

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        if (adImpl.adInfo != null) {
            adImpl.adInfo.showSource = "tt";
        }

        AdEventTracker.reportShow(adImpl.adInfo);
    }

    // 渲染异常
    @Override
    public void onRenderFail(View view, String s, int i) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderFail：" + s);

        if (renderListener != null) {
            // The SDK gives the message before the code, and they are joined code first, so code
            // 107 and "render error" become "107:render error".
            renderListener.onRenderFail(i + ":" + s);
        }
    }


    // 渲染成功
    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderSuccess");

        if (renderListener != null) {
            renderListener.onRenderSuccess();
        }
    }


    public FullScreenTtExpressListener(UnionFullScreenAdImpl adImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.adImpl = adImpl;
        this.interactionListener = unionFullScreenAdInteractionListener;
        this.renderListener = adRenderListener;
    }
}
