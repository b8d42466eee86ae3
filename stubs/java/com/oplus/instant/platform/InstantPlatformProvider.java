// Stand-in for the OPPO instant platform (a device's app) at its router provider.
package com.oplus.instant.platform;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the instant platform, a device's app, at its router provider. It takes the router's
 * calls (a JSON {func, params} with the response URI in the extras): "preload" keeps the target as
 * prepared, "request" opens it (here: answers that it did). It answers each call with one row
 * (code, msg, target) at the call's response URI and notifies that URI.
 */
public class InstantPlatformProvider extends ContentProvider {
    private static final String[] COLUMNS = {"code", "msg", "target"};
    private final Map<Uri, Object[]> answers = new ConcurrentHashMap<>();
    private final Set<String> prepared = ConcurrentHashMap.newKeySet();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri responseUri = Uri.parse(extras.getString("response_uri"));
        Object[] row;
        try {
            JSONObject request = new JSONObject(arg);
            String target = new JSONObject(request.getString("params")).optString("target");
            String function = request.getString("func");
            if (target.isEmpty()) {
                row = new Object[]{1, "no target", target};
            } else if ("preload".equals(function)) {
                prepared.add(target);
                row = new Object[]{0, "preloaded", target};
            } else if ("request".equals(function)) {
                row = new Object[]{0, prepared.contains(target) ? "opened preloaded" : "opened", target};
            } else {
                row = new Object[]{2, "unknown function " + function, target};
            }
        } catch (JSONException | NullPointerException e) {
            row = new Object[]{3, "bad request", ""};
        }
        answers.put(responseUri, row);
        getContext().getContentResolver().notifyChange(responseUri, null);
        return null;
    }

    /** The URIs answered so far. */
    public Set<Uri> answered() {
        return answers.keySet();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Object[] row = answers.get(uri);
        if (row == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
