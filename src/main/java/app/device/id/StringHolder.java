/*
 * getValue returns whatever the shared UuidGenerator, used through the LazyValue interface, gives
 * from get on each call.
 */
package app.device.id;

public class StringHolder {

    private static LazyValue<String> source = new UuidGenerator();

    public static String getValue() {
        return source.get();
    }
}
