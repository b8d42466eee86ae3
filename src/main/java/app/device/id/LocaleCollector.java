package app.device.id;

import java.util.Locale;

/**
 * Answers the core with the device's locale, as language_COUNTRY.
 */
final class LocaleCollector extends EventSender.BaseProbe {
    @Override
    public Object dispatch(int code, long value, String text, Object payload) {
        return Locale.getDefault().toString();
    }
}
