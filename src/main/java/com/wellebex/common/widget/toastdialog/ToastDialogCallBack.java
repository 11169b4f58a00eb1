/*
 * Listener that ToastDialog notifies on OK click and timed dismissal.
 */
package com.wellebex.common.widget.toastdialog;

public interface ToastDialogCallBack {
    public void onOkClick();

    public void onCancelClick();

    void onDismiss();


}
