package com.oplus.log.extra;

/**
 * Supplies extra information for the log config.
 */
public interface ExtraInfoProvider {
}
