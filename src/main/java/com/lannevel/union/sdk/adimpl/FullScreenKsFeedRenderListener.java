/*
 * Passes KsFeedAd render results to the FeedDialogUtils render listener, joining a failure's code
 * and message into one "code:msg" string; for example code 40001 and "timeout" become
 * "40001:timeout". Nothing happens when no render listener was given.
 */
package com.lannevel.union.sdk.adimpl;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FullScreenKsFeedRenderListener implements KsFeedAd.AdRenderListener {
    final UnionFullScreenAdImpl adImpl;
    final FeedDialogUtils.AdRenderListener renderListener;

    //渲染成功回调
    @Override
    public void onAdRenderSuccess(View view) {
        if (renderListener != null){
            renderListener.onRenderSuccess();
        }
    }


    //渲染失败回调
    @Override
    public void onAdRenderFailed(int code, String msg) {
        if (renderListener != null){
            renderListener.onRenderFail(code+":"+msg);
        }
    }

    public FullScreenKsFeedRenderListener(UnionFullScreenAdImpl adImpl, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.adImpl = adImpl;
        this.renderListener = adRenderListener;
    }
}
