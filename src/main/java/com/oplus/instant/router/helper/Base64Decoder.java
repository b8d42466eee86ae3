/*
 * Decodes Base64 text with Android DEFAULT flags into a String in the platform charset.
 */
package com.oplus.instant.router.helper;

import android.util.Base64;

public class Base64Decoder {

    public static String decodeBase64(String sourceStr) {
        byte[] bytes = Base64.decode(sourceStr.getBytes(), Base64.DEFAULT);
        return new String(bytes);
    }

}
