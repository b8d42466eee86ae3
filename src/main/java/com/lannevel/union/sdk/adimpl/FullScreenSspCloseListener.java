/*
 * Adapts the express ad's close callback to FeedDialogUtils. The dismissal is a static call, so
 * neither the ad passed to onAdClose nor the kept wrapper decides which dialog closes.
 */
package com.lannevel.union.sdk.adimpl;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * Closing the "ssp" express ad dismisses the shared feed dialog.
 */
public final class FullScreenSspCloseListener implements ExpressResponse.ExpressCloseListener {
    final UnionFullScreenAdImpl adImpl;

    @Override
    public void onAdClose(ExpressResponse expressResponse) {

        FeedDialogUtils.dismissFeedDialog();

    }

    public FullScreenSspCloseListener(UnionFullScreenAdImpl adImpl) {
        this.adImpl = adImpl;
    }
}
