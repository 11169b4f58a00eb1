/*
 * Thin wrappers over BitmapFactory and Bitmap.compress; the save method closes its stream in
 * finally whether or not compress succeeds.
 */
package com.obrito.record.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files.
 */
public class BitmapUtil {
    public static Bitmap getBitmapFromFile(File file) {
        // BitmapFactory returns null when the file is missing or not an image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Writes bitmap as PNG to path; false when there is no bitmap or the write fails. */
    public static boolean saveBitmapPNG(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality of 100 is ignored; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
