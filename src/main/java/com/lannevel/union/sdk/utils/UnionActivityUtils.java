/*
 * One shared instance, registered for activity lifecycle callbacks, records each resumed or
 * created activity as the current one. Unless its class name starts with an ad package prefix, it
 * also records it as the current non-ad activity. Destroying an activity clears whichever field
 * still holds it.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the activity in front, and the last one in front that is not an ad network's own screen:
 * the loaders need an activity, and an ad screen closes after its ad.
 */
public class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    /**
     * Compared as class-name prefixes; the trailing dot stops a prefix from matching a longer
     * package name that only starts with the same letters.
     */
    private static final String[] AD_PACKAGES = {"com.qq.e.", "com.bytedance.sdk.openadsdk.", "com.kwad.", "com.baidu.mobads.",
            "com.sigmob.", "com.noah.", "com.heytap.msp.", "com.huawei.hms.ads.", "com.xunmeng.amiibo."};
    private Activity currentActivity;
    private Activity currentNotAdActivity;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getCurrentNotAdActivity() {
        return currentNotAdActivity;
    }

    public void setCurrentNotAdActivity(Activity activity) {
        currentNotAdActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before the check, so while an ad screen is in front the non-ad field keeps the last
        // app screen.
        currentActivity = activity;
        String name = activity.getClass().getName();
        for (String adPackage : AD_PACKAGES) {
            if (name.startsWith(adPackage)) {
                return;
            }
        }
        currentNotAdActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the held activity is cleared, so destroying a background one leaves the front one
        // tracked.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        if (currentNotAdActivity == activity) {
            currentNotAdActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Counted as a resume so that an activity is tracked from its creation.
        onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
