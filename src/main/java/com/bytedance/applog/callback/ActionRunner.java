/*
 * Callback contract that is handed a no-argument Kotlin function returning Unit.
 */
package com.bytedance.applog.callback;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata
public interface ActionRunner {
    void execute(Function0<Unit> action);
}
