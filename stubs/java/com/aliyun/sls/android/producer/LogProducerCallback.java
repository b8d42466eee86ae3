// Stand-in for the Aliyun SLS Android log producer's send callback (not served by a registry).
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
