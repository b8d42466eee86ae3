/*
 * Builds an AlertDialog that names the app and passes presses of its two buttons to the given
 * listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.adimpl.AdInfo;

/**
 * Asks the user to confirm an app download before a draw ad starts it. The caller shows the dialog.
 */
public class UnionSDKDialog {
    /**
     * One method runs per button press; closing the dialog by a back press or an outside touch
     * calls neither.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    public static Dialog showDownloadSureDialog(Context context, OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // Example: with appName null and title "Game" the name is "Game"; a null adInfo, or both
        // values null, gives an empty name.
        String app = adInfo == null ? null : adInfo.appName != null ? adInfo.appName : adInfo.title;
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.union_download_sure, app == null ? "" : app))
                .setPositiveButton(R.string.feed_ad_action_download, (dialog, which) -> listener.onDownload())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .create();
    }
}
