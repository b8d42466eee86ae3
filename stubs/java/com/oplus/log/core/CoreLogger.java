// Stand-in for the OPPO log SDK's core logger (its listener type); the core is not part of the app.
package com.oplus.log.core;

/**
 * Stand-in for the OPPO log SDK's core logger, of which the writers use only the listener type.
 * The core is not part of the app.
 */
public class CoreLogger {
    public interface Listener {
    }
}
