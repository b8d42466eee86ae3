/*
 * Collects app events into key-value logs, adds device, app and user fields to each one, and sends
 * them to an Aliyun SLS logstore through a LogProducerClient. initialize creates the shared
 * instance and runs init, which checks the ConfigBuilder, builds the producer in configureProducer
 * and then calls ensureToken. ensureToken reuses credentials cached in shared preferences or
 * requests new ones from SlsConfigManager. updateCredentials writes credentials into the producer
 * config, so it does nothing until configureProducer has run. sendEvent and sendEventNow refresh
 * an expired token first, and they skip the event without error when there is no producer or the
 * event name is empty. Send failures reported by the producer callback go to SlsConfigManager and
 * to the configured UserInfo.
 */
package com.g.is;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.device.util.ContextHolder;
import app.device.util.EncodedDeviceId;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.manager.SlsConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class ReportEngine {
    private static final String TAG = "AppReportEngine";
    /**
     * Null until configureProducer builds a client, and both send methods skip work while it is
     * null; every successful init replaces it.
     */
    private LogProducerClient producer;
    private Context context;
    /**
     * updateCredentials writes the credentials into this object, so it must exist before a token
     * can be applied.
     */
    private LogProducerConfig producerConfig;
    /**
     * Set in init to the caller's builder object itself, and read on every event for channel,
     * sdkVersion and UserInfo, so later changes to that builder show up in later events.
     */
    public ConfigBuilder config;

    /**
     * Volatile so that the unsynchronised null check in initialize sees an instance fully
     * published by another thread.
     */
    private static volatile ReportEngine instance;

    /**
     * Throws RuntimeException when context or builder is null, or when the builder's project or
     * logStore is empty; an empty channel is only logged. The project and logStore checks run
     * after config is replaced, so a failing call keeps the new builder but leaves the earlier
     * producer in place.
     */
    private void init(Context context, ConfigBuilder builder) {
        if (context == null) {
            throw new RuntimeException("context is not null");
        }

        if (builder == null) {
            throw new RuntimeException("cBuilder is not null");
        }

        AesUtils.getInstance().setContext(context);
        Log.i(TAG, "context :" + context.hashCode());
        this.context = context;

        AppContext.setContext(context);
        Log.i(TAG, "mContext :" + this.context.hashCode());

        // isTokenExpired reads shared preferences through ContextHolder.context, so this
        // assignment has to come before ensureToken below.
        ContextHolder.context = this.context;
        if (ContextHolder.context == null) {
            Log.d("Devis", "SPUtil.context="+ContextHolder.context);
            ContextHolder.context = AppContext.getContext();
            Log.d("Devis", "SPUtil.context2="+ContextHolder.context.hashCode());
        }

        DeviceInfo.init(context);
        config = builder;
        if (TextUtils.isEmpty(builder.channel)) {
            Log.i(TAG, "channel is null");
        }

        if (TextUtils.isEmpty(ConfigBuilder.getProject(builder))) {
            throw new RuntimeException("project is not null");
        }

        if (TextUtils.isEmpty(ConfigBuilder.getLogStore(builder))) {
            throw new RuntimeException("logStoreName is not null");
        }

        // Order matters: ensureToken may call updateCredentials, which only acts once
        // configureProducer has created producerConfig.
        configureProducer(context);
        ensureToken();

        Log.i(TAG, "AppReportEngine init successfully");
    }

    /** Returns true if the cached SLS token is missing or expired; otherwise applies it to the producer. */
    public boolean isTokenExpired() {
        try {
            ContextHolder.ensureContext();
            String configCache = ContextHolder.context
                    .getSharedPreferences("d_data", Context.MODE_PRIVATE)
                    .getString("report_sdk_sls_config", "");
            // If the d_data preferences hold no cached config, the token counts as expired.
            if (TextUtils.isEmpty(configCache)) return true;

            JSONObject jsonObject = new JSONObject(configCache);
            String access_key_secret = jsonObject.optString("access_key_secret");
            String access_key_id = jsonObject.optString("access_key_id");
            String token = jsonObject.optString("token");
            // Both values land in SlsConfigManager's static fields, even when the token then turns
            // out to be expired.
            SlsConfigManager.serverTime = jsonObject.optLong("current_time");
            SlsConfigManager.tokenExpireTime = jsonObject.optLong("token_expire_time");
            // The token counts as valid only if SlsConfigManager.isExpired rejects the sum
            // current_time + token_expire_time (for example 1000 + 3600 = 4600) and both key id
            // and secret are present. An empty token is still treated as expired.
            Log.d(SlsConfigManager.TAG, "token_expire_time:" + SlsConfigManager.tokenExpireTime + " current_time:" + SlsConfigManager.serverTime);

            // Token expiration = currentTime + tokenExpireTime
            if (!SlsConfigManager.isExpired(SlsConfigManager.serverTime + SlsConfigManager.tokenExpireTime) && !TextUtils.isEmpty(access_key_id) && !TextUtils.isEmpty(access_key_secret)) {
                if (TextUtils.isEmpty(token)) return true;
            } else {
                return true;
            }

            try {
                // Valid credentials are cached as id&secret&token and applied to the producer. A
                // failure in this step is swallowed, and false is still returned.
                SlsConfigManager.cache.put("slsCache", access_key_id + "&" + access_key_secret + "&" + token);
                if (instance != null) {
                    instance.updateCredentials(access_key_id, access_key_secret, token);
                }
            } catch (Exception ignored) {
            }
            return false;
        } catch (Exception e) {
            // Malformed JSON or any other failure counts as expired, which makes ensureToken
            // request new credentials.
            return true;
        }
    }

    /**
     * Builds one log per call and queues it with producer.addLog. Every failure is caught and
     * printed, so callers never see an exception, and a call that fails partway sends nothing.
     */
    public void sendEvent(String eventName, Map<String, String> data) {
        try {
            // Runs before the producer check, so a token refresh can start even when the event is
            // then skipped.
            SlsConfigManager.refreshTokenIfExpired();
            if (producer != null && !TextUtils.isEmpty(eventName)) {
                com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
                log.putContent("event_name", eventName);

                // Caller entries go in before the fixed fields. Each value is cast to String and
                // prefixed with an empty string, so a null value is sent as the text null, and a
                // value that is not a String makes the cast throw and drops the whole event.
                if (data != null) {
                    for (Map.Entry entry : data.entrySet()) {
                        log.putContent((String) entry.getKey(), "" + (String) entry.getValue());
                    }
                }

                log.putContent("report_id", DeviceInfo.getRandomId());
                // If this returns null, getBytes throws and the catch keeps the value unencoded,
                // so null is passed on. Otherwise the value becomes Base64 without line breaks;
                // for example "ab" becomes "YWI=".
                String madr = DeviceInfo.getMacAddress();
                try {
                    madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception ignored) {
                }
                log.putContent("madr", madr);
                log.putContent("ii", EncodedDeviceId.encodedId());
                // Same Base64 step and null handling as madr above.
                String ai = DeviceInfo.getAndroidId();
                try {
                    ai = Base64.encodeToString(ai.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception ignored) {
                }
                log.putContent("aid", ai);
                log.putContent("device_id", DeviceInfo.getDeviceId());
                log.putContent("version_name", DeviceInfo.getVersionName());
                log.putContent("version_code", DeviceInfo.getVersionCode());
                log.putContent("phone_model", DeviceInfo.getPhoneModel());
                log.putContent("phone_brand", DeviceInfo.getPhoneBrand());
                log.putContent("phone_manufacturer", DeviceInfo.getPhoneManufacturer());
                log.putContent("system_version", DeviceInfo.getSystemVersion());
                log.putContent("cpu_info", DeviceInfo.getCpuInfo());
                log.putContent("cpu_core_num", DeviceInfo.getCpuCoreNum());
                log.putContent("total_ram", DeviceInfo.getTotalRam());
                log.putContent("display_metrics", DeviceInfo.getDisplayMetrics());

                String wmr = DeviceInfo.getWifiMacAddress();
                try {
                    wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception ignored) {
                }
                log.putContent("wmr", wmr);
                log.putContent("device_serial", DeviceInfo.getDeviceSerial());
                log.putContent("network_operator", DeviceInfo.getNetworkOperator());
                // These calls use the stored context. A non-null producer means init has already
                // set that context, so it is never null here.
                log.putContent("network_type", NetworkUtils.getNetworkType(context));
                log.putContent("remain_capacity", DeviceInfo.getRemainCapacity(context));
                log.putContent("total_capacity", DeviceInfo.getTotalCapacity(context));
                log.putContent("channel_name", config.channel);
                log.putContent("package_name", context.getPackageName());
                log.putContent("sdk_version", config.sdkVersion);
                log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
                // report_id and event_id come from two separate getRandomId calls.
                log.putContent("event_id", DeviceInfo.getRandomId());

                // oaid and sm_id sit outside the inner try, so an exception there reaches the
                // outer catch and drops the event. A failing user field only skips the fields
                // after it, and the log is still sent.
                if (ConfigBuilder.getUserInfo(config) != null) {
                    log.putContent("oaid", ConfigBuilder.getUserInfo(config).getOaid());
                    log.putContent("sm_id", ConfigBuilder.getUserInfo(config).getSmId());

                    if (ConfigBuilder.getUserInfo(config).getUser() != null) {
                        try {
                            log.putContent("user_id", ConfigBuilder.getUserInfo(config).getUser().getUserId());
                            log.putContent("gender", ConfigBuilder.getUserInfo(config).getUser().getGender());
                            log.putContent("create_time", ConfigBuilder.getUserInfo(config).getUser().getCreateTime());
                            log.putContent("yid", ConfigBuilder.getUserInfo(config).getUser().getYid());
                            log.putContent("is_travel", "" + ConfigBuilder.getUserInfo(config).getUser().getIsTravel());
                            log.putContent("age", ConfigBuilder.getUserInfo(config).getUser().getAge());
                        } catch (Exception ignored) {
                        }
                    }
                }

                log.putContent("report_sdk_ver", "1.1.7");
                // Without a flush flag, sending waits on the packet size, count and 3000 ms
                // timeout set in configureProducer.
                producer.addLog(log);
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Same as sendEvent, but adds the log with flush flag 1. */
    public void sendEventNow(String eventName, Map<String, String> data) {
        // Builds the same fields in the same order as sendEvent, so a change to one field list
        // needs the same change in the other.
        try {
            SlsConfigManager.refreshTokenIfExpired();
            if (producer != null && !TextUtils.isEmpty(eventName)) {
                com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
                log.putContent("event_name", eventName);

                if (data != null) {
                    for (Map.Entry entry : data.entrySet()) {
                        log.putContent((String) entry.getKey(), "" + (String) entry.getValue());
                    }
                }

                log.putContent("report_id", DeviceInfo.getRandomId());
                String madr = DeviceInfo.getMacAddress();
                try {
                    madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception ignored) {
                }
                log.putContent("madr", madr);
                log.putContent("ii", EncodedDeviceId.encodedId());
                String ai = DeviceInfo.getAndroidId();
                try {
                    ai = Base64.encodeToString(ai.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception ignored) {
                }
                log.putContent("aid", ai);
                log.putContent("device_id", DeviceInfo.getDeviceId());
                log.putContent("version_name", DeviceInfo.getVersionName());
                log.putContent("version_code", DeviceInfo.getVersionCode());
                log.putContent("phone_model", DeviceInfo.getPhoneModel());
                log.putContent("phone_brand", DeviceInfo.getPhoneBrand());
                log.putContent("phone_manufacturer", DeviceInfo.getPhoneManufacturer());
                log.putContent("system_version", DeviceInfo.getSystemVersion());
                log.putContent("cpu_info", DeviceInfo.getCpuInfo());
                log.putContent("cpu_core_num", DeviceInfo.getCpuCoreNum());
                log.putContent("total_ram", DeviceInfo.getTotalRam());
                log.putContent("display_metrics", DeviceInfo.getDisplayMetrics());

                String wmr = DeviceInfo.getWifiMacAddress();
                try {
                    wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception ignored) {
                }
                log.putContent("wmr", wmr);
                log.putContent("device_serial", DeviceInfo.getDeviceSerial());
                log.putContent("network_operator", DeviceInfo.getNetworkOperator());
                log.putContent("network_type", NetworkUtils.getNetworkType(context));
                log.putContent("remain_capacity", DeviceInfo.getRemainCapacity(context));
                log.putContent("total_capacity", DeviceInfo.getTotalCapacity(context));
                log.putContent("channel_name", config.channel);
                log.putContent("package_name", context.getPackageName());
                log.putContent("sdk_version", config.sdkVersion);
                log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
                log.putContent("event_id", DeviceInfo.getRandomId());

                if (ConfigBuilder.getUserInfo(config) != null) {
                    log.putContent("oaid", ConfigBuilder.getUserInfo(config).getOaid());
                    log.putContent("sm_id", ConfigBuilder.getUserInfo(config).getSmId());

                    if (ConfigBuilder.getUserInfo(config).getUser() != null) {
                        try {
                            log.putContent("user_id", ConfigBuilder.getUserInfo(config).getUser().getUserId());
                            log.putContent("gender", ConfigBuilder.getUserInfo(config).getUser().getGender());
                            log.putContent("create_time", ConfigBuilder.getUserInfo(config).getUser().getCreateTime());
                            log.putContent("yid", ConfigBuilder.getUserInfo(config).getUser().getYid());
                            log.putContent("is_travel", "" + ConfigBuilder.getUserInfo(config).getUser().getIsTravel());
                            log.putContent("age", ConfigBuilder.getUserInfo(config).getUser().getAge());
                        } catch (Exception ignored) {
                        }
                    }
                }

                log.putContent("report_sdk_ver", "1.1.7");
                producer.addLog(log, 1);
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the same lock as initialize. An instance obtained here before initialize has no
     * producer, so sends do nothing.
     */
    public static synchronized ReportEngine getInstance() {
        if (instance == null) {
            instance = new ReportEngine();
        }

        return instance;
    }

    /**
     * Builds a new LogProducerClient from the project and logStore in config, so init must set
     * config first. If a LogProducerException is thrown, producer keeps its earlier value, which
     * is null on the first call.
     */
    private void configureProducer(Context context) {
        String project = ConfigBuilder.getProject(config);
        String logStoreName = ConfigBuilder.getLogStore(config);

        try {
            producerConfig = new LogProducerConfig(this.context, "cn-beijing.log.aliyuncs.com", project, logStoreName);
            // A packet is sent once it reaches 1 MiB (1024 * 1024 bytes) or 1024 logs, or after
            // the 3000 ms timeout below; up to 64 MiB may be buffered.
            producerConfig.setPacketLogBytes(1024 * 1024);
            producerConfig.setPacketLogCount(1024);

            // 日志的缓存策略
            // Log caching strategy
            producerConfig.setPacketTimeout(3000);
            producerConfig.setMaxBufferLimit(64 * 1024 * 1024);

            // 日志的发送和网络策略
            // Log sending and network strategy
            producerConfig.setSendThreadCount(1);
            producerConfig.setConnectTimeoutSec(10);
            producerConfig.setSendTimeoutSec(10);
            producerConfig.setDestroyFlusherWaitSec(2);
            producerConfig.setDestroySenderWaitSec(2);
            producerConfig.setCompressType(1);

            // 日志的时间矫正
            // Log time correction
            producerConfig.setNtpTimeOffset(3);
            // 7 * 24 * 3600 = 604800 seconds, which is seven days.
            producerConfig.setMaxLogDelayTime(7 * 24 * 3600);
            producerConfig.setDropDelayLog(0);


            // 日志的安全策略
            producerConfig.setDropUnauthorizedLog(0);

            // 日志的异步通知策略
            producerConfig.setCallbackFromSenderThread(true);


            //日志的持久化配置策略
            producerConfig.setPersistent(1);
            // Persisted logs are kept in the app's private files directory as filesDir +
            // "/log_data.dat", with at most 10 files of 1 MiB each and 65536 logs.
            producerConfig.setPersistentFilePath(context.getFilesDir() + String.format("%slog_data.dat", File.separator));
            producerConfig.setPersistentForceFlush(0);
            producerConfig.setPersistentMaxFileCount(10);
            producerConfig.setPersistentMaxFileSize(1024 * 1024);
            producerConfig.setPersistentMaxLogCount(65536);



            //endpoint，project，logstore配置
            // Endpoint, Project, Logstore configuration
            producerConfig.setEndpoint("cn-beijing.log.aliyuncs.com");
            producerConfig.setProject(project);
            producerConfig.setLogstore(logStoreName);


            // The new client is built before the old one is destroyed. If that construction
            // throws, the old client stays in producer and is not destroyed.
            LogProducerClient previous = producer;
            producer = new LogProducerClient(producerConfig, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    Log.d(TAG, String.format("resultCode: %s, reqId: %s, errorMessage: %s, logBytes：%d, compressBytes: %d",
                            LogProducerResult.fromInt(resultCode),
                            reqId, errorMessage, logBytes, compressedBytes));
                    // Authorization and parameter failures go to SlsConfigManager
                    if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED.equals(LogProducerResult.fromInt(resultCode)) ||
                            LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID.equals(LogProducerResult.fromInt(resultCode))) {
                        // Unauthorized and invalid-parameter results go to SlsConfigManager
                        // together with the request id and error message.
                        SlsConfigManager.reportSlsErrorInfo(LogProducerResult.fromInt(resultCode), reqId, errorMessage);
                    }
                    // Any result other than OK, including the two above, goes to
                    // UserInfo.onSendResult along with the SlsConfigManager cache serialised as
                    // JSON. Exceptions thrown there are printed and do not reach the producer.
                    if (!LogProducerResult.LOG_PRODUCER_OK.equals(LogProducerResult.fromInt(resultCode))) {
                        if (ConfigBuilder.getUserInfo(config) != null) {
                            try {
                                String slsCache = new JSONObject(SlsConfigManager.cache).toString();
                                ConfigBuilder.getUserInfo(config).onSendResult(resultCode, logBytes, errorMessage, slsCache);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            if (previous != null) {
                previous.destroyLogProducer();
            }
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "init aliyun SLS successfully");
    }

    /**
     * Creates the instance with double-checked locking, then runs init on every call. A second
     * call therefore re-checks the builder and replaces the producer, and exceptions from init
     * reach the caller.
     */
    public static void initialize(Context context, ConfigBuilder builder) {
        if (instance == null) {
            synchronized (ReportEngine.class) {
                if (instance == null) {
                    instance = new ReportEngine();
                }
            }
        }
        instance.init(context, builder);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Unlike getInstance, this never creates an instance, so the callbacks can use it to act only
     * when one exists.
     */
    public static ReportEngine getInstanceOrNull() {
        return instance;
    }

    /** Reuses the cached SLS token if valid; otherwise requests a new one. */
    public void ensureToken() {
        // isTokenExpired has already applied still-valid cached credentials, so returning early
        // needs no further step.
        if (!isTokenExpired()) {
            Log.d(SlsConfigManager.TAG, "缓存中的sls token有效,复用缓存");
            return;
        }
        refreshToken();
    }

    /** Requests a new SLS token and applies it to the producer. */
    public void refreshToken() {
        // The callback applies the new credentials to the current singleton, not to this object,
        // and does nothing if no instance exists.
        SlsConfigManager.requestSlsConfig(context, new SlsConfigManager.SlsConfigCallback() {
            @Override
            public void slsConfigCallback(String akid, String aks, String token) {
                Log.d(SlsConfigManager.TAG, "refreshSLSToken...");
                if (ReportEngine.getInstanceOrNull() != null) {
                    ReportEngine.getInstanceOrNull().updateCredentials(akid, aks, token);
                }
            }
        });
    }

    /** Applies new SLS credentials to the producer config. */
    public void updateCredentials(String akid, String aks, String token) {
        // Before configureProducer has run, producerConfig is null and these credentials are
        // dropped here.
        if (producerConfig != null) {
            producerConfig.setAccessKeyId(akid);
            producerConfig.setAccessKeySecret(aks);
            producerConfig.resetSecurityToken(akid, aks, token);
        }
    }

    /**
     * Settings read by init and the send methods. project and logStore must be non-empty or init
     * throws, while channel may be empty; every setter returns this so calls can be chained.
     */
    public static class ConfigBuilder {
        public String sdkVersion;
        public String channel;
        private String logStore;
        private String project;
        private UserInfo userInfo;
        private boolean debugEnabled;

        /**
         * Static accessors used by ReportEngine; init checks the builder for null before it calls
         * them.
         */
        public static String getProject(ConfigBuilder builder) {
            return builder.project;
        }

        public static String getLogStore(ConfigBuilder builder) {
            return builder.logStore;
        }

        public static UserInfo getUserInfo(ConfigBuilder builder) {
            return builder.userInfo;
        }

        /**
         * 设置项目名称
         */
        public ConfigBuilder setProject(String project) {
            this.project = project;
            return this;
        }

        /**
         * 设置用户信息
         */
        public ConfigBuilder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * 设置SDK版本
         */
        public ConfigBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        /**
         * 设置debug模式
         */
        public ConfigBuilder setDebugEnabled(boolean isDebug) {
            this.debugEnabled = isDebug;
            return this;
        }

        /**
         * Instance form of the static getUserInfo; both return the same field.
         */
        public UserInfo getUserInfo() {
            return userInfo;
        }

        /**
         * 设置渠道
         */
        public ConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 设置logStore名称
         */
        public ConfigBuilder setLogStore(String logStoreName) {
            this.logStore = logStoreName;
            return this;
        }

    }
}
