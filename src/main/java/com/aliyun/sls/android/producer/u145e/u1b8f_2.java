/*
 * Runs submitted tasks in the background on one shared cached thread pool, which reuses idle
 * threads.
 */
package com.aliyun.sls.android.producer.u145e;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class u1b8f_2 {
    private final static ExecutorService ᑞ = Executors.newCachedThreadPool();

    public static void ᑞ(Runnable task) {
        ᑞ.execute(task);
    }
}
