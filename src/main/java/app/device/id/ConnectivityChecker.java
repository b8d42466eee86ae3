/*
 * Reports whether there is a connected active network, returning false when no context is held,
 * when the active network lookup gives null, or when any step throws. The system service name and
 * both method names come from StringDecoder, and both methods are found and invoked through
 * reflection.
 */
package app.device.id;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

final class ConnectivityChecker extends ProbeRegistry.BaseProbe {

    @Override
    protected Object probe(int code, long number, String text, Object argument) {
        boolean connected = false;
        Context mContext = AppContextHolder.getInstance().getContext();
        if (mContext != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager)
                        mContext.getSystemService((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                Method getActiveNetworkInfo = cm.getClass().getDeclaredMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                getActiveNetworkInfo.setAccessible(true);
                NetworkInfo ni = (NetworkInfo) getActiveNetworkInfo.invoke(cm);
                // A null NetworkInfo means no active network, so the result stays false.
                if (ni != null) {
                    Method isConnected = ni.getClass().getDeclaredMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    isConnected.setAccessible(true);
                    connected = (boolean) isConnected.invoke(ni);
                }
            } catch (Throwable ignore) {
            }
        }
        // The empty catch absorbs any Throwable, so each failure path reaches this return with
        // false.
        return connected;
    }
}
