/*
 * Builds JSON request bodies that carry the app's package, device id, SDK version and dev flag. It
 * sends them to paths under the server URL, or fetches a plain URL, and hands back the status code
 * and body text. Every load method goes through loadAd, which checks the config and slot, posts to
 * /ad and wraps the returned bids in ad implementations. The HTTP work runs on a shared cached
 * thread pool and results come back through mainHandler, but loadAd's config and slot errors are
 * reported at once on the caller's thread.
 */
package com.lannevel.adx.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppControlListener;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.impl.DrawVideoAdImpl;
import com.lannevel.adx.sdk.impl.FeedAdImpl;
import com.lannevel.adx.sdk.impl.RewardVideoAdImpl;
import com.lannevel.adx.sdk.impl.SplashAdImpl;
import com.lannevel.adx.sdk.manager.AdManagerImpl;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the house-ad server (setting adx_server_url): the ad config and ad requests. Requests
 * run off the main thread; listeners are called on it.
 */
public class AdLoader {
    /**
     * Sent with every request, so the server can answer with test ads.
     */
    public static boolean devMode = false;
    /**
     * A cached pool gives each request an idle thread or a new one, so concurrent requests do not
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper; send posts every result here so that response callbacks run on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    interface ResponseListener {
        /**
         * code is the HTTP status, or -1 when the server could not be reached.
         */
        void onResponse(int code, String body);
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    interface BidsListener {
        void onBids(List<AdItem.Bid> bids);
    }

    public static void loadFeedAd(LiquidAdSlot adSlot, AdConfig adConfig, LiquidFeedAd.FeedAdListener listener) {
        // Wraps each bid in a FeedAdImpl in server order. The list handed to onLoad is never
        // empty, because loadAd reports an empty bid list as error 20001 instead of calling back.
        loadAd("feed", adSlot, adConfig, listener::onError, bids -> {
            List<LiquidFeedAd> ads = new ArrayList<>();
            for (AdItem.Bid bid : bids) {
                ads.add(new FeedAdImpl(bid));
            }
            listener.onLoad(ads);
        });
    }

    /**
     * The splash shows for the slot's wait time.
     */
    public static void loadSplashAd(LiquidAdSlot adSlot, AdConfig adConfig, LiquidSplashAd.SplashAdListener listener, long slotWaitTime) {
        loadAd("splash", adSlot, adConfig, listener::onError, bids -> {
            // Only the first bid is used, and its wait time is set before SplashAdImpl wraps it.
            // bids.get(0) cannot fail, since loadAd only calls back with a non-empty list.
            bids.get(0).setSlotWaitTime(slotWaitTime);
            listener.onLoad(new SplashAdImpl(bids.get(0)));
        });
    }

    public static void loadRewardVideoAd(LiquidAdSlot adSlot, AdConfig adConfig, LiquidRewardVideoAd.RewardVideoAdListener listener, boolean mute) {
        // Only the first bid becomes a reward video ad.
        loadAd("reward", adSlot, adConfig, listener::onError, bids -> listener.onLoad(new RewardVideoAdImpl(bids.get(0))));
    }

    public static void loadDrawVideoAd(LiquidAdSlot adSlot, AdConfig adConfig, LiquidDrawVideoAd.DrawVideoAdListener listener) {
        // Works like the feed path: one DrawVideoAdImpl per bid, all handed over together in
        // server order.
        loadAd("draw", adSlot, adConfig, listener::onError, bids -> {
            List<LiquidDrawVideoAd> ads = new ArrayList<>();
            for (AdItem.Bid bid : bids) {
                ads.add(new DrawVideoAdImpl(bid));
            }
            listener.onLoad(ads);
        });
    }

    /**
     * Asks the server for the slot's ad. No config, a slot that is off, an unreachable server and
     * an answer without bids are errors, which the tracker hears as well.
     */
    private static void loadAd(String adType, LiquidAdSlot adSlot, AdConfig adConfig, ErrorListener listener, BidsListener bidsListener) {
        // Each error goes first to the tracker with the slot id and then to the caller, for local
        // and server failures alike.
        ErrorListener tracked = (code, message) -> {
            LiquidAdTracker.error(adSlot.getSlotId(), code, message);
            listener.onError(code, message);
        };
        // Codes 60004 and 60005 are local errors. No request is sent, and the caller hears the
        // error synchronously on its own thread.
        if (adConfig == null) {
            tracked.onError(60004, "广告配置数据为空");
            return;
        }
        // isSlotEnable is false for a slot the config does not list, so unknown slots also stop
        // here.
        if (!adConfig.isSlotEnable(adSlot.getSlotId())) {
            tracked.onError(60005, "广告位未开启: " + adSlot.getSlotId());
            return;
        }
        JSONObject body = request();
        // ad_type and the slot's JSON are added to the common fields from request().
        put(body, "ad_type", adType);
        put(body, "slot", adSlot.toJson());
        post("/ad", body, (code, text) -> {
            // Bids are parsed only on 200. A 200 body that is not JSON is read as an empty object
            // rather than throwing.
            List<AdItem.Bid> bids = code == 200 ? new AdItem(object(text)).bids : null;
            if (code != 200) {
                // Non-200 codes include -1 from send; in that case text is the exception message.
                tracked.onError(code, text);
            } else if (bids.isEmpty()) {
                tracked.onError(20001, "无广告填充");
            } else {
                bidsListener.onBids(bids);
            }
        });
    }

