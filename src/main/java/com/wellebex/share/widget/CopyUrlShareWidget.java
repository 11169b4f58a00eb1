/*
 * Puts the stored link on the system clipboard, using the title as the clip label, and shows a
 * toast whether or not the copy succeeds.
 */
package com.wellebex.share.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.wellebex.share.utils.ShareToast;

/** Copies the link to the clipboard. */
public class CopyUrlShareWidget extends BaseShareWidget {

    public CopyUrlShareWidget(String name, int channel) {
        super(name, channel);
    }

    public void share() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null or empty link, or a missing clipboard service, reports failure without touching
        // the clipboard. The context must already be set by init or setParams.
        if (TextUtils.isEmpty(url) || clipboard == null) {
            ShareToast.show(context, "没有可复制的链接");
            done(false);
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
        ShareToast.show(context, "链接已复制");
        done(true);
    }
}
