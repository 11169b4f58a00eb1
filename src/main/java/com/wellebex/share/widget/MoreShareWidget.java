/*
 * Builds one ACTION_SEND intent from the stored content and opens it through a chooser titled with
 * the widget's name. An image share first saves the picture into the device's media store to get
 * an address for it. Any other type, or a missing or recycled picture, falls back to text.
 */
package com.wellebex.share.widget;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/** Hands the content to the system share chooser (picture as image, else title, text and link as text). */
public class MoreShareWidget extends BaseShareWidget {

    public MoreShareWidget(String name, int channel) {
        super(name, channel);
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A recycled bitmap cannot be saved, so it takes the text path.
        if ("image".equals(type) && thumbnail != null && !thumbnail.isRecycled()) {
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), thumbnail, title, content);
            if (path == null) {
                done(false);
                return;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        } else {
            StringBuilder text = new StringBuilder();
            // Joins the non-empty parts with newlines: content "Hi" and url "x" give "Hi\nx"; a
            // url alone gives "x".
            for (String part : new String[]{content, url}) {
                if (!TextUtils.isEmpty(part)) text.append(text.length() > 0 ? "\n" : "").append(part);
            }
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        Intent chooser = Intent.createChooser(intent, name);
        // The stored context may not be an activity, and starting an activity from a non-activity
        // context needs a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        // Success here means only that the chooser was opened, not that the user completed the
        // share.
        done(true);
    }
}
