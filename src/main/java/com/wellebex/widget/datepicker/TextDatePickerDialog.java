/*
 * A date picker dialog that opens on the date held by a TextView. setTarget stores the view and
 * shows the dialog at once. show reads the view's tag, or its text when the tag is null, as an
 * eight-character yyyyMMdd string. It falls back to today's date when there is no target, the
 * string has another length, parsing fails or the parsed year is 0. The date is pushed through
 * updateDate before super.show, so each show call reloads the picker from the target's current
 * value.
 */
package com.wellebex.widget.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import java.util.Calendar;

public class TextDatePickerDialog extends DatePickerDialog {

    private TextView target;

    public TextDatePickerDialog(@NonNull Context context, @Nullable OnDateSetListener listener,
                                int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    /**
     * The target must be set before show runs, because show reads it; this method sets it and then
     * shows immediately.
     */
    public void setTarget(TextView target){
        this.target = target;
        show();
    }

    @Override
    public void show() {
        int year = 0;
        int month = 0;
        int day = 0;
        if(target != null) {
            // the tag, when set, holds the date as yyyyMMdd
            String date = target.getText().toString();
            if (target.getTag() != null){
                date = (String) target.getTag();
            }
            // Characters 0-3 give the year, 4-5 the month and 6-7 the day, so month text "07"
            // becomes 6 because DatePicker months count from zero.
            if (date.length() == 8) {
                try {
                    int parsedYear = Integer.parseInt(date.substring(0, 4));
                    month = Integer.parseInt(date.substring(4, 6)) - 1;
                    day = Integer.parseInt(date.substring(6));
                    // Year is assigned last, so if the month or day parse throws, year stays 0 and
                    // the fallback below replaces any month already set.
                    year = parsedYear;
                } catch (Exception e) {
                    // year stays 0, so today's date is used below
                }
            }
        }
        // Zero marks "no usable date", so a string whose year digits are 0000 also falls back to
        // the current date.
        if(year==0){
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }
        this.updateDate(year, month, day);
        super.show();
    }
}
