/*
 * Shows a single-column wheel picker over a list in a full-width PopupWindow built from
 * layout_bottom_wheel_option. The popup, the caller's listener and the wheel are handed to
 * WheelSubmitClickListener and WheelCancelClickListener, which dismiss the popup and report the
 * chosen index or the cancel. Only positions travel back to the caller, which maps them onto its
 * own list.
 */
package com.syteria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.syteria.R;

import java.util.ArrayList;

public class WheelPickerUtils {

    /**
     * onSubmit gets the clicked view and the wheel's current index into the list passed to
     * showWheelPicker.
     */
    public interface WheelPickerListener {
        void onSubmit(View v, int position);
        void onCancel(View v);
    }

    public static void showWheelPicker(Context c, ArrayList<?> list, final WheelPickerListener onSubmitListener) {
        final PopupWindow popupWindow = new PopupWindow();
        LayoutInflater inflater = LayoutInflater.from(c);
        View view = inflater.inflate(R.layout.layout_bottom_wheel_option, null);
        TextView submitBtn = (TextView) view.findViewById(R.id.btnSubmit);
        final WheelView wheelView = (WheelView) view.findViewById(R.id.wv_option);
        wheelView.setAdapter(new ArrayWheelAdapter<>(list));
        // Non-cyclic, so the wheel stops at the first and last items instead of wrapping.
        wheelView.setCyclic(false);
        wheelView.setTextSize(21f);
        wheelView.setTextColorCenter(Color.parseColor("#333333"));
        wheelView.setDividerColor(Color.parseColor("#CCCCCC"));
        submitBtn.setOnClickListener(new WheelSubmitClickListener(popupWindow, onSubmitListener, wheelView));
        view.findViewById(R.id.btnCancel).setOnClickListener(new WheelCancelClickListener(popupWindow, onSubmitListener));
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        // Without a background drawable, outside touches would not dismiss the popup despite
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // c must be an Activity; the popup hangs off the first child of its content view and is
        // centred in the window.
        popupWindow.showAtLocation(((ViewGroup) ((Activity) c).findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
    }
}
