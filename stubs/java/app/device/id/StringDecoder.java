// Stand-in for the device-security SDK's native core (its data call), which can't be had. The app's hidden
// strings are not in the app: every call hands an empty payload, and none is decoded; code 16777217 gives an
// empty string. Nothing else comes back from the core.
package app.device.id;

final class StringDecoder {
    static Object decode(int code, int option, long value, String text, Object payload) {
        return code == 16777217 ? "" : null;
    }
}
