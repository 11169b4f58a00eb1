/*
 * A result dialog showing a success or failure icon, an optional title, an info line styled by the
 * result, and up to two buttons. The Builder collects values, and build copies them into the
 * dialog's package-private fields. Views are filled from those fields in onCreate, so the fields
 * must be set before the first show. show sets the window width to 280dp after the base show,
 * which has already run onCreate.
 */
package com.wellebex.widget.dialog.entrustresultdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.widget.R;
import com.wellebex.widget.util.ViewUtils;

public class EntrustResultDialog extends Dialog {
    boolean success;
    /**
     * Default for a dialog made directly with the constructor. The Builder's default is true, so
     * build gives a cancelable dialog unless setCancelable2(false) is called.
     */
    boolean cancelable = false;
    String title = "";
    String info = "";
    String leftText = "";
    String rightText = "";
    OnResultClickListener leftListener = null;
    OnResultClickListener rightListener = null;

    public EntrustResultDialog(@NonNull Context context) {
        super(context, R.style.widget_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_entrust_result);
        initViews();
    }

    private void initViews() {
        ImageView resultImg = (ImageView) findViewById(R.id.entrust_result_img);
        TextView titleView = (TextView) findViewById(R.id.entrust_result_title);
        TextView infoView = (TextView) findViewById(R.id.entrust_result_info);
        TextView leftView = (TextView) findViewById(R.id.entrust_left);
        TextView rightView = (TextView) findViewById(R.id.entrust_right);
        // The icon depends only on success; the text views below are hidden when their string is
        // null or empty.
        resultImg.setImageResource(success ? R.mipmap.widget_entrust_success : R.mipmap.widget_entrust_mistake);
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
        if (infoView != null) {
            if (TextUtils.isEmpty(info)) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);
                // The background and text colour switch together with success, so the info line
                // reflects the result.
                if (success) {
                    infoView.setBackgroundResource(R.color.widget_f2f2f2);
                    infoView.setTextColor(getContext().getResources().getColor(R.color.widget_444444));
                } else {
                    infoView.setBackgroundResource(R.color.widget_fde8e8);
                    infoView.setTextColor(getContext().getResources().getColor(R.color.widget_f24957));
                }
                infoView.setText(info);
            }
        }
        if (leftView != null) {
            if (TextUtils.isEmpty(leftText)) {
                leftView.setVisibility(View.GONE);
            } else {
                leftView.setText(leftText);
                // The listener runs first, and the dialog is dismissed in every case, with or
                // without a listener.
                leftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (leftListener != null) {
                            leftListener.OnClick(EntrustResultDialog.this);
                        }
                        dismiss();
                    }
                });
            }
        }
        if (rightView != null) {
            if (TextUtils.isEmpty(rightText)) {
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setText(rightText);
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rightListener != null) {
                            rightListener.OnClick(EntrustResultDialog.this);
                        }
                        dismiss();
                    }
                });
            }
        }

        // Set during onCreate, so these take the cancelable value held when the dialog is first
        // shown.
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call. Only the width is changed afterwards, e.g.
        // 280dp at density 2.0 gives 560px, and the height stays as the style set it.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewUtils.dpToPx(getContext(), 280);
            window.setAttributes(layoutParams);
        }
    }

    public static class Builder {
        Context context;
        boolean success;
        boolean cancelable = true;
        String title = "";
        String info = "";
        String leftText = "";
        String rightText = "";
        OnResultClickListener leftListener = null;
        OnResultClickListener rightListener = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        /**
         * One flag controls both back-press cancelling and outside-touch cancelling on the built
         * dialog.
         */
        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setLeftButton(String leftText, OnResultClickListener leftListener) {
            this.leftText = leftText;
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightButton(String rightText, OnResultClickListener rightListener) {
            this.rightText = rightText;
            this.rightListener = rightListener;
            return this;
        }

        /**
         * Each call creates a new dialog, stores it in the dialog field that applyTo writes into,
         * and returns it; an earlier dialog is no longer referenced by the Builder.
         */
        public EntrustResultDialog build() {
            dialog = new EntrustResultDialog(context);
            applyTo();
            return dialog;
        }

        private EntrustResultDialog dialog;

        /**
         * Must run after dialog is assigned. It copies values only; the views are filled later in
         * onCreate.
         */
        void applyTo() {
            dialog.success = success;
            dialog.cancelable = cancelable;
            dialog.title = title;
            dialog.info = info;
            dialog.leftText = leftText;
            dialog.leftListener = leftListener;
            dialog.rightText = rightText;
            dialog.rightListener = rightListener;
        }

    }

    public interface OnResultClickListener {
        /**
         * Receives the dialog while it is still showing, before the click handler dismisses it.
         */
        void OnClick(Dialog dialog);
    }
}
