/*
 * Provides two stream helpers: writing a Bitmap to a file as full-quality JPEG, and copying one
 * stream into another. The save creates the folder if needed, overwrites any existing file of the
 * same name, and closes its stream even when compression throws.
 */
package me.iwf.photopicker.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Writes bitmap as a JPEG named fileName into dirPath; returns its path, or null on failure.
     */
    public static String saveFilterBitmapToLocal(String dirPath, Bitmap bitmap, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // Reads in 8 KB chunks until read returns -1; neither stream is closed here, so the caller
        // owns both.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
