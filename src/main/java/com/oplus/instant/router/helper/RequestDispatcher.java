/*
 * Turns a preload or open request into one call on the platform's content provider and collects
 * the answer through a content observer. Each dispatch makes a fresh response URI under the
 * platform URI and registers the observer there. It then passes that URI in the call's extras, so
 * the platform knows where to answer. If building the parameters or making the call throws, the
 * observer is unregistered again. Separately, query turns whatever cursor a URI yields into a map.
 */
package com.oplus.instant.router.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.observer.UriChangeObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Sends requests to the instant platform's content provider. The platform answers each one at its
 * own response URI, which an observer reads once and hands to the callback.
 */
public class RequestDispatcher {
    public static final String PLATFORM_PACKAGE = "com.oplus.instant.platform";
    public static final Uri PLATFORM_URI = Uri.parse("content://com.oplus.instant.platform.router");
    private static final String TAG = "RequestDispatcher";

    public static void preload(Context context, String target, Map<String, String> headers, Map<String, String> queries,
                               Map<String, String> extras, Map<String, String> options, Callback callback) {
        dispatch(context, "preload", target, headers, queries, extras, options, callback);
    }

    public static void request(Context context, String target, Map<String, String> headers, Map<String, String> queries,
                               Map<String, String> extras, Map<String, String> options, Callback callback) {
        dispatch(context, "request", target, headers, queries, extras, options, callback);
    }

    /**
     * The platform's answer at the URI as one map; null if it cannot be read.
     */
    public static Map<String, Object> query(Context context, Uri uri) {
        try {
            // Anything thrown here, by the resolver or by the conversion, is logged and becomes
            // null instead of propagating.
            return CursorToMap.toMap(context.getContentResolver().query(uri, null, null, null, null));
        } catch (Throwable tr) {
            ErrorLogger.log(TAG, tr);
            return null;
        }
    }

    private static void dispatch(Context context, String function, String target, Map<String, String> headers,
                                 Map<String, String> queries, Map<String, String> extras, Map<String, String> options,
                                 Callback callback) {
        Uri responseUri = PLATFORM_URI.buildUpon().appendPath("response").appendPath(UUID.randomUUID().toString()).build();
        // These two entries identify the request to the callback along with the platform's answer.
        Map<String, Object> data = new HashMap<>();
        data.put("function", function);
        data.put("target", target);
        UriChangeObserver observer = new UriChangeObserver(context, data, callback, responseUri);
        try {
            // toJson turns a null map into an empty object, so the params always carry all five
            // keys.
            JSONObject params = new JSONObject().put("target", target).put("headers", toJson(headers))
                    .put("queries", toJson(queries)).put("extras", toJson(extras)).put("options", toJson(options));
            // registered before the call, so an answer given at once is not missed
            context.getContentResolver().registerContentObserver(responseUri, false, observer);
            Bundle bundle = new Bundle();
            bundle.putString("response_uri", responseUri.toString());
            // The call's argument is whatever RouterSelector makes of the function name and the
            // JSON params; the response URI travels in the extras bundle.
            context.getContentResolver().call(PLATFORM_URI, "route",
                    RouterSelector.dispatch(context, function, params.toString()), bundle);
        } catch (Throwable tr) {
            ErrorLogger.log(TAG, tr);
            // Undoes the registration so a failed request leaves no observer attached to its
            // response URI.
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    private static JSONObject toJson(Map<String, String> map) {
        // A null map becomes {} rather than JSON null; otherwise each entry is copied in as a
        // string value.
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
