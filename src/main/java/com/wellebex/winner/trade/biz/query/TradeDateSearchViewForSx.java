/*
 * Extends the date search view with a row of quick-range radio buttons and its own layout.
 * initView lets the base class build the view, then recomputes the defaults from the session's
 * init_date. Four calendars, fixed at that moment, hold the end date (the day before init_date)
 * and the one-week, 30-day and 90-day starts. Choosing a quick range writes those dates and
 * notifies the listener directly. An accepted picker change, or a call to setBeginDate or
 * setEndDate, switches the group to the select_none button so no range looks chosen.
 */
package com.wellebex.winner.trade.biz.query;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.constants.TimeMessages;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 带快捷区间选择的查询日期框
 */
public class TradeDateSearchViewForSx extends TradeDateSearchView {
    public TradeDateSearchViewForSx(Context context) {
        super(context);
    }

    private RadioGroup dateRadioGroup;
    private RadioButton selectNoneButton;
    /**
     * These are computed once in initView and read later by the radio listener, so the ranges stay
     * tied to that base date for the life of the view.
     */
    private Calendar yesterdayCalendar;
    private Calendar oneWeekAgoCalendar;
    private Calendar oneMonthAgoCalendar;
    private Calendar threeMonthsAgoCalendar;

    public TradeDateSearchViewForSx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // 以会话的初始化日期为基准
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // With no session, or when init_date does not parse as yyyyMMdd, all four calendars start
        // from the current time instead.
        if (session != null) {
            String initDate = session.getInfo().get("init_date");
            Date date;
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(initDate);
                // Each range gets its own Calendar because add changes the instance in place.
                yesterdayCalendar = Calendar.getInstance(Locale.CHINA);
                yesterdayCalendar.setTime(date);
                oneWeekAgoCalendar = Calendar.getInstance(Locale.CHINA);
                oneWeekAgoCalendar.setTime(date);
                oneMonthAgoCalendar = Calendar.getInstance(Locale.CHINA);
                oneMonthAgoCalendar.setTime(date);
                threeMonthsAgoCalendar = Calendar.getInstance(Locale.CHINA);
                threeMonthsAgoCalendar.setTime(date);
            } catch (ParseException e) {
                yesterdayCalendar = Calendar.getInstance(Locale.CHINA);
                oneWeekAgoCalendar = Calendar.getInstance(Locale.CHINA);
                oneMonthAgoCalendar = Calendar.getInstance(Locale.CHINA);
                threeMonthsAgoCalendar = Calendar.getInstance(Locale.CHINA);
            }

        } else {
            yesterdayCalendar = Calendar.getInstance(Locale.CHINA);
            oneWeekAgoCalendar = Calendar.getInstance(Locale.CHINA);
            oneMonthAgoCalendar = Calendar.getInstance(Locale.CHINA);
            threeMonthsAgoCalendar = Calendar.getInstance(Locale.CHINA);
        }

        // add normalises across month and year ends; a base on the 3rd gives a week start seven
        // days earlier in the previous month. The end date is the day before the base, and the
        // month and three-month ranges are fixed 30 and 90 days back.
        yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);
        oneWeekAgoCalendar.add(Calendar.DAY_OF_MONTH, -7);
        oneMonthAgoCalendar.add(Calendar.DAY_OF_MONTH, -30);
        threeMonthsAgoCalendar.add(Calendar.DAY_OF_MONTH, -90);

        // These overwrite the defaults that super.initView wrote from the clock and the time-type
        // setting.
        endDateView.setText(AccountUtils.formatDate(yesterdayCalendar.get(Calendar.YEAR),
                yesterdayCalendar.get(Calendar.MONTH), yesterdayCalendar.get(Calendar.DAY_OF_MONTH)));
        beginDateView.setText(AccountUtils.formatDate(oneWeekAgoCalendar.get(Calendar.YEAR),
                oneWeekAgoCalendar.get(Calendar.MONTH), oneWeekAgoCalendar.get(Calendar.DAY_OF_MONTH)));
        selectNoneButton = (RadioButton) findViewById(R.id.select_none);
        dateRadioGroup = (RadioGroup) findViewById(R.id.group);
        dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // select_none is checked in code whenever dates are set by hand. Returning here
                // keeps that from resetting the dates or firing a second search.
                if (i == R.id.select_none) {
                    return;
                }
                if (i == R.id.btn_week) {
                    beginDateView.setText(AccountUtils.formatDate(oneWeekAgoCalendar.get(Calendar.YEAR),
                            oneWeekAgoCalendar.get(Calendar.MONTH), oneWeekAgoCalendar.get(Calendar.DAY_OF_MONTH)));
                } else if (i == R.id.btn_one_month) {
                    beginDateView.setText(AccountUtils.formatDate(oneMonthAgoCalendar.get(Calendar.YEAR),
                            oneMonthAgoCalendar.get(Calendar.MONTH), oneMonthAgoCalendar.get(Calendar.DAY_OF_MONTH)));
                } else if (i == R.id.btn_three_month) {
                    beginDateView.setText(AccountUtils.formatDate(threeMonthsAgoCalendar.get(Calendar.YEAR),
                            threeMonthsAgoCalendar.get(Calendar.MONTH), threeMonthsAgoCalendar.get(Calendar.DAY_OF_MONTH)));
                }
                // Every other checked id resets the end date to yesterday. The listener is called
                // without validateAndNotify, since each quick start lies before this fixed end.
                endDateView.setText(AccountUtils.formatDate(yesterdayCalendar.get(Calendar.YEAR),
                        yesterdayCalendar.get(Calendar.MONTH), yesterdayCalendar.get(Calendar.DAY_OF_MONTH)));
                if (dateSearchListener != null) {
                    dateSearchListener.onDateSearch(beginDateView.getText().toString(), endDateView.getText().toString(), -1);
                }
            }
        });

    }

    @Override
    protected void inflateLayout() {
        // 重写，使用带区间选择的布局
        inflate(getContext(), R.layout.sx_trade_date_search_view, this);
    }

    /**
     * Behaves as the base class does, but an accepted pick also clears the quick-range choice.
     */
    @Override
    protected void updateDate(TextView textView, int year, int monthOfYear, int dayOfMonth) {
        String tmp = textView.getText().toString();
        textView.setText(AccountUtils.formatDate(year, monthOfYear, dayOfMonth));
        if (!validateAndNotify()) {
            ToastUtil.showShortToast(TimeMessages.timeRangeError);
            textView.setText(tmp);
        } else {
            // Checking select_none fires the group listener, which returns at once, so only
            // validateAndNotify's search goes out.
            if (dateRadioGroup.getCheckedRadioButtonId() != R.id.select_none) {
                selectNoneButton.setChecked(true);
            }
        }
    }

    /**
     * 设置起始日期
     *
     * @param beginDate 起始日期
     */
    public void setBeginDate(Calendar beginDate) {
        // Sets the text with no range check and no listener call. The quick-range choice is
        // cleared, as after a manual pick.
        beginDateView.setText(AccountUtils.formatDate(beginDate.get(Calendar.YEAR),
                beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH)));
        if (dateRadioGroup.getCheckedRadioButtonId() != R.id.select_none) {
            selectNoneButton.setChecked(true);
        }
    }

    /**
     * 设置终止日期
     *
     * @param endDate 终止日期
     */
    public void setEndDate(Calendar endDate) {
        // Works like setBeginDate, for the end date.
        endDateView.setText(AccountUtils.formatDate(endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH)));
        if (dateRadioGroup.getCheckedRadioButtonId() != R.id.select_none) {
            selectNoneButton.setChecked(true);
        }
    }

}
