package com.wellebex.common.utils.toast;

/** A short toast of the text. */
public class ToastUtils {

    public static void show(String message) {
        ToastUtil.showShortToast(message);
    }
}
