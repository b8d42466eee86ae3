/*
 * Wraps another header callback so that, after it runs, the given click id is written into the
 * JSON header only when the header's click_id entry is absent or empty; any error is logged and
 * swallowed.
 */
package com.bytedance.ads.convert.event;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.u988;

import org.json.JSONObject;

public class ClickIdHeaderUpdater implements u988 {

    private final String clickId;
    private u988 delegate;

    public ClickIdHeaderUpdater(String clickId, u988 delegate) {
        this.clickId = clickId;
        this.delegate = delegate;
    }

    @Override
    public void ᑞ(JSONObject header) {
        try {
            if(delegate != null) {
                delegate.ᑞ(header);
            }

            if(header == null) return;
            // optString returns an empty string for a missing key, so either case triggers the
            // fill, while a non-empty value set by the delegate is kept.
            if(TextUtils.isEmpty(header.optString("click_id"))) {
                header.put("click_id", clickId);
                Log.d("ClickIdHeaderTimelyCall", "updateHeader: " + clickId);
            }
        } catch (Throwable ignore) {
            Log.e("ClickIdHeaderTimelyCall", "updateHeader: ", ignore);
        }
    }
}
