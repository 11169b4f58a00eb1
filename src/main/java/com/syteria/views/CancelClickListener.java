/*
 * Handles the dialog's cancel button: it cancels the dialog, then calls the dialog's
 * CancelListener if one has been set.
 */
package com.syteria.views;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CancelDialog dialog;

    CancelClickListener(CancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (dialog.listener != null){
            dialog.listener.onCancel();
        }
    }
}
