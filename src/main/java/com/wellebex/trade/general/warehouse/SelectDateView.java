/*
 * Compound view where the user picks a start date and an end date, then asks for a query over that
 * range. It inflates its layout and fills both fields, with today as the end and seven days
 * earlier as the start. Tapping either field opens a DatePickerDialog seeded from that field's
 * text. A picked date is written into the field and rolled back with a toast if the end would fall
 * before the start. The query button and both getters return the shown text with the dashes
 * removed, and every parse here treats that text as yyyy-MM-dd.
 */
package com.wellebex.trade.general.warehouse;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectDateView extends LinearLayout {
    private TextView startDateView;
    private TextView endDateView;

    private Context context;
    /**
     * Receives the dash-stripped dates when the query button is pressed; while null, the press
     * does nothing.
     */
    private QueryDataCallBack queryCallBack;

    public interface QueryDataCallBack {
        void queryDate(String startTime, String endTime);
    }

    public SelectDateView(Context context) {
        this(context, null);
    }

    public SelectDateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initLayout runs, because inflation and the picker dialogs use it.
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(context).inflate(R.layout.select_date, this);
        setBackgroundColor(getResources().getColor(R.color.common_ffffff));
        initViews();
    }

    private void initViews() {
        startDateView = findViewById(R.id.start_date);
        endDateView = findViewById(R.id.end_date);

        final Calendar calendar = Calendar.getInstance();
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        calendar.setTime(date);

        // End is written first, because the same Calendar is then shifted back seven days to
        // produce the start.
        setEndTime(calendar);
        // Setting DATE below 1 lets the lenient Calendar roll into the previous month, e.g. day 3
        // minus 7 is day -4, which resolves to four days before the last day of the prior month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
        setStartTime(calendar);

        Button queryDataButton = findViewById(R.id.query_data);

        findViewById(R.id.start_date_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startDateView);
            }
        });
        findViewById(R.id.end_date_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(endDateView);
            }
        });
        queryDataButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryCallBack != null) {
                    // Strips the dashes, so yyyy-MM-dd text is sent as yyyyMMdd.
                    queryCallBack.queryDate(startDateView.getText().toString().replace("-", ""),
                            endDateView.getText().toString().replace("-", ""));
                }
            }
        });
    }

    /**
     * Seeds the picker from the field's current text, falling back to today when that text is not
     * a parsable 10-character date.
     */
    private void showDatePicker(final TextView dateView) {
        String time = dateView.getText().toString();
        int year = 0;
        int month = 0;
        int day = 0;
        // Parses by fixed positions matching yyyy-MM-dd: year from 0 to 4, month from 5 to 7, day
        // from 8 on.
        if (time.length() == 10) {
            try {
                int parsedYear = Integer.parseInt(time.substring(0, 4));
                month = Integer.parseInt(time.substring(5, 7));
                // Picker and Calendar months are zero-based, so text month 05 becomes 4.
                month -= 1;
                day = Integer.parseInt(time.substring(8));
                // year is assigned last, so a failure partway through leaves it 0 and the fallback
                // below replaces any month or day already parsed.
                year = parsedYear;
            } catch (Exception e) {
                // falls back to the current date below
            }
        }
        // Zero means not parsed, which covers both a wrong length and a parse failure.
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            // every second onDateSet call is ignored
            private boolean ignoreNext = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (ignoreNext) {
                    ignoreNext = false;
                    return;
                }
                ignoreNext = true;
                // The previous text is kept so that an invalid range can be restored.
                String old = dateView.getText().toString();
                // monthOfYear arrives zero-based, the same convention setStartTime passes from
                // Calendar.MONTH.
                dateView.setText(CommonUtils.buildDateString(year, monthOfYear, dayOfMonth));
                // Checked after the write, so the new value is compared with the other field's
                // current date.
                if (!isDateRangeValid()) {
                    ToastUtil.showShortToast("截止时间不能早于开始时间，请重新输入");
                    dateView.setText(old);
                }
            }
        }, year, month, day).show();
    }

    /**
     * Parses both fields as yyyy-MM-dd and requires the end to be on or after the start, so equal
     * dates pass; any parse failure returns false, which makes onDateSet revert the field.
     */
    private boolean isDateRangeValid() {
        String startDate = startDateView.getText().toString();
        String endDate = endDateView.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date sd = format.parse(startDate);
            Date ed = format.parse(endDate);
            return ed.getTime() >= sd.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only reads year, month and day from the calendar, so callers can reuse and later shift the
     * same Calendar.
     */
    public void setStartTime(Calendar start) {
        String date = CommonUtils.buildDateString(start.get(Calendar.YEAR),
                start.get(Calendar.MONTH), start.get(Calendar.DATE));
        startDateView.setText(date);
    }

    public void setEndTime(Calendar end) {
        String date = CommonUtils.buildDateString(end.get(Calendar.YEAR),
                end.get(Calendar.MONTH),
                end.get(Calendar.DATE));
        endDateView.setText(date);
    }

    public void setQueryDataCallBack(QueryDataCallBack queryCallBack) {
        this.queryCallBack = queryCallBack;
    }

    /**
     * Same dash-stripped form that the query button sends.
     */
    public String getQueryStartDate() {
        return startDateView.getText().toString().replace("-","");
    }

    public String getQueryEndDate() {
        return endDateView.getText().toString().replace("-","");
    }
}
