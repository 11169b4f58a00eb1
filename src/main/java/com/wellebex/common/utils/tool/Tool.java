package com.wellebex.common.utils.tool;

import com.wellebex.common.utils.toast.ToastUtil;

public class Tool {

    /** A short toast of the text. */
    public static void toast(String message) {
        ToastUtil.showShortToast(message);
    }
}
