/*
 * bitmaptoString writes bare Base64 with no data: prefix, and imgFromBase64 reads text with or
 * without one, so its output round-trips.
 */
package com.obrito.record.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps to and from base64 PNG text; a "data:image/...;base64," prefix is accepted.
 */
public class ImageUtil {
    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line, with no line breaks inserted.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap imgFromBase64(String base64) {
        int comma = base64.indexOf("base64,");
        // Everything up to and including "base64," is cut off, 7 characters past the match, so
        // "data:image/png;base64,AAAA" decodes "AAAA"; text that is not valid Base64 makes decode
        // throw, and bytes that are not an image give null.
        byte[] bytes = Base64.decode(comma >= 0 ? base64.substring(comma + 7) : base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
