/*
 * Makes a string single-line and quote-free; null or empty input gives "".
 */
package app.device.id;

public class StringSanitizer {
    static {
        final String decode = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
    }

    public static String sanitize(String s) {
        if (s == null || s.length() <= 0) {
            s = "";
        } else {
            // Trims first, then replaces characters, e.g. "  it's\nok " becomes "it s ok".
            s = s.trim().replace('\'', ' ').replace('\"', ' ').replace('\r', ' ').replace('\n', ' ');
        }
        return s;
    }
}
