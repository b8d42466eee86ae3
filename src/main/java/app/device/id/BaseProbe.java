package app.device.id;

/**
 * The core's handler base for handlers that answer through {@link #invoke}.
 */
abstract class BaseProbe extends EventSender.BaseProbe {
    @Override
    public Object dispatch(int code, long value, String text, Object payload) throws Throwable {
        return invoke(code, value, text, payload);
    }

    public abstract Object invoke(int code, long value, String text, Object payload) throws Throwable;
}
