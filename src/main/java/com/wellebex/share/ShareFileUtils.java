package com.wellebex.share;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/** A content address other apps may read for a local file (the app's file provider from Android 7). */
public class ShareFileUtils {

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".winnerfileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
