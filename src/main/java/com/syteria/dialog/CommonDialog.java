/*
 * Wraps AlertDialog.Builder so callers chain a message and two buttons, then get a dialog that
 * ignores outside touches.
 */
package com.syteria.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button message dialog of the module (permission requests: "go to settings" / "cancel").
 */
public class CommonDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /**
         * Each setter passes its value on and returns this, so calls can chain.
         */
        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = builder.create();
            // Only outside touches are blocked; the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
