/*
 * Manages credentials for the SLS log uploader. requestSlsConfig posts an AES-encrypted request,
 * decrypts the reply, caches the key id, secret and token, records the server time and token
 * lifetime, saves the decrypted config and hands the values to a callback, retrying on failure up
 * to a bounded count. refreshTokenIfExpired and reportSlsErrorInfo read that shared static state
 * to start a refresh through AdTool, and reportSlsErrorInfo also batches upload errors into one
 * encrypted report. All state is static and shared between callers.
 */
package com.lannevel.adx.sdk.manager;

import android.content.Context;

import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.AdTool;
import com.g.is.AesUtils;
import com.g.is.ApiClient;
import com.g.is.ConfService;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlsConfigManager {

    /**
     * Set by each successful config reply: false when the server time plus the token lifetime is
     * already behind the device clock. The value is sent along with error reports.
     */
    public static boolean systemTimeOk = true;
    // sls token 过期时间，为0立即过期
    public static long tokenExpireTime;
    // 服务器返回的当前时间
    public static long serverTime;

    public static String TAG = "sls_tag";

    /**
     * "slsCache": the current key id, secret and token joined by "&", which the event reporter hands
     * on with a failed send.
     */
    public static Map<String, Object> cache = new ConcurrentHashMap<>();

    public static boolean refreshingToken = false;

    /**
     * sls校验token是否过期,若过期则刷新token
     */
    public static void refreshTokenIfExpired() {
        // Both fields start at 0, so before any config arrives the sum is 0 and counts as expired.
        // Example: server time 1000 plus lifetime 3600 gives 4600 seconds, which is expired once
        // the device clock passes 4600.
        boolean expired = isExpired(serverTime + tokenExpireTime);
        if (expired) {
            // 请求过一次，正在刷新，防止多次刷新
            if (refreshingToken) {
                return;
            }
            // Stays true until a later call finds the token valid, so only the first expired check
            // in a run starts a refresh.
            refreshingToken = true;
            BLogger.d(TAG, "sls token过期，刷新token");
            AdTool.getAdTool().refreshSLSToken(AdTool.getAdTool().getContext());
        } else {
            refreshingToken = false;
        }
    }

    /**
     * Compares against the device clock in epoch seconds, so expireTime must be in seconds too; a
     * value equal to now is not yet expired.
     */
    public static boolean isExpired(long expireTime) {
        long now = System.currentTimeMillis() / 1000;
        return expireTime < now;
    }

    /**
     * Guards against overlapping requests; it is cleared as soon as a reply or failure arrives, so
     * the retry calls inside the callback can pass.
     */
    public static boolean requestingConfig = false;
    /**
     * Counts attempts since the last delivered config. It is reset on success with a non-null
     * callback, or when a run of retries reaches the limit.
     */
    private static int configRequestCount = 0;

    public interface SlsConfigCallback {
        /**
         * @param accessKeyId     accessKeyId
         * @param accessSecretKey accessSecretKey
         * @param token           sls token
         */
        void slsConfigCallback(String accessKeyId, String accessSecretKey, String token);
    }

    /**
     * 请求sls配置
     *
     * @param slsConfigCallback 回调
     */
    public static void requestSlsConfig(Context context, SlsConfigCallback slsConfigCallback) {
        try {
            // Checked before the increment, so counts 0 to 5 pass. That allows at most six
            // requests in a row; the next call ends the run and resets the count.
            if (configRequestCount > 5) {
                configRequestCount = 0;
                return;
            }
            if( requestingConfig) {
                return;
            }
            requestingConfig =  true;
            BLogger.d(TAG, "requestSlsConfig");
            configRequestCount++;

            JSONObject outParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("sls_type", "own");
            // The request body is a JSON object whose single "data" field holds the encrypted
            // parameters; the reply's "data" field is decrypted the same way below.
            String encrypt = AesUtils.encrypt(params.toString());
            outParams.put("data", encrypt);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), outParams.toString());

            ConfService httpInterface = (ConfService) ApiClient.getInstance().getService("confme");
            httpInterface.getSlsConfme(requestBody).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String result) {
                    try {
                        // Cleared before parsing so that no retry below, including the one from
                        // the catch, is blocked by the in-flight check.
                        requestingConfig = false;
                        JSONObject object = new JSONObject(result);
                        int code = object.optInt("code");
                        // Any other code, and any parse or decrypt error caught below, triggers an
                        // immediate retry that counts toward the limit.
                        if (code == 1) {
                            String data = object.optString("data");
                            String decodeData = AesUtils.decrypt(data);

                            JSONObject jsonObject = new JSONObject(decodeData);
                            //ak
                            String accessKeyId = jsonObject.optString("access_key_id");
                            //as
                            String accessKeySecret = jsonObject.optString("access_key_secret");
                            //ST
                            String stsToken = jsonObject.optString("token");
                            cache.put("slsCache", accessKeyId + "&" + accessKeySecret + "&" + stsToken);
                            serverTime = jsonObject.optLong("current_time");
                            tokenExpireTime = jsonObject.optLong("token_expire_time");
                            // token, ak, ase 的有效期
                            if (isExpired(serverTime + tokenExpireTime)) {
                                // Reaching this means the credentials look expired on arrival, so
                                // the device clock is taken to be ahead of the server.
                                BLogger.e(TAG, "系统时间不准确");
                                systemTimeOk = false;
                            } else {
                                systemTimeOk = true;
                            }

                            // Without a callback the count is not reset. The callback runs before
                            // the config is saved, so an exception thrown by it skips the save and
                            // starts a retry.
                            if (slsConfigCallback != null) {
                                configRequestCount = 0;
                                slsConfigCallback.slsConfigCallback(accessKeyId, accessKeySecret, stsToken);
                            }
                            // 保存
                            SharedPreferencesHelper.getInstance(context).putString("report_sdk_sls_config",  decodeData);

                            BLogger.d(TAG, "requestSlsConfig success");
                        } else {
                            BLogger.d(TAG, "重试1 requestSlsConfig");
                            requestSlsConfig(context,slsConfigCallback);
                        }
                    } catch (Exception e) {
                        BLogger.d(TAG, "重试2 requestSlsConfig");
                        requestSlsConfig(context,slsConfigCallback);
                    }
                }

                @Override
                public void OnFailed(int code, String msg) {
                    requestingConfig = false;
                    BLogger.d(TAG, "requestSlsConfig OnFailed:" + code + " : " + msg);
                    BLogger.d(TAG, "重试2 requestSlsConfig");
                    requestSlsConfig(context,slsConfigCallback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static volatile boolean reportingError;

    private static long lastTokenRefreshMillis;
    private static int errorCount;

    /**
     * sls日志上报一些错误信息
     *
     * @param resultCode   错误码
     * @param reqId        错误请求ID
     * @param errorMessage 错误信息
     */
    public static void reportSlsErrorInfo(LogProducerResult resultCode, String reqId, String errorMessage) {
        try {
            // 判断是不是失效了
            long nowMillis = System.currentTimeMillis();
            // 5分钟最多刷一次
            if(nowMillis - lastTokenRefreshMillis >= 5 * 60 * 1000) {
                // lastTokenRefreshMillis starts at 0, so the first error always triggers a
                // refresh; this step runs even when the report itself is skipped.
                lastTokenRefreshMillis = nowMillis;
                AdTool.getAdTool().refreshSLSToken(AdTool.getAdTool().getContext());
            }
            // reportingError is never reset in this class, so after the first report is sent,
            // later calls only perform the throttled refresh above.
            if( reportingError) {
                return;
            }
            // Counted only while no report has started; the first nine calls return below, and the
            // tenth builds the report from its own arguments only.
            errorCount ++ ;
            // 10条错误才上报
            if( errorCount < 10 ) {
                return;
            }
            reportingError = true;
            BLogger.d(TAG, "reportSlsErrorInfo");

            JSONObject outParams = new JSONObject();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sls_type", "own");
            jsonObject.put("errorMessage", errorMessage);
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("reqId", reqId);
            jsonObject.put("error_time", System.currentTimeMillis());
            jsonObject.put("isSystemTimeOk", systemTimeOk);

            String encrypt = AesUtils.encrypt(jsonObject.toString());
            outParams.put("data", encrypt);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), outParams.toString());

            ConfService httpInterface = (ConfService) ApiClient.getInstance().getService("confme");
            // The reply is only logged; neither callback changes any state.
            httpInterface.getSlsErrorReport(requestBody).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String result) {
                    BLogger.d(TAG, "reportErrorInfo OnSucceed result=" + result);
                }

                @Override
                public void OnFailed(int code, String msg) {
                    BLogger.d(TAG, "reportErrorInfo OnFailed result=" + msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
