/*
 * Shows an agreement page in a WebView inside a dialog that can't be cancelled, with a check box
 * that controls whether the confirm button works. The caller passes a callback at construction and
 * then calls loadAgreement with a URL. Cancel dismisses first and then notifies the callback;
 * confirm notifies first and then dismisses.
 */
package com.wellebex.hk.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.hk.R;

public class SignDialog extends Dialog {

    private Context context;
    private WebView webView;
    private CheckBox agreeCheckBox;
    private TextView okButton;
    private SignDialogCallBack callback;

    public SignDialog(Context context, SignDialogCallBack callBack, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.callback = callBack;
        initViews();
    }


    /**
     * Runs from the constructor, so every id looked up here must exist in the layout, or the
     * listener setup below fails on a null view.
     */
    public void initViews() {
        setContentView(R.layout.hk_sign_dialog_layout);
        // The back key and outside taps don't close the dialog, so the user has to press one of
        // the two buttons.
        setCancelable(false);
        webView = (WebView) findViewById(R.id.content_tv);
        agreeCheckBox = (CheckBox) findViewById(R.id.read_agreement_cb);
        okButton = (TextView) findViewById(R.id.ok_btn);
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) callback.cancle();
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking enables confirm and switches its text to the highlight color; unticking
                // disables and greys it, so submit can only run while the box is ticked.
                if (isChecked) {
                    okButton.setEnabled(true);
                    okButton.setTextColor(context.getResources().getColor(R.color.common_f24957));
                } else {
                    okButton.setEnabled(false);
                    okButton.setTextColor(context.getResources().getColor(R.color.common_9b9b9b));
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.submit();
                dismiss();
            }
        });
    }


    /**
     * A null or empty URL is ignored, and the WebView keeps whatever it already showed.
     */
    public void loadAgreement(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }


}
