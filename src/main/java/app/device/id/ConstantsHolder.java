/*
 * Holds one string that StringDecoder produces once, when the class loads; getConstant returns it
 * unchanged.
 */
package app.device.id;

public class ConstantsHolder {

    private static final String constant;

    static {
        constant = ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    public static String getConstant() {
        return constant;
    }
}
