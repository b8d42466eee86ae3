/*
 * Routes probe dispatches to HTTP operations. dispatch first checks that the process holds every
 * permission in a one-entry list. It then picks download, post or get by opcode, taking the URL
 * from text and the other arguments from an Object[] payload. Opcodes it doesn't handle go to the
 * parent probe's dispatch. Subclasses supply the three transfers and can use the closeQuietly
 * helpers to close streams without throwing IOException.
 */
package app.device.id;

import android.content.Context;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class HttpClientBase extends EventSender.BaseProbe {

    @Override
    public Object dispatch(int opcode, int option, long value, String text, Object payload) throws Throwable {
        boolean hasAllPermissions = false;

        String[] names = new String[]{((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))};

        // Requests are only made when every required permission is granted.
        try {
            boolean allGranted = true;
            Context context = AppContextHolder.getInstance().getContext();

            for (String permission : names) {
                // checkPermission returns 0 (PERMISSION_GRANTED) when granted; any other result
                // marks the list as not fully granted and stops the loop.
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != 0) {
                    allGranted = false;
                    break;
                }
            }
            hasAllPermissions = allGranted;
        } catch (Throwable ignored) {
        }

        // A missing permission, or any throwable during the check, returns null here, before the
        // opcode switch, so even unhandled opcodes never reach the parent dispatch.
        if (!hasAllPermissions)
            return null;

        switch (opcode) {
            case 196611:
                String url = text;
                // payload must be an Object[] holding the save path at index 0 and the auth key at
                // index 1.
                return download(url, (String) ((Object[]) payload)[0], (String) ((Object[]) payload)[1]);

            case 196609:
                String url2 = text;
                // payload holds the body bytes at index 0, extra info at 1 and the auth key at 2.
                return post(url2, (byte[]) ((Object[]) payload)[0], (String) ((Object[]) payload)[1], (String) ((Object[]) payload)[2]);

            case 196610:
                String url3 = text;
                // payload holds extra info at index 0 and the auth key at 1.
                return get(url3, (String) ((Object[]) payload)[0], (String) ((Object[]) payload)[1]);
        }
        return super.dispatch(opcode, option, value, text, payload);
    }

    public abstract Object[] get(String url, String extraInfo, String authKey);

    public abstract Object[] post(String url, byte[] data, String extraInfo, String authKey);

    public abstract Object[] download(String url, String saveToPathName, String authKey);

    /**
     * A null stream is skipped, and a failing close is swallowed so that cleanup in a finally
     * block cannot throw.
     */
    protected void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }

    protected void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
                String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }
}
