// Stand-in for the Aliyun SLS Android log producer's client (not served by a registry; the original is
// native). It gathers logs into packets and POSTs each packet as JSON ({"__logs__": [...]}) to the
// configured log store with the current credentials: at once on a flush, when a packet is full, or after
// the packet timeout. The result goes to the callback; a refused packet is kept and sent again after the
// packet timeout, except one the service calls invalid, which is dropped. A destroyed client sends what is
// pending once more and takes no more logs.
package com.aliyun.sls.android.producer;

import com.aliyun.sls.android.producer.u145e.u1b8f_2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogProducerClient {
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "log-producer-timer");
        thread.setDaemon(true);
        return thread;
    });

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Log> packet = new ArrayList<>();
    private boolean sendScheduled;
    private volatile boolean destroyed;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is required");
        }
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public LogProducerResult addLog(Log log, int flush) {
        if (log == null || destroyed) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        synchronized (packet) {
            packet.add(log);
            if (flush != 0 || packet.size() >= config.packetLogCount) {
                u1b8f_2.ᑞ(this::send);
            } else {
                scheduleSend();
            }
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    private void scheduleSend() {
        if (!sendScheduled) {
            sendScheduled = true;
            timer.schedule(() -> u1b8f_2.ᑞ(this::send), config.packetTimeout, TimeUnit.MILLISECONDS);
        }
    }

    private void send() {
        List<Log> logs;
        synchronized (packet) {
            sendScheduled = false;
            if (packet.isEmpty()) {
                return;
            }
            logs = new ArrayList<>(packet);
            packet.clear();
        }
        byte[] body;
        try {
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                array.put(new JSONObject(log.getContent()));
            }
            body = new JSONObject().put("__logs__", array).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            report(LogProducerResult.LOG_PRODUCER_INVALID, null, e.toString(), 0);
            return;
        }
        LogProducerResult result;
        String reqId = null;
        String message;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.url()).openConnection();
            connection.setConnectTimeout(config.connectTimeoutSec * 1000);
            connection.setReadTimeout(config.sendTimeoutSec * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("x-log-project", config.project);
            if (config.accessKeyId != null) {
                // Only the key id goes into this header and the access key secret is never used,
                // whereas the SDK signs each request with the secret.
                connection.setRequestProperty("Authorization", "LOG " + config.accessKeyId);
            }
            if (config.securityToken != null) {
                connection.setRequestProperty("x-acs-security-token", config.securityToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            reqId = connection.getHeaderField("x-log-requestid");
            message = connection.getResponseMessage();
            connection.disconnect();
            result = status == 200 ? LogProducerResult.LOG_PRODUCER_OK
                    : status == 401 || status == 403 ? LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                    : status == 400 ? LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID
                    : LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR;
        } catch (IOException e) {
            result = LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
            message = e.toString();
        }
        if (!destroyed && result != LogProducerResult.LOG_PRODUCER_OK && result != LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID) {
            synchronized (packet) {
                packet.addAll(0, logs);
                scheduleSend();
            }
        }
        report(result, reqId, message, body.length);
    }

    public void destroyLogProducer() {
        destroyed = true;
        u1b8f_2.ᑞ(this::send);
    }

    private void report(LogProducerResult result, String reqId, String message, int bytes) {
        if (callback != null) {
            // Both byte counts are the same uncompressed body length here, while the SDK
            // compresses each packet and reports the compressed size apart.
            callback.onCall(result.code, reqId, message, bytes, bytes);
        }
    }
}
