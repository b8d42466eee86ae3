/*
 * Stores the context that the probes read from AppContextHolder and logs the app id; this must run
 * before any probe is used.
 */
package app.device.id;

import android.content.Context;
import android.util.Log;

final class SdkInitializer {
    private SdkInitializer() {
    }

    static void init(Context context, String appId) {
        AppContextHolder.getInstance().setContext(context);
        Log.i("SdkInitializer", "security SDK started for " + appId);
    }
}
