/*
 * Shows the risk text in the shared privacy-policy layout, scrolling inside its text view. Because
 * the dialog cannot be cancelled, its two buttons are the only exits.
 */
package com.wellebex.winner.center.dialog.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.base.CenterControlDialog;
import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;

/**
 * Risk disclosure shown on the first start (first_risk_time): agreeing records it and goes on to
 * the home popups; refusing leaves the app. It cannot be dismissed otherwise.
 */
public class RiskContentDialog extends CenterControlDialog {

    public RiskContentDialog(Context context, CenterControlDialogCallback callback) {
        super(context, callback);
    }

    @Override
    public void init() {
        setContentView(R.layout.center_popup_privacy_policy_view);
        setCancelable(false);
        TextView content = (TextView) findViewById(R.id.content_tv);
        content.setText(R.string.center_risk_content);
        // Without a movement method a TextView does not scroll, so long text would be cut off.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored as the string "false" before dismissing, so it is already
                // written when the dialog closes.
                ConfigManager2.getInstance().getLocalStorage().putString("first_risk_time", "false");
                dismiss();
            }
        });
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the app directly; the dialog is not dismissed and the flag stays
                // unrecorded.
                CommonUtils.exitApp();
            }
        });
    }
}
