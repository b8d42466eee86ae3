// Stand-in for the Aliyun SLS Android log producer's configuration (not served by a registry; the original
// is native). It keeps what the stand-in client uses: where to send (the app's string setting "sls_endpoint"
// points the endpoint at a log service on this machine), the packet limits, the timeouts and the
// credentials. The original's buffer, thread, clock, compression and persistence tuning has no part in the
// stand-in, which keeps logs in memory: those setters only accept their values.
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.u145e.u124b;

public class LogProducerConfig {
    String endpoint;
    String project;
    String logstore;
    String accessKeyId;
    String accessKeySecret;
    String securityToken;
    int packetLogCount = 1024;
    int packetTimeout = 3000;
    int connectTimeoutSec = 10;
    int sendTimeoutSec = 10;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore)
            throws LogProducerException {
        if (context == null || TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("context, endpoint, project and logstore are required");
        }
        u124b.ᑞ(context);
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    /** The log store's address: the "sls_endpoint" setting in place of the endpoint, when the app has it. */
    String url() {
        Context context = u124b.ᑞ();
        int setting = context.getResources().getIdentifier("sls_endpoint", "string", context.getPackageName());
        String base = setting != 0 ? context.getString(setting) : "https://" + project + "." + endpoint;
        return base + "/logstores/" + logstore + "/track";
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public void setPacketLogCount(int count) {
        packetLogCount = count;
    }

    public void setPacketTimeout(int millis) {
        packetTimeout = millis;
    }

    public void setConnectTimeoutSec(int seconds) {
        connectTimeoutSec = seconds;
    }

    public void setSendTimeoutSec(int seconds) {
        sendTimeoutSec = seconds;
    }

    public void setPacketLogBytes(int bytes) {
    }

    public void setMaxBufferLimit(int bytes) {
    }

    public void setSendThreadCount(int count) {
    }

    public void setDestroyFlusherWaitSec(int seconds) {
    }

    public void setDestroySenderWaitSec(int seconds) {
    }

    public void setCompressType(int type) {
    }

    public void setNtpTimeOffset(int seconds) {
    }

    public void setMaxLogDelayTime(int seconds) {
    }

    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
    }

    public void setCallbackFromSenderThread(boolean fromSenderThread) {
    }

    public void setPersistent(int persistent) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPersistentForceFlush(int forceFlush) {
    }

    public void setPersistentMaxFileCount(int count) {
    }

    public void setPersistentMaxFileSize(int bytes) {
    }

    public void setPersistentMaxLogCount(int count) {
    }
}
