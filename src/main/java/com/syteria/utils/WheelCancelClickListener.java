package com.syteria.utils;

import android.view.View;
import android.widget.PopupWindow;

class WheelCancelClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final WheelPickerUtils.WheelPickerListener listener;

    WheelCancelClickListener(PopupWindow popupWindow, WheelPickerUtils.WheelPickerListener listener) {
        this.popupWindow = popupWindow;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        listener.onCancel(v);
    }
}
