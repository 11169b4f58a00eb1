package com.wellebex.common.utils.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A date picker opened on the date the field shows (yyyy-MM-dd or yyyyMMdd), today otherwise. */
public class DateSelectHelper {

    public static void showDatePicker(Context context, EditText field, DatePickerDialog.OnDateSetListener listener) {
        Calendar c = Calendar.getInstance();
        String text = field == null || field.getText() == null ? "" : field.getText().toString().trim();
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyyMMdd"}) {
            try {
                c.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
                break;
            } catch (Exception ignored) {
                // try the next form; today stays when none fits
            }
        }
        new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
