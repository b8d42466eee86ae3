/*
 * Builds one shared OkHttp client and Retrofit instance and keeps a name-keyed map of Retrofit
 * service proxies that all use that client. Every request passes through three application
 * interceptors in the order they were added. GzipInterceptor compresses the body, SignInterceptor
 * appends device, channel and user query parameters plus an expiring signature from AesUtils, and
 * HeaderInterceptor adds fixed headers. The single instance is created lazily through Holder, and
 * its constructor must build the client before Retrofit, which takes it.
 */
package com.g.is;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;

public class ApiClient {
    private Map<String, Object> services = new HashMap<>();
    private OkHttpClient client;
    private Retrofit retrofit;

    private ApiClient() {
        initClient();
        initRetrofit();
    }

    public static class Holder {
        /**
         * The JVM initializes Holder only when getInstance first touches it, so the instance is
         * built lazily and once.
         */
        public static ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return Holder.INSTANCE;
    }

    private void initClient() {
        if (client != null) {
            return;
        }
        // Interceptors run in the order added: the body is gzipped first, then the request is
        // signed, and the fixed headers are added last.
        client = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipInterceptor())
                .addInterceptor(new SignInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .retryOnConnectionFailure(true)
                .build();
    }

    private void initRetrofit() {
        // 为不同的server注册retrofit
        String baseConfUrl = "https://confme" + "." + Config.Domains.domain;
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseConfUrl)
                .build();
        registerService("confme", baseConfUrl, ConfService.class);
    }

    /**
     * Returns null for a name never registered; callers cast the result to the interface they
     * registered.
     */
    public Object getService(String name) {
        return services.get(name);
    }

    public void registerService(String name, String baseUrl, Class<?> clazz) {
        // Empty names and names already present are ignored, so the first registration wins.
        // newBuilder keeps the shared client, so every service goes through the same interceptors.
        if (!TextUtils.isEmpty(name) && !services.containsKey(name)) {
            Object service = retrofit.newBuilder().baseUrl(baseUrl).build().create(clazz);
            services.put(name, service);
        }
    }

    public class SignInterceptor implements Interceptor {
        private SignInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The path is read before any query parameter is added, so the signature covers the
            // path but not the query.
            String path = request.url().url().getPath();
            // The expiry is the current time in seconds plus 300, e.g. 1000 s gives "1300".
            String et = ((System.currentTimeMillis() / 1000) + 300) + ""; // 5min 后过期

            HttpUrl originUrl = request.url();
            originUrl.url().toString();
            HttpUrl.Builder newBuilder = originUrl.newBuilder().scheme(originUrl.scheme());
            newBuilder.host(originUrl.host());

            String  nonce = UUID.randomUUID().toString();
            String sdkVersion = "";
            String ChannelName = "";
            String oaid = "";
            String user_id = "";
            // Without a ReportEngine config, none of sdk_version, channel_name, oaid or user_id is
            // added, and the signature uses an empty channel. oaid needs user info, and user_id
            // also needs a user inside it.
            if (ReportEngine.getInstance().config != null) {
                sdkVersion = ReportEngine.getInstance().config.sdkVersion;
                ChannelName = ReportEngine.getInstance().config.channel;
                if(TextUtils.isEmpty(ChannelName)) {
                    // An empty configured channel falls back to the one ChannelUtils reads from
                    // the app context.
                    ChannelName = ChannelUtils.getChannel(AppContext.getContext());
                }
                newBuilder
                        .addQueryParameter("sdk_version", sdkVersion)
                        .addQueryParameter("channel_name", ChannelName);
                if(ReportEngine.getInstance().config.getUserInfo() != null) {
                    oaid = ReportEngine.getInstance().config.getUserInfo().getOaid();
                    newBuilder.addQueryParameter("oaid", oaid);
                    if(ReportEngine.getInstance().config.getUserInfo().getUser() != null) {
                        user_id = ReportEngine.getInstance().config.getUserInfo().getUser().getUserId();
                        newBuilder.addQueryParameter("user_id", user_id);
                    }
                }
            }
            newBuilder
                    .addQueryParameter("version_name", DeviceInfo.getVersionName())
                    .addQueryParameter("box_pkg_name", DeviceInfo.getPackageName())
                    .addQueryParameter("os_version", DeviceInfo.getOsVersion())
                    .addQueryParameter("network_type", NetworkUtils.getNetworkType(AppContext.getContext()))
                    .addQueryParameter("device_type", DeviceInfo.getBrand())
                    .addQueryParameter("session_id", DeviceInfo.getSessionId())
                    .addQueryParameter("et", et)
                    .addQueryParameter("nonce_str", nonce)
                    .addQueryParameter("sign", AesUtils.getSignature(path, et, nonce,ChannelName))
                    .addQueryParameter("sign_type", "1")
                    .addQueryParameter("device_brand", DeviceInfo.getBrand())
                    .addQueryParameter("device_model", DeviceInfo.getModel())
                    .addQueryParameter("device_make", DeviceInfo.getManufacturer())
                    .addQueryParameter("Latitude", "")
                    .addQueryParameter("Longitude", "")
                    .addQueryParameter("platform", "android")
                    .addQueryParameter("android_id", DeviceInfo.getAndroidId())
                    .addQueryParameter("device_id", DeviceInfo.getDeviceId())
                    .addQueryParameter("device_serial", DeviceInfo.getSerial())
                    .addQueryParameter("imei", DeviceInfo.getImei());

            // Rebuilding from the original request keeps its headers, including Content-Encoding
            // from GzipInterceptor, and its already compressed body.
            Request newRequest = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(newBuilder.build())
                    .build();
            Log.d("newHomeDebug", newBuilder.build().url() + "");
            return chain.proceed(newRequest);
        }
    }


    public final class GzipInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Bodyless requests and those already declaring an encoding pass through unchanged,
            // which keeps a body from being compressed twice.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // the compressed length is known only once written
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing flushes the remaining compressed data and writes the gzip trailer;
                    // without it the body would end truncated.
                    gzipSink.close();
                }
            };
        }
    }

    public class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // addHeader appends rather than replaces, so any of these names already on the request
            // ends up with two values.
            builder.addHeader("User-Agent", DeviceInfo.getUserAgent(AppContext.getContext()))
                    .addHeader("Accept-Charset", "UTF-8")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept", "*/*");
            Request request = builder.build();
            return chain.proceed(request);
        }
    }
}
