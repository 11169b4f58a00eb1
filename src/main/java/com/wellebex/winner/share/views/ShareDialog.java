/*
 * Builds a bottom sheet of two equal-width buttons in the constructor. Each click reads the
 * current ShareContent, passes its title, digest and link to WechatShareManager, then closes the
 * dialog. setShareContent may therefore be called at any time before the click.
 */
package com.wellebex.winner.share.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.share.WechatShareManager;

/** Choice between sharing a ShareContent to a WeChat chat or to the moments. */
public class ShareDialog extends android.app.Dialog {

    private final Activity activity;
    private ShareContent shareContent;

    public ShareDialog(Activity activity, int iconRes) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setBackgroundColor(Color.WHITE);
        content.addView(button("微信", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(button("朋友圈", true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setContentView(content);
        // Guards against a null window; otherwise it pins the sheet to the bottom at full width.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String label, final boolean moments) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        // Padding of 40 above and below sets the button height; the values are raw pixels, not dp.
        button.setPadding(0, 40, 0, 40);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no content set, a click only closes the dialog.
                if (shareContent != null) {
                    WechatShareManager manager = WechatShareManager.getInstance();
                    // The moments button goes to shareToFriend and the chat button to
                    // shareToWechat.
                    if (moments) {
                        manager.shareToFriend(activity, shareContent.getTitle(), shareContent.getDigest(), shareContent.getUrl());
                    } else {
                        manager.shareToWechat(activity, shareContent.getTitle(), shareContent.getDigest(), shareContent.getUrl());
                    }
                }
                dismiss();
            }
        });
        return button;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }
}
