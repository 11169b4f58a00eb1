package com.obrito.lib.core.file;

import android.content.Context;

import com.obrito.lib.core.CRHAppCore;

import java.io.File;

/**
 * Paths of the library's files under the app's own storage.
 */
public class FileManager {
    /** Path of name in the "photo" folder of the given storage; the folder is created when missing. */
    public static String getPhotoFile(DataType type, String name) {
        Context c = CRHAppCore.getApplication();
        File dir = new File(type == DataType.Cache ? c.getCacheDir() : c.getFilesDir(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }
}
