package com.lannevel.union.sdk.adimpl;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * Closing the "ssp" express ad dismisses the shared feed dialog.
 */
public final class UnionFullScreenAdImpl$3 implements ExpressResponse.ExpressCloseListener {
    final UnionFullScreenAdImpl adImpl;

    @Override
    public void onAdClose(ExpressResponse expressResponse) {

        FeedDialogUtils.dismissFeedDialog();

    }

    public UnionFullScreenAdImpl$3(UnionFullScreenAdImpl adImpl) {
        this.adImpl = adImpl;
    }
}
