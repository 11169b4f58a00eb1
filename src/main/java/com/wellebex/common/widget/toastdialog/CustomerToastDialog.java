/*
 * Text-only dialog used like a toast that closes itself two seconds after each show. The message
 * can be set before or after creation: onCreate applies it when non-blank, and show reapplies it
 * once the view exists, so a changed message appears on the next show.
 */
package com.wellebex.common.widget.toastdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义文字Toast Dialog
 */
public class CustomerToastDialog extends Dialog {
    private String toastMessage;

    private TextView toastMessageTV;


    public CustomerToastDialog(Context context) {
        super(context, R.style.share_WinnerDialog);
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_customer_toast_dialog);
        // A dim amount of zero leaves the screen behind the dialog undarkened, as with a toast.
        getWindow().setDimAmount(0.0f);
        toastMessageTV = (TextView) findViewById(R.id.toast_message);
        if (!CommonUtils.isBlank(toastMessage)) {
            toastMessageTV.setText(toastMessage);
        }

    }

    @Override
    public void show() {
        if (toastMessageTV != null) {
            toastMessageTV.setText(toastMessage);
        }
        super.show();
        //主动释放
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dismiss(); // when the task active then close the dialog
                t.cancel(); // also stop the timer thread
            }
        }, 2000); // after 2 second (or 2000 miliseconds), the task will be active.

    }
}
