package com.oplus.instant.router.format;

import com.oplus.instant.router.helper.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a call to the platform: a function and its parameters (a JSON text).
 */
public class RouterFormatter {
    /** One JSON object with keys func and params; null if it cannot be written. */
    public static String formatNew(String functionDesc, String params) {
        try {
            return new JSONObject().put("func", functionDesc).put("params", params).toString();
        } catch (JSONException e) {
            ErrorLogger.log("RouterFormatter", e);
            return null;
        }
    }

    /** Older platforms take "function?params". */
    public static String formatLegacy(String functionDesc, String params) {
        return functionDesc + "?" + params;
    }
}
