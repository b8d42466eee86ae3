/*
 * Declares paired register and unregister calls against an Android Context.
 */
package com.oplus.log.monitor;

import android.content.Context;

/**
 * Report receiver controller.
 */
public interface ReceiverController {
    void register(Context context);
    void unregister(Context context);
}
