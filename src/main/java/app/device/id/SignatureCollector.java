/*
 * Reads the package's own signatures with the deprecated GET_SIGNATURES flag and hashes the bytes
 * of only the first one.
 */
package app.device.id;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Answers the core with the MD5 (hex) of the app's first signing certificate, or null when unsigned.
 */
final class SignatureCollector extends EventSender.BaseProbe {
    @Override
    public Object dispatch(int code, long value, String text, Object payload) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        // A missing context or a failed package lookup propagates as a Throwable to the caller of
        // dispatch.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
            // Each byte gives two lowercase hex digits, so the 16-byte digest yields 32
            // characters; the byte -1 becomes "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
