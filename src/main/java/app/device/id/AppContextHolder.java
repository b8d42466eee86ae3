/*
 * Holds one process-wide Context in an eagerly created singleton; setContext stores it, and
 * readers such as the probes get null until it has been called.
 */
package app.device.id;

import android.content.Context;

public final class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private volatile Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
