package com.aliyun.sls.android.producer.u145e;

import android.content.Context;

public final class u124b {
    private static Context ᑞ;

    /**
     * 获取 {@link Context} 实例，此方法无需传入 {@link Context} 实例;
     * 内部已实现。
     */
    public static Context ᑞ() {
        // Resolved by reflection on first use. A null result is not cached, so the next call tries
        // again.
        if (null == ᑞ) {
            ᑞ = u145e_2.ᑞ();
        }
        return ᑞ;
    }

    /**
     * 设置 {@link Context} 实例，若外部已获取到全局 {@link Context} 实例，
     * 可通过此方法对 {@link Context} 实例进行赋值，以免内部进行反射。
     * 也可避免直接调用 {@link #ᑞ()} 方法而出现预期之外的 null 值。
     */
    public static void ᑞ(Context appContext) {
        // Only the application context is kept. Null clears it, so the next get falls back to
        // reflection.
        u124b.ᑞ = appContext == null ? null : appContext.getApplicationContext();
    }
}
