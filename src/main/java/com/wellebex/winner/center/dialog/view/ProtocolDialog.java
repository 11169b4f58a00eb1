/*
 * Builds the agreement view: a web page of the agreement fills the space above a row of two equal
 * buttons. Because the dialog cannot be cancelled, those buttons are the only way out of it.
 */
package com.wellebex.winner.center.dialog.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.center.dialog.base.CenterControlDialog;
import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;
import com.wellebex.winner.center.dialog.utils.HomeDialogHelper;

/**
 * The user agreement, shown again whenever its file changed: agreeing closes it (the caller then
 * records the file's version); refusing leaves the app.
 */
public class ProtocolDialog extends CenterControlDialog {

    public ProtocolDialog(Context context, CenterControlDialogCallback callback) {
        super(context, callback);
    }

    @Override
    public void init() {
        // The back key and outside touches do not close it, so the user must answer.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(context);
        webView.loadUrl(HomeDialogHelper.getProtocolUrl());
        // Zero height with weight 1 lets the page take all the height the button row leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        // Zero width and equal weights split the row in half, with refusing on the left and
        // agreeing on the right.
        buttons.addView(button("不同意", false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button("同意", true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(String text, final boolean agree) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only dismisses; refusing ends the app without closing the dialog first.
                if (agree) {
                    dismiss();
                } else {
                    CommonUtils.exitApp();
                }
            }
        });
        return button;
    }
}
