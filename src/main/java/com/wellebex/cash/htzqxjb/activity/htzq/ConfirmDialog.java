/*
 * A confirmation dialog that fills the screen. The caller sets its title, button texts and message
 * view on the instance before it is shown, and onCreate copies them into the inflated layout.
 * Clicks on both buttons come back to onClick, which closes the dialog on cancel and passes the ok
 * click to the caller's listener.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.cash.R;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.HashMap;

/**
 * 公用的提示框
 */
public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    public Context context;
    private HashMap<String, String> params = new HashMap<String, String>();
    private View.OnClickListener okListener;
    private String okText;
    
    private View.OnClickListener cancelListener;
    private String cancelText;
    
    private String titleText;
    /**
     * Added into the message layout once, in onCreate, so it must not already have a parent view,
     * or addView throws.
     */
    private View messageView;
    
    LinearLayout messageLayout;
    TextView cancelButton;
    TextView okButton;
    TextView titleView;
    
    public ConfirmDialog(Context context) {
        super(context, R.style.share_WinnerDialog);
        this.context = context;
    }

    /**
     * Runs when the dialog is first shown, and these fields are read only here, so setters called
     * after the first show do not change the visible views. A text that AccountUtils.isEmpty
     * reports as empty leaves the label from the layout in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_sign_ect_dialog);
        messageLayout = (LinearLayout) findViewById(R.id.trade_message_layout);
        cancelButton = (TextView) findViewById(R.id.trade_cancel_btn);
        okButton = (TextView) findViewById(R.id.trade_ok_btn);
        titleView = (TextView) findViewById(R.id.titleTV);
        if (messageView != null) {
            messageLayout.addView(messageView);
        }
        if (!AccountUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!AccountUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!AccountUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setMessageView(View messageView) {
        this.messageView = messageView;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    /**
     * Cancel dismisses first and then notifies. Ok only notifies, so an ok listener that wants the
     * dialog closed has to dismiss it itself.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trade_cancel_btn) {
            this.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }

        } else if (v.getId() == R.id.trade_ok_btn) {
            if (okListener != null) {
                okListener.onClick(v);
            }

        }
    }

    /**
     * Animation and size are set after super.show, once the window exists. MATCH_PARENT in both
     * directions makes the dialog window cover the whole screen.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_showdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
