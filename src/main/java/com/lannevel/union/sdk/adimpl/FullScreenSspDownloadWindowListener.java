/*
 * ExpressResponse download-window listener for an ssp ad. Its callbacks for the download
 * confirmation window and for privacy, permission and function clicks all do nothing; it only
 * holds the ad wrapper passed in.
 */
package com.lannevel.union.sdk.adimpl;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class FullScreenSspDownloadWindowListener implements ExpressResponse.ExpressAdDownloadWindowListener {
    final UnionFullScreenAdImpl adImpl;

    //召回下载二次确认弹窗
    @Override
    public void adDownloadWindowShow() {

    }

    //下载二次确认弹窗被关闭
    @Override
    public void adDownloadWindowClose() {

    }

    @Override
    public void onADPrivacyClick() {

    }

    @Override
    public void onADPermissionShow() {

    }

    @Override
    public void onADPermissionClose() {

    }

    @Override
    public void onADFunctionClick() {

    }

    public FullScreenSspDownloadWindowListener(UnionFullScreenAdImpl adImpl) {
        this.adImpl = adImpl;
    }
}
