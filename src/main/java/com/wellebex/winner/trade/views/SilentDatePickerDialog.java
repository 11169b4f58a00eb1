/*
 * Date picker dialog whose onDateChanged override is empty, so changes in the picker do not reach
 * the superclass's own handling of that event. The constructor passes its arguments through
 * unchanged.
 */
package com.wellebex.winner.trade.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.DatePicker;

/**
 * Ignore for the date change events
 */
public class SilentDatePickerDialog extends DatePickerDialog {


    public SilentDatePickerDialog(Context context,
                                  OnDateSetListener listener,
                                  int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }


    @Override
    public void onDateChanged(@NonNull DatePicker view, int year, int month, int dayOfMonth) {
        // do not set the date
    }
}
