/*
 * Shows a non-cancelable follow-up notice after the user declines the privacy policy. Its tips
 * text comes from preferences, and it has the same clickable keywords and agreement links as
 * PrivacyPolicyDialog. Its only button reopens the parent policy dialog that created it, returning
 * the user to the choice.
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

public class PrivacyPolicyTipsDialog extends Dialog {
    private TextView tipsContentView;
    private Context context;
    private PrivacyPolicyDialog parentDialog;
    private PrivacyPolicyDialogCallback callback;

    public PrivacyPolicyTipsDialog(Context context, PrivacyPolicyDialog parentDialog, PrivacyPolicyDialogCallback callback, int theme) {
        super(context, theme);
        this.context = context;
        this.parentDialog = parentDialog;
        this.callback = callback;
        initView();
    }

    public void initView() {
        setContentView(R.layout.center_popup_privacy_policy_tips_view);
        // Back and outside taps are disabled, so the OK button is the only way out.
        setCancelable(false);
        tipsContentView = (TextView) findViewById(R.id.tips_content_tv);
        String info = ConfigManager2.getInstance().getPreferences().getString("privacy_policy_tips");
        info = info.replace("", "\n");
        tipsContentView.setText(info);
        tipsContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Uses the same ;-separated keyword preference as the parent dialog, so both highlight the
        // same words.
        final String[] keyWords = ConfigManager2.getInstance().getPreferences().getString("privacy_policy_keyword").split(";");
        // Index 0 opens the privacy agreement and any other index the service agreement, matching
        // PrivacyPolicyDialog.
        new ClickTextUtil(tipsContentView, tipsContentView.getText().toString(), keyWords, context.getResources().getColor(R.color.common_light_blue), new ClickTextUtil.TextClickListener() {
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
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent is shown before this dialog is dismissed, bringing back the agree or
                // decline choice; no callback method is called here.
                parentDialog.show();
                dismiss();
            }
        });
    }
}
