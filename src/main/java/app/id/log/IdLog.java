/*
 * Logs under the IDHelper tag. Errors are always logged, debug messages only while debugEnabled is
 * true, and error appends the exception's message after a colon.
 */
package app.id.log;

import android.util.Log;

public class IdLog {
    public static boolean debugEnabled;

    public static void errorMessage(String msg) {
        Log.e("IDHelper", msg);
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d("IDHelper", msg);
        }
    }

    public static void error(String msg, Exception e) {
        if (e.getMessage() != null) {
            msg += ":" + e.getMessage();
        }else {
            msg += ":" + e.getLocalizedMessage();
        }
        errorMessage(msg);
    }
}
