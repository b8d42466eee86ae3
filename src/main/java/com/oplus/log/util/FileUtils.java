/*
 * Small static helpers for the logging code: creating a directory or an empty file by path, and
 * reading a whole file into memory. Each returns null instead of throwing when the filesystem
 * operation fails.
 */
package com.oplus.log.util;

import com.oplus.log.LogConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {


    /**
     * An existing path is returned as it is; only a failed mkdirs yields null, and mkdirs also
     * creates any missing parent folders.
     */
    public static File ensureDir(String folder) {
        File dir = new File(folder);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    public static byte[] readBytes(File logFile) {
        InputStream inStream;
        try {
            inStream = new FileInputStream(logFile);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks, so a 2500-byte file takes three reads of 1024, 1024 and
            // 452 bytes before read returns -1.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }

            inStream.close();
            outStream.close();

            return outStream.toByteArray();
        } catch (FileNotFoundException e) {
            if (LogConfig.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (LogConfig.isDebug()) {
                e.printStackTrace();
            }
        }

        // Reached only when opening or reading failed; the exception is printed in debug mode
        // only.
        return null;
    }

    public static File createFile(String pathname) {
        File ret = new File(pathname);
        if (!ret.exists()) {
            try {
                // The boolean result is not checked, so the File is returned as long as no
                // IOException occurs. createNewFile throws IOException when the parent directory
                // does not exist, which makes the method return null.
                ret.createNewFile();
            } catch (IOException e) {
                ret = null;
            }
        }
        return ret;
    }


}
