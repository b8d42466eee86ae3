/*
 * Watches one content URI and, on a matching change, queries that URI through RequestDispatcher
 * and passes the result with the caller's data to the callback, then unregisters itself. Every
 * instance receives notifications on one shared background HandlerThread, which obtainHandler
 * creates on demand under a static lock. With a null URI the observer just unregisters on any
 * change.
 */
package com.oplus.instant.router.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.helper.RequestDispatcher;

import java.util.Map;

public class UriChangeObserver extends ContentObserver {
    private Context context;
    private Uri uri;
    private Map<String, Object> data;
    private Callback callback;

    private static HandlerThread handlerThread;
    private static Handler handler;
    private static final Object lock = new Object();

    public UriChangeObserver(Context context, Map<String, Object> data, Callback callback, Uri uri) {
        // The handler has to exist before the ContentObserver constructor runs, so it is fetched
        // inside the super call.
        super(obtainHandler());
        this.context = context;
        this.data = data;
        this.callback = callback;
        this.uri = uri;
    }

    // Lazily (re)starts the shared callback thread and returns a handler bound to it.
    protected static Handler obtainHandler() {
        synchronized (lock) {
            // A thread that has died is replaced, and its handler with it.
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                handler = looper != null ? new Handler(looper) : new Handler();
            }
            return handler;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (uri != null) {
            onChange(selfChange, uri);
        } else if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri1) {
        // Changes for any other URI, including a null one, are ignored.
        if (this.uri != null && this.uri.equals(uri1)) {
            if (context != null) {
                if (callback != null) {
                    callback.onResponse(data, RequestDispatcher.query(context, uri1));
                }
                // Unregistering after delivery makes the callback run at most once per
                // registration; with a null context it is neither called nor unregistered.
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }
}
