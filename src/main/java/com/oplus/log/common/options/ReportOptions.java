package com.oplus.log.common.options;

/**
 * Options for sending a report record.
 */
public final class ReportOptions {
}
