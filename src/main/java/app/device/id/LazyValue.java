/*
 * Creates its value on the first get and returns that same value afterwards, ignoring later
 * arguments; double-checked locking on the volatile field lets only one thread run create.
 */
package app.device.id;

public abstract class LazyValue<T>
{
    private volatile T value;

    protected abstract T create(final Object... p0);

    public final T get(final Object... array) {
        if (this.value == null) {
            synchronized (this) {
                // If create returns null the field stays null, so the next get calls create again.
                if (this.value == null) {
                    this.value = this.create(array);
                }
            }
        }
        return this.value;
    }
}
