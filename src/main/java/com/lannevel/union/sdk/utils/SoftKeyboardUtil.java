/*
 * A single shared instance hangs a global layout listener on the decor view of the last non-ad
 * activity. It hides the soft keyboard on each layout pass of that window until
 * stopCheckKeyboardStatus takes the listener off.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * While an ad plays, keeps the soft keyboard of the screen under it closed.
 */
public class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private View watched;
    private final ViewTreeObserver.OnGlobalLayoutListener hideKeyboard = () -> {
        if (watched != null) {
            InputMethodManager imm = (InputMethodManager) watched.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(watched.getWindowToken(), 0);
        }
    };

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public void startCheckKeyboardStatus() {
        // Removing the old registration first keeps at most one; without it, the earlier view
        // would keep its listener with no way to remove it.
        stopCheckKeyboardStatus();
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        // With no non-ad activity tracked, nothing is watched.
        if (activity != null) {
            watched = activity.getWindow().getDecorView();
            watched.getViewTreeObserver().addOnGlobalLayoutListener(hideKeyboard);
        }
    }

    public void stopCheckKeyboardStatus() {
        if (watched != null) {
            watched.getViewTreeObserver().removeOnGlobalLayoutListener(hideKeyboard);
            watched = null;
        }
    }
}
