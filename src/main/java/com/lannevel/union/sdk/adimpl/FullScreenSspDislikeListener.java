/*
 * ExpressResponse dislike listener for an ssp ad that keeps a reference to the ad wrapper and
 * takes no action when the dislike window opens, when an item is picked or when the window closes.
 */
package com.lannevel.union.sdk.adimpl;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class FullScreenSspDislikeListener implements ExpressResponse.ExpressDislikeListener {
    final UnionFullScreenAdImpl adImpl;

    @Override
    public void onDislikeWindowShow() {
    }

    @Override
    public void onDislikeItemClick(String s) {

    }

    @Override
    public void onDislikeWindowClose() {
    }

    public FullScreenSspDislikeListener(UnionFullScreenAdImpl adImpl) {
        this.adImpl = adImpl;
    }
}
