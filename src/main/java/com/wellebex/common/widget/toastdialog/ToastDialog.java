/*
 * Full-screen message dialog with an image button that closes on tap or automatically when a
 * CountDownTimer runs out. The countdown starts in show and is cancelled in dismiss, so after a
 * tap the callback gets only onOkClick, while a timeout dismisses and then calls onDismiss. The
 * two constructors differ in theme and duration.
 */
package com.wellebex.common.widget.toastdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.R;

/**
 * 带Ok按钮的Toast Dialog
 */
public class ToastDialog extends Dialog implements View.OnClickListener {

    public Context context;

    private int imageResId;

    //文字提示
    private String toastMessage;

    public TextView toastMessageTV;

    public ImageView okBtn;

    private CountDownTimer timer; //主动释放

    private ToastDialogCallBack callBack;//回调函数


    public ToastDialog(Context context, String toastMessage, int imageResId, final ToastDialogCallBack callBack) {
        super(context, R.style.ToastDialog);

        this.context = context;

        this.toastMessage = toastMessage;

        this.imageResId = imageResId;

        this.callBack = callBack;

        // Fixed 3000 ms total; onTick is empty, so the 1000 ms interval affects only the timer's
        // own scheduling.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
                if (callBack != null) {
                    callBack.onDismiss();
                }
            }
        };
    }

    public ToastDialog(Context context, String toastMessage, int imageResId, long l, final ToastDialogCallBack callBack) {
        super(context, R.style.share_WinnerDialog);
        this.context = context;

        this.toastMessage = toastMessage;

        this.imageResId = imageResId;

        this.callBack = callBack;
        // Duration comes from l in milliseconds, so 1500 closes the dialog after 1.5 s; this
        // variant also uses the share_WinnerDialog theme instead of ToastDialog.
        timer = new CountDownTimer(l, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
                if (callBack != null) {
                    callBack.onDismiss();
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_toast_dialog);

        okBtn = (ImageView) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);

        // The caller-supplied resource becomes the OK button's image.
        okBtn.setImageResource(imageResId);

        toastMessageTV = (TextView) findViewById(R.id.toast_message);
        toastMessageTV.setText(toastMessage);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            dismiss();
            if (callBack != null) {
                callBack.onOkClick();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        timer.start();
        Window window = getWindow();
        // The animation and full-screen layout are applied after super.show, once the window is
        // showing.
        window.setWindowAnimations(R.style.share_showdialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // Cancelling here stops a pending onFinish from calling dismiss and onDismiss again after
        // a manual close.
        timer.cancel();
        super.dismiss();
    }
}
