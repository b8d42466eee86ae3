// Stand-in for the device-registration SDK's (bdinstall) background worker, which can't be had.
package com.bytedance.bdinstall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class u11c9 {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "bdinstall");
        thread.setDaemon(true);
        return thread;
    });

    public static void ᛮ(Runnable task) {
        worker.execute(task);
    }
}
