/*
 * Logs one request's URL, result code, elapsed time and log id, at info level on success or warn
 * level on failure; start must run first to set the URL and the clock.
 */
package app.device.id;

import android.os.SystemClock;
import android.util.Log;

final class RequestMonitor {
    private RequestMonitor() {
    }

    /** Times one request and logs its outcome. */
    static final class Timer2 {
        private String url;
        private long startTime;

        void start(String url) {
            this.url = url;
            this.startTime = SystemClock.elapsedRealtime();
        }

        void reportSuccess(String logId, int code) {
            Log.i("RequestMonitor", describe(logId, code));
        }

        void reportFailure(String logId, int code) {
            Log.w("RequestMonitor", "failed: " + describe(logId, code));
        }

        private String describe(String logId, int code) {
            // A timer that was never started reports 0 ms; one started at 1000 and reported at
            // 1250 gives 250.
            long elapsed = startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
            return url + " -> " + code + " in " + elapsed + " ms, log id " + logId;
        }
    }
}
