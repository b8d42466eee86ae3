// Stand-in for the AppLog SDK's facade and instance (obfuscated name kept), which can't be had.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.logger.DefaultLogger;
import com.bytedance.applog.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AppLog SDK's facade and instance (obfuscated name kept). The analytics service
 * is not rebuilt, so it sends nothing; it starts as the SDK does: it binds a logger to the app id
 * and logs through it, and builds its header and hands it to the header callback.
 */
public class u145e_2 {
    private static final u145e_2 instance = new u145e_2();
    private static Logger logger = DefaultLogger.getInstance();
    private u988 headerCallback;

    /** The SDK's version. */
    public static String ந() {
        return "6.16.9";
    }

    public static void ᑞ(boolean encryptAndCompress) {
        logger.info("encrypt and compress {}", encryptAndCompress);
    }

    public static u145e_2 ᑞ() {
        return instance;
    }

    public static void ᑞ(Context context, u1d67 config) {
        ᑞ(context, config, null);
    }

    public static void ᑞ(Context context, u1d67 config, Activity activity) {
        Logger bound = new DefaultLogger();
        bound.bindAppId(config.appId);
        logger = bound;
        logger.info("AppLog starts, appId {}, channel {}, activity {}", config.appId, config.channel, activity);
        try {
            JSONObject header = new JSONObject();
            header.put("aid", config.appId);
            header.put("channel", config.channel);
            header.put("package", context.getPackageName());
            header.put("sdk_version", ந());
            if (instance.headerCallback != null) {
                instance.headerCallback.ᑞ(header);
            }
            logger.debug("header {}", header);
        } catch (JSONException e) {
            logger.error("header failed", e);
        }
    }

    /** Sets the user's unique id. */
    public static void ᑞ(String userUniqueId) {
        logger.info("user unique id {}", userUniqueId);
    }

    public u988 getHeaderCustomCallback() {
        return headerCallback;
    }

    public void setHeaderCustomCallback(u988 callback) {
        this.headerCallback = callback;
    }
}
