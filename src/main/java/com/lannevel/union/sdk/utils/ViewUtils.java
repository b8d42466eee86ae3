/*
 * Finds a tip view by its string tag in the window of the current activity, ad screens included,
 * and detaches it from its parent.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Removes the tip views laid over an ad screen (a click hint, a full-screen countdown), found by tag.
 */
public class ViewUtils {
    static final String CLICK_VIEW_TIPS = "click_view_tips";
    static final String FULL_COUNTDOWN_VIEW_TIPS = "full_countdown_view_tips";

    public static void removeClickViewTips() {
        removeTagged(CLICK_VIEW_TIPS);
    }

    public static void removeFullCountdownViewTips() {
        removeTagged(FULL_COUNTDOWN_VIEW_TIPS);
    }

    private static void removeTagged(String tag) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Only the first view whose tag equals the string is removed; with no current activity or
        // no match, nothing happens.
        View tips = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (tips != null && tips.getParent() instanceof ViewGroup) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
    }
}
