/*
 * Opens the system chooser with an ACTION_SEND intent for a single file. The builder collects the
 * activity, the file address and the chooser title, build copies them into final fields, and show
 * starts the chooser.
 */
package com.wellebex.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Shares a local file through the system chooser. */
public class ShareDialog {
    private final Activity activity;
    private final Uri fileUri;
    private final String title;

    private ShareDialog(ShareDialogBuilder builder) {
        activity = builder.activity;
        fileUri = builder.fileUri;
        title = builder.title;
    }

    public void show() {
        // With no activity or no file address, show returns without starting anything.
        if (activity == null || fileUri == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(activity.getContentResolver().getType(fileUri) != null
                ? activity.getContentResolver().getType(fileUri) : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Lets the receiving app read the content address it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private Uri fileUri;
        private String title;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        public ShareDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }
}
