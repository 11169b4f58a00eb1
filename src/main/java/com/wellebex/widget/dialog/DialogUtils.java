/*
 * Builds a Dialog with the full-screen style from a plain DialogParams holder. createDialog
 * applies the two cancel flags and sets either a ready-made view or a layout resource as content.
 * It then writes size, gravity and animation style into the window's attributes. The DialogParams
 * defaults give a centred, wrap-content dialog that cancels on back but not on an outside touch.
 */
package com.wellebex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.widget.R;

public class DialogUtils {
    public static Dialog createDialog(Context context, DialogParams params) {
        Dialog dialog = new Dialog(context, R.style.widget_FullScreenDialog);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        // contentView takes priority, so layoutRes is only used when no view is supplied.
        if (params.contentView != null) {
            dialog.setContentView(params.contentView);
        } else {
            dialog.setContentView(params.layoutRes);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width and height take pixel sizes or the ViewGroup.LayoutParams constants such as
            // WRAP_CONTENT.
            lp.width = params.width;
            lp.height = params.height;
            lp.gravity = params.gravity;
            window.setWindowAnimations(params.windowAnimations);
        }

        return dialog;
    }

    public static class DialogParams {
        public View contentView;
        public int layoutRes;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside;
        /**
         * Zero unless set, and passed unchanged to setWindowAnimations.
         */
        public int windowAnimations;
        public int gravity = Gravity.CENTER;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public DialogParams() {
        }
    }
}
