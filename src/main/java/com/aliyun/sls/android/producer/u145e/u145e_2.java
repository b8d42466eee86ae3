/*
 * Finds the process's Application object through reflection on android.app.ActivityThread, with no
 * Context needed. The static block looks up the class once. ᛮ() supplies the current
 * ActivityThread instance, and ᑞ() reads getApplication from it, caching the first non-null
 * result.
 */
package com.aliyun.sls.android.producer.u145e;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class u145e_2 {
    /**
     * Filled on the first successful getApplication call, so later calls return at once without
     * reflection.
     */
    private static Application ᛮ;
    /**
     * Stays null if the class lookup fails, and then both public methods return null.
     */
    private static Class<?> ᑞ;

    static {
        try {
            ᑞ = Class.forName("android.app.ActivityThread");
        } catch (Throwable ignore) {
        }
    }

    public static synchronized Application ᑞ() {
        if (ᛮ != null) {
            return ᛮ;
        }
        if (ᑞ == null) {
            return null;
        }

        Object activityThread = ᛮ();
        if (activityThread == null) {
            return null;
        }
        try {
            // The method is looked up on the instance's runtime class, not on the cached class
            // object.
            Method method = activityThread.getClass().getMethod("getApplication");
            method.setAccessible(true);
            ᛮ = (Application) method.invoke(activityThread);
            return ᛮ;
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static synchronized Object ᛮ() {
        try {
            if (ᑞ == null) {
                return null;
            }
            final Method currentActivityThread = ᑞ.getMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // The ActivityThread is read directly on the main thread or on API 18 and above, with
            // no handoff.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId() || Build.VERSION.SDK_INT >= 18) {
                return currentActivityThread.invoke(null);
            }
            // Older platforms: resolve the ActivityThread on the main thread and wait for the result.
            final Object object = new Object();
            final Object[] ret = new Object[1];
            // The lock is held while posting, so the main-thread callback cannot call notify until
            // wait() releases the lock, and the wake-up cannot be lost.
            synchronized (object) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> ᑞ(ret, currentActivityThread, object));
                try {
                    object.wait();
                } catch (Throwable ignore) {
                    return null;
                }
                return ret[0];
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This runs on the main thread and notifies even when the invoke fails, so the waiting caller
     * wakes up and reads ret[0] as null.
     */
    private static void ᑞ(Object[] ret, Method method, Object lockObj) {
        try {
            ret[0] = method.invoke(null);
        } catch (Throwable ignore) {
        }
        try {
            synchronized (lockObj) {
                lockObj.notify();
            }
        } catch (Throwable ignore) {
        }
    }
}
