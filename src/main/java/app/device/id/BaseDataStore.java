package app.device.id;

/**
 * A key/value store for single values and lists of values.
 */
public abstract class BaseDataStore {
    public abstract void putValue(String key, String value);

    public abstract String getValue(String key);

    protected abstract void putValues(String key, String[] values);

    protected abstract String[] getValues(String key);
}
