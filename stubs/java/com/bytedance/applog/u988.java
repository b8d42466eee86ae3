// Stand-in for the AppLog SDK's header callback type (obfuscated name kept), which can't be had.
package com.bytedance.applog;

import org.json.JSONObject;

/**
 * Stand-in for the AppLog SDK's header callback type (obfuscated name kept): the SDK hands each
 * header it builds to the callback set on its instance, which may add fields.
 */
public interface u988 {
    void ᑞ(JSONObject header);
}