    /**
     * Fetches the ad config and stores it ("liquid_ad_config", with "ad_config_callback" =
     * "true"); the manager parses it again on its next read. upload sends the user info along.
     */
    public static void requestAdConfig(ConfigBackListener listener, boolean upload) {
        // Uses the same common fields as ad requests, and upload adds the user info JSON under
        // "user".
        JSONObject body = request();
        if (upload) {
            put(body, "user", AdManagerImpl.getInstance().getUserInfo().json);
        }
        post("/config", body, (code, text) -> {
            // Success needs status 200 and a JSON object with at least one key. For example, a 200
            // whose body is "{}" or not JSON goes to onFailed(200, text).
            if (code == 200 && object(text).length() > 0) {
                SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
                preferences.putString("liquid_ad_config", text);
                preferences.putString("ad_config_callback", "true");
                // The text is stored before the cached config is cleared, so the next read finds
                // the new text.
                AdManagerImpl.getInstance().adConfig = null;
                // The listener is optional; with null, the config is still stored and the cache
                // cleared.
                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (listener != null) {
                listener.onFailed(code, text);
            }
        });
    }

    /**
     * Fetches the app-control JSON from the given URL.
     */
    public static void loadAppControl(String appControlUrl, AppControlListener listener) {
        // A null body makes send issue a GET. Any code but 200, including -1 for an unreachable
        // host, counts as a failure.
        send(appControlUrl, null, (code, text) -> {
            if (code == 200) {
                listener.onSuccess(text);
            } else {
                listener.onFailed(code, text);
            }
        });
    }

    private static JSONObject request() {
        // Every request body starts here, so AdTool must already hold a context before any
        // request.
        Context context = AdTool.getAdTool().getContext();
        JSONObject body = new JSONObject();
        put(body, "package", GlobalConfig.getPackName(context));
        put(body, "device_id", GlobalConfig.getDeviceId(context));
        put(body, "sdk_version", AdManagerImpl.getInstance().getVersionName());
        put(body, "dev", devMode);
        return body;
    }

    private static void put(JSONObject json, String key, Object value) {
        // JSONObject.put only throws for a null key or a non-finite number, so the checked
        // exception is rethrown unchecked rather than handled at each call.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject object(String text) {
        // Text that is not JSON yields an empty object, which callers treat as no data.
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void post(String path, JSONObject body, ResponseListener listener) {
        // The base URL comes from a string resource and the path is appended to it, for example
        // base + "/ad".
        send(AdTool.getAdTool().getContext().getString(R.string.adx_server_url) + path, body.toString(), listener);
    }

    /**
     * GET when body is null, else POST of the JSON body.
     */
    private static void send(String url, String body, ResponseListener listener) {
        // Connecting, writing and reading all run on the pool thread; only the callback goes back
        // to the main thread.
        executor.execute(() -> {
            int code;
            String text;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten-second limits for connecting and for reading; a timeout throws and ends up
                // as code -1.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (body != null) {
                    // Setting doOutput makes HttpURLConnection send a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                // Codes of 400 and above are read from the error stream, which can be null. In
                // that case the loop reads nothing and text is empty.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                try {
                    // read returns -1 at the end of the stream, which stops the loop.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                text = bytes.toString("UTF-8");
            } catch (Exception e) {
                code = -1;
                text = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    // The connection is released whether the request succeeded or failed.
                    connection.disconnect();
                }
            }
            BLogger.d("AdLoader", url + " -> " + code);
            // Copied into final locals because the lambda cannot capture code and text, which are
            // assigned on more than one path.
            int finalCode = code;
            String finalText = text;
            mainHandler.post(() -> listener.onResponse(finalCode, finalText));
        });
    }
}
