/*
 * Checks each line against two LogFilter thresholds, one for the LogTarget and one for logcat,
 * where -1 disables that output. A line with an empty tag or message goes nowhere.
 */
package com.oplus.log;

import android.text.TextUtils;
import android.util.Log;

import com.oplus.log.filter.LogFilter;
import com.oplus.log.writer.LogTarget;

/**
 * Forwards a log line to the target when its level reaches the target threshold,
 * and to logcat when requested and its level reaches the logcat threshold.
 */
public final class LogPrinter extends LogFilter {
    private final LogTarget target;

    public LogPrinter(LogTarget target) {
        this.target = target;
    }

    @Override
    public final void print(String tag, String info, boolean printToLogcat, byte level) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
            return;
        }
        // A line passes when its level is at least the threshold: with targetLevel 3, level 4 is
        // written and level 2 is not.
        if (targetLevel() != -1 && level >= targetLevel()) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
                return;
            }
            if (target != null) {
                target.write(tag, info, level, targetOptions());
            }
        }
        if (!printToLogcat) {
            return;
        }
        // This threshold is checked separately, so a line can reach logcat even when the target
        // skipped it.
        if (logcatLevel() != -1 && level >= logcatLevel()) {
            // Levels 1 to 5 map to verbose, debug, info, warn and error; any other level is not
            // printed to logcat.
            if (level == 1) {
                Log.v(tag, info);
            } else if (level == 2) {
                Log.d(tag, info);
            } else if (level == 3) {
                Log.i(tag, info);
            } else if (level == 4) {
                Log.w(tag, info);
            } else if (level == 5) {
                Log.e(tag, info);
            }
        }
    }
}
