/*
 * Single-method listener that CenterControlDialog calls from notifyCallback each time it is
 * dismissed.
 */
package com.wellebex.winner.center.dialog.base;

public interface CenterControlDialogCallback {
    // 弹窗显示成功
    void showSuccess();
}
