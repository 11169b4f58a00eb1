/*
 * Alert dialog that blocks its caller until a button is pressed, then returns a value built by the
 * subclass. showAndWait shows the dialog and runs a nested Looper.loop. The button listener stores
 * buildResult's value, dismisses the dialog and sends a message whose handler throws. That
 * exception unwinds the nested loop, so showAndWait returns the stored result. The public show is
 * empty, so showAndWait is the only way this class displays the dialog.
 */
package com.wellebex.winner.trade.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BlockingAlertDialog extends AlertDialog {

    private Handler handler;
    private Object result;
    private boolean dismissing = false;

    public BlockingAlertDialog(Context context) {
        super(context);
        // Not cancelable, so the dialog can only close through a button, which is the path that
        // sends the message ending the wait.
        setCancelable(false);
    }

    /**
     * Shared by every button added through setButtonType. The result is stored before the message
     * is sent because the nested loop exits as soon as the handler runs.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            result = null;
            result = buildResult(which);
            dismiss();
            Message m = handler.obtainMessage();
            handler.sendMessage(m);
        }
    };

    protected abstract Object buildResult(int which);

    /**
     * Only the three standard button constants add a button; any other value adds nothing.
     */
    public void setButtonType(int buttonType) {
        switch (buttonType) {
            case DialogInterface.BUTTON_POSITIVE:
                setButton(DialogInterface.BUTTON_POSITIVE, "确定", buttonListener);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                setButton(DialogInterface.BUTTON_NEGATIVE, "返回", buttonListener);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                setButton(DialogInterface.BUTTON_NEUTRAL, "取消", buttonListener);
                break;
        }
    }

    public Object showAndWait() {
        runModalLoop();
        return result;
    }

    /**
     * The dismissing flag makes a showing dialog close once before it is shown again; dismiss
     * clears the flag for the next call.
     */
    private void runModalLoop() {
        if (!dismissing) {
            dismissing = true;
            super.dismiss();
        }
        // The no-argument Handler binds to the calling thread's looper, and the exception it
        // throws escapes Looper.loop to the catch below.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                throw new RuntimeException();
            }
        };
        super.show();
        // the handler's exception ends the nested loop once a button is clicked
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e2) {
        }
    }

    @Override
    public void show() {
    }

    public void dismiss() {
        dismissing = false;
        super.dismiss();
    }
}
