/*
 * Counts TTAdDislike selections in the shared adImpl.dislikeCount and closes the feed dialog
 * through FeedDialogUtils once that count reaches 2. The show and cancel callbacks are ignored.
 */
package com.lannevel.union.sdk.adimpl;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FullScreenTtDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final UnionFullScreenAdImpl adImpl;

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {

        BLogger.d("UAD_LOG", "头条模版信息流dislike点击 i=" + position + "s="+value +"enforce=" + enforce);

        adImpl.dislikeCount++;

        // The first selection only raises the count from 0 to 1; the second raises it to 2 and
        // dismisses the dialog.
        if (adImpl.dislikeCount >=2){
            FeedDialogUtils.dismissFeedDialog();
        }
    }

    @Override
    public void onCancel() {



    }

    public FullScreenTtDislikeCallback(UnionFullScreenAdImpl adImpl) {
        this.adImpl = adImpl;
    }
}
