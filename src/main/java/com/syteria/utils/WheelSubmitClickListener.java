/*
 * Click handler for the picker's submit button: dismisses the popup, then passes the clicked view
 * and the wheel's current index to the caller's listener.
 */
package com.syteria.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.WheelView;

final class WheelSubmitClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final WheelPickerUtils.WheelPickerListener listener;
    final WheelView wheelView;

    WheelSubmitClickListener(PopupWindow popupWindow,WheelPickerUtils.WheelPickerListener listener,WheelView wheelView){
        this.popupWindow=popupWindow;
        this.listener=listener;
        this.wheelView=wheelView;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // The listener must be non-null; the wheel's index is still readable after the popup is
        // dismissed.
        listener.onSubmit(v, wheelView.getCurrentItem());
    }
}
