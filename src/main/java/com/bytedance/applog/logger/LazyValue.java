package com.bytedance.applog.logger;

/** Creates its value once, on first access, with double-checked locking. */
public abstract class LazyValue<T> {
    private volatile T value;

    /**
     * Runs at most once unless it returns null, in which case the next get retries.
     */
    protected abstract T create(Object... params);

    public final T get(Object... params) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = create(params);
                }
            }
        }
        return this.value;
    }
}
