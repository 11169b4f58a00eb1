/*
 * Declares a single callback that receives the ListDialog whose button was clicked.
 */
package com.wellebex.widget.dialog.interfaces;

import com.wellebex.widget.dialog.listdialog.ListDialog;

/**
 * 常态中间弹出菜单, 按钮接口
 */
public interface OnDialogClickListener {
    public abstract void onClickListener(ListDialog listMiddleDialog);
}
