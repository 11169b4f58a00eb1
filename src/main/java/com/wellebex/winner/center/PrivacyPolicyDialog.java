/*
 * Shows a non-cancelable privacy policy dialog whose text and clickable keywords come from
 * preferences, and reports the user's choice through PrivacyPolicyDialogCallback. Tapping a
 * highlighted keyword opens the privacy or service agreement page, using a URL from the server
 * config. Declining swaps this dialog for a PrivacyPolicyTipsDialog that keeps a reference back
 * here, so it can show this one again. Agreeing records the choice in local storage and reports
 * it.
 */
package com.wellebex.winner.center;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;

public class PrivacyPolicyDialog extends Dialog {
    private TextView contentView;
    private Context context;
    private TextView okButton;
    private PrivacyPolicyDialogCallback callback;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyDialogCallback callback, int theme) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        initView();
    }

    public void initView() {
        setContentView(R.layout.center_popup_privacy_policy_view);
        // Back and outside taps are disabled, so the user must press one of the two buttons.
        setCancelable(false);
        contentView = (TextView) findViewById(R.id.content_tv);
        String info = ConfigManager2.getInstance().getPreferences().getString("privacy_policy");
        // Keywords are a ;-separated preference; for example, "A;B" gives two entries.
        final String[] keyWords = ConfigManager2.getInstance().getPreferences().getString("privacy_policy_keyword").split(";");
        info = info.replace("", "\n");
        contentView.setText(info);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        okButton = (TextView) findViewById(R.id.ok_btn);
        // ClickTextUtil highlights the keywords in the shown text. Listener index 0 opens the
        // privacy agreement URL and any other index opens the service agreement URL, both in a
        // page with an empty title.
        new ClickTextUtil(contentView, contentView.getText().toString(), keyWords, context.getResources().getColor(R.color.common_light_blue), new ClickTextUtil.TextClickListener() {
            @Override
            public void onClick(View view, int i) {
                if (i == 0) {
                    String url = ConfigManager2.getInstance().getServerConfig().getUrl("privacy_agreement");
                    Intent dIntent = new Intent();
                    dIntent.putExtra("title_name", "");
                    dIntent.putExtra("no_title", false);
                    dIntent.putExtra("url", url);
                    ActivityNavigator.startPageWithIntent(context, "", dIntent);
                } else {
                    Intent dIntent = new Intent();
                    dIntent.putExtra("title_name", "");
                    dIntent.putExtra("no_title", false);
                    dIntent.putExtra("url", ConfigManager2.getInstance().getServerConfig().getUrl("service_agreement"));
                    ActivityNavigator.startPageWithIntent(context, "", dIntent);
                }
            }
        }).highlightKeywords();
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tips dialog gets this dialog as its parent so its OK button can reopen it.
                // It is shown before this one is dismissed, and it is handed to the callback.
                PrivacyPolicyTipsDialog tipsDialog = new PrivacyPolicyTipsDialog(context, PrivacyPolicyDialog.this, callback, R.style.center_privacy_policy_dialog);
                tipsDialog.show();
                callback.doDisagreement(tipsDialog);
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigManager2.getInstance().getLocalStorage().putString("", "false");
                // The key_ystk_new value is written before doAgreement runs, and the dialog closes
                // after the callback returns.
                ConfigManager2.getInstance().getLocalStorage().putString("key_ystk_new", "false");
                if (null != callback)
                    callback.doAgreement();
                dismiss();
            }
        });
    }
}
