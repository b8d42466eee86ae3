// Stand-in for the OPPO log SDK's core config; the core is not part of the app.
package com.oplus.log.core;

/**
 * Stand-in for the OPPO log SDK's core config, which the log core hands to its writers. The core is
 * not part of the app.
 */
public class CoreConfig {
}
