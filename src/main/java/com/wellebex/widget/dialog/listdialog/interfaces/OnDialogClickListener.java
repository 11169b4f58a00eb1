/*
 * Callback that ListDialog's buttons call after dismissing the dialog, passing that dialog.
 */
package com.wellebex.widget.dialog.listdialog.interfaces;

import com.wellebex.widget.dialog.listdialog.ListDialog;

/**
 * 常态中间弹出菜单, 按钮接口
 */
public interface OnDialogClickListener {
    public abstract void onClickListener(ListDialog listMiddleDialog);
}
