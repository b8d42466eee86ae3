package com.g.is;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The log service's credentials (STS key id, secret and token) for ReportEngine: fetched from the config
 * server, kept in the prefs file "d_data" under "report_sdk_sls_config" (read back by
 * ReportEngine.isTokenExpired) and in cache as "slsCache". Times are epoch seconds from the server and are
 * checked against the device clock.
 */
public final class TokenCache {
    public static String TAG = "sls_tag";
    // 服务器返回的当前时间
    public static long currentTime;
    // sls token 有效期（秒），为0立即过期
    public static long tokenExpireTime;
    public static Map<String, Object> cache = new ConcurrentHashMap<>();

    /** A fetch tries this often before giving up until the next refresh. */
    private static final int MAX_REQUESTS = 6;
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static boolean refreshingToken;
    private static boolean requestingConfig;
    private static boolean systemTimeOk = true;
    private static long lastTokenRefreshMillis;
    private static int errorCount;
    /** Set once, so at most one error report is sent per process. */
    private static volatile boolean reportingError;

    public interface TokenListener {
        void onTokenRefresh(String accessKeyId, String accessKeySecret, String token);
    }

    public static boolean isExpired(long expireTime) {
        return expireTime < System.currentTimeMillis() / 1000;
    }

    /**
     * Called before each send: starts one refresh when the token has expired. Nothing is fetched before
     * ReportEngine.initialize has given the context.
     */
    public static void load() {
        if (!isExpired(currentTime + tokenExpireTime)) {
            refreshingToken = false;
        } else if (!refreshingToken && AppContext.getContext() != null) {
            refreshingToken = true;
            Log.d(TAG, "sls token过期，刷新token");
            ReportEngine.getInstance().refreshToken();
        }
    }

    /** Fetches new credentials, stores them and hands them to the listener; one fetch at a time. */
    public static synchronized void requestRefresh(TokenListener listener) {
        if (requestingConfig) {
            return;
        }
        requestingConfig = true;
        request(listener, 1);
    }

    private static void request(TokenListener listener, int attempt) {
        try {
            confme().getSlsConfme(body(new JSONObject().put("sls_type", "own"))).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.optInt("code") == 1) {
                            store(AesUtils.decrypt(object.optString("data")), listener);
                            return;
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "requestSlsConfig error: " + e);
                    }
                    retry(listener, attempt);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d(TAG, "requestSlsConfig OnFailed: " + t);
                    retry(listener, attempt);
                }
            });
        } catch (JSONException e) {
            finish();
        }
    }

    private static void retry(TokenListener listener, int attempt) {
        if (attempt < MAX_REQUESTS) {
            request(listener, attempt + 1);
        } else {
            finish();
        }
    }

    private static synchronized void finish() {
        requestingConfig = false;
        refreshingToken = false;
    }

    private static void store(String config, TokenListener listener) throws JSONException {
        JSONObject json = new JSONObject(config);
        String accessKeyId = json.optString("access_key_id");
        String accessKeySecret = json.optString("access_key_secret");
        String token = json.optString("token");
        currentTime = json.optLong("current_time");
        tokenExpireTime = json.optLong("token_expire_time");
        // A token that the device clock already sees as expired means the clock is wrong.
        systemTimeOk = !isExpired(currentTime + tokenExpireTime);
        cache.put("slsCache", accessKeyId + "&" + accessKeySecret + "&" + token);
        finish();
        listener.onTokenRefresh(accessKeyId, accessKeySecret, token);
        // 保存
        AppContext.getContext().getSharedPreferences("d_data", Context.MODE_PRIVATE).edit()
                .putString("report_sdk_sls_config", config).apply();
    }

    /**
     * A log the service refused: refreshes the token (at most once in 5 minutes) and, at the 10th error,
     * reports the error to the config server.
     */
    public static void handleError(LogProducerResult result, String reqId, String errorMessage) {
        long now = System.currentTimeMillis();
        if (now - lastTokenRefreshMillis >= 5 * 60 * 1000) {
            lastTokenRefreshMillis = now;
            ReportEngine.getInstance().refreshToken();
        }
        if (reportingError || ++errorCount < 10) {
            return;
        }
        reportingError = true;
        try {
            JSONObject report = new JSONObject().put("sls_type", "own").put("errorMessage", errorMessage)
                    .put("resultCode", result).put("reqId", reqId).put("error_time", now)
                    .put("isSystemTimeOk", systemTimeOk);
            confme().getSlsErrorReport(body(report)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "reportErrorInfo result=" + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d(TAG, "reportErrorInfo OnFailed: " + t);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static ConfService confme() {
        return (ConfService) ApiClient.getInstance().getService("confme");
    }

    private static RequestBody body(JSONObject data) throws JSONException {
        return RequestBody.create(JSON, new JSONObject().put("data", AesUtils.encrypt(data.toString())).toString());
    }
}
