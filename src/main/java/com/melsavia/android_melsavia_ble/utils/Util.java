package com.melsavia.android_melsavia_ble.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers for the library's logs. Files go under Util.root, the folder set by the app (the
 * system temp folder until then).
 */
public class Util {

    public static String root = System.getProperty("java.io.tmpdir");

    /**
     * Appends the stream to dir/fileName under root, creating folders as needed. Returns the file,
     * or null when writing fails.
     */
    public static File write2SDFromInput(String dir, String fileName, InputStream input) {
        File folder = new File(root, dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file, true)) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            Log.w("Util", "write " + file + " failed", e);
            return null;
        }
    }

    public static InputStream StringTOInputStream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
