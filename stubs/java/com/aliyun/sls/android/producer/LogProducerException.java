// Stand-in for the Aliyun SLS Android log producer's exception (not served by a registry).
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
