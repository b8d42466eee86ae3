/*
 * Forwards the stored target, maps and callback to RequestDispatcher, either to preload or to
 * perform the request.
 */
package com.oplus.instant.router.request;

import android.content.Context;

import com.oplus.instant.router.helper.RequestDispatcher;

public class PreloadRequest extends RequestBase {
    PreloadRequest(RequestConfig config) {
        super(config);
    }

    @Override
    public void preload(Context context) {
        // Preload passes the application context, while request passes the caller's context
        // unchanged.
        RequestDispatcher.preload(context.getApplicationContext(), target, headers, queries, extras, options, callback);
    }

    @Override
    public void request(Context context) {
        RequestDispatcher.request(context, target, headers, queries, extras, options, callback);
    }
}
