/*
 * Base for trade history screens that query over a start–end date range and show the answer
 * grouped by date. onWellebexInitPage binds two read-only date fields and a search button, then
 * fills in a default week-long range. Tapping a field opens a date picker that writes the chosen
 * date back into that field as yyyyMMdd text. The search button goes through requestData, which
 * checks the range before calling the subclass's sendQuery. bindResponse later builds a
 * GroupedAdapter keyed on the date column, looked up by function id when dateField is not already
 * set.
 */
package com.wellebex.winner.trade.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.GroupedAdapter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.item.SixInfoViewBsName;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 交易的带日期的通用基类
 */
public abstract class TradeWithDateActivity extends AbstractTradeListActivity {

    /**
     * Maps a function id, as text, to the response column that holds each row's date. Ids not
     * listed fall back to "date" in getDateField.
     */
    private static HashMap<String, String> DATE_FIELD_MAP = new HashMap<String, String>();

    static {
        DATE_FIELD_MAP.put("1012", "entrust_time");

        DATE_FIELD_MAP.put("418", "date");

        DATE_FIELD_MAP.put("721", "init_date");
        DATE_FIELD_MAP.put("720", "init_date");

        DATE_FIELD_MAP.put("706", "init_date");
        DATE_FIELD_MAP.put("421", "entrust_date");
        DATE_FIELD_MAP.put("728", "init_date");

        DATE_FIELD_MAP.put("7450", "date");
        DATE_FIELD_MAP.put("7452", "date");

        DATE_FIELD_MAP.put("1507", "init_date");
        DATE_FIELD_MAP.put("1505", "init_date");
        DATE_FIELD_MAP.put("411", "date");
        DATE_FIELD_MAP.put("7722", "curr_date");
        DATE_FIELD_MAP.put("412", "business_date");
        DATE_FIELD_MAP.put("406", "date");
        DATE_FIELD_MAP.put("308", "date");
        DATE_FIELD_MAP.put("414", "date");
        DATE_FIELD_MAP.put("7795", "entrust_date");

        DATE_FIELD_MAP.put("13012", "entrust_date");
        DATE_FIELD_MAP.put("13013", "init_date");
        DATE_FIELD_MAP.put("13011", "init_date");
        DATE_FIELD_MAP.put("13009", "init_date");
        DATE_FIELD_MAP.put("7786","init_date");
        DATE_FIELD_MAP.put("7757","init_date");

    }

    /**
     * Column used to group result rows. A subclass may set it; otherwise bindResponse fills it
     * once from DATE_FIELD_MAP.
     */
    protected String dateField;
    // 起始日期
    protected EditText startDateEdit;
    // 结束日期
    protected EditText endDateEdit;

    protected LinearLayout dateInputLayout;
    protected String dateTag = "";
    /**
     * When set, rows are grouped through this callback instead of by dateField. It applies only to
     * the non-button list.
     */
    protected GroupedAdapter.OnGroup groupListener;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        dateInputLayout = (LinearLayout) findViewById(R.id.date_input);
        startDateEdit = (EditText) findViewById(R.id.startdateET);
        endDateEdit = (EditText) findViewById(R.id.enddateET);
        // With no input type and no focus the fields cannot be typed into. Their text therefore
        // comes from getTotalCount or the picker, both of which write eight-digit yyyyMMdd text
        // that requestData parses as an integer.
        startDateEdit.setInputType(InputType.TYPE_NULL);
        startDateEdit.setOnClickListener(dateClickListener);
        startDateEdit.setFocusable(false);
        endDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setOnClickListener(dateClickListener);
        endDateEdit.setFocusable(false);
        ((Button) findViewById(R.id.search_btn)).setOnClickListener(dateClickListener);
        // Must run after the fields are bound, because it writes the default range into them.
        getTotalCount();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.trade_withdate_activity, getMainLayout());
    }

    /**
     * 初始化相关范围的日期
     */
    private void getTotalCount() {
        // 配置为0时，以前一天作为基准日期
        long currentTime = System.currentTimeMillis();
        // When this setting is "0", the range is anchored on the previous day, 86400000 ms
        // earlier. Any other value, or a missing setting, anchors it on today.
        String tradeTime = ConfigManager2.getInstance().getPreferences().getString("trade_history_query_time_type");
        if (tradeTime != null && tradeTime.equals("0")) {
            long time = currentTime - 86400000L;
            currentTime = time;
        }
        Date curDate = new Date(currentTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        String endDate;
        // The end date is the anchor day as yyyyMMdd. The month is Calendar.MONTH plus one, and
        // month and day are padded to two digits, so month index 2 and day 5 give "0305" after the
        // year.
        if (CommonUtils.isDateRangeRestricted()) {
            // 到当天为止
            endDate = String.valueOf(cal.get(Calendar.YEAR))
                    + (cal.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(cal.get(Calendar.MONTH) + 1)
                    : "0" + (cal.get(Calendar.MONTH) + 1))
                    + (cal.get(Calendar.DAY_OF_MONTH) > 9 ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH))
                    : "0" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        } else {
            endDate = String.valueOf(cal.get(Calendar.YEAR))
                    + (cal.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(cal.get(Calendar.MONTH) + 1)
                    : "0" + (cal.get(Calendar.MONTH) + 1))
                    + (cal.get(Calendar.DAY_OF_MONTH) > 9 ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH))
                    : "0" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        }
        // The start is seven days of milliseconds before the anchor, so an anchor on the 10th
        // gives a start on the 3rd. Calendar handles month and year rollover.
        cal.setTime(new Date(currentTime - 7 * 86400000L));
        String startDate = String.valueOf(cal.get(Calendar.YEAR))
                + (cal.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(cal.get(Calendar.MONTH) + 1)
                : "0" + (cal.get(Calendar.MONTH) + 1))
                + (cal.get(Calendar.DAY_OF_MONTH) > 9 ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH))
                : "0" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        startDateEdit.setText(startDate);
        endDateEdit.setText(endDate);
    }

    /**
     * 查询按钮与日期输入框的点击处理
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same listener serves the search button and both date fields, told apart by view
            // id.
            if (v.getId() == R.id.search_btn) {
                // 获得查询条件输入内容

                requestData();
            } else {
                // Remembers which field opened the picker so onDateSet writes into it. A later tap
                // on the other field replaces it before a date is chosen.
                pendingDateEdit = (EditText) v;
                DialogUtils.createDatePickerDialog(TradeWithDateActivity.this, createDateSetListener()).show();
            }
        }
    };

    private DatePickerDialog.OnDateSetListener createDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // month collects the whole yyyyMMdd string: the year, then monthOfYear plus one
                // (the picker's month is zero-based), then the day, with month and day each padded
                // to two digits. For example, year Y, monthOfYear 0 and day 7 give Y0107.
                String month = String.valueOf(year);
                if (monthOfYear + 1 < 10) {
                    month += "0";
                }
                month += (monthOfYear + 1);
                if (dayOfMonth < 10) {
                    month += "0";
                }
                month += dayOfMonth;
                pendingDateEdit.setText(month);
            }

        };
    }

    private EditText pendingDateEdit;

    /**
     * Subclasses build and send the actual request here. An exception thrown from it is logged and
     * makes requestData return false.
     */
    protected abstract boolean sendQuery();

    /**
     * Final, so every subclass query passes through the range checks below.
     */
    @Override
    protected final boolean requestData() {
        // 判断结束时间必须大于起始时间,当前时间必须大于起始，结束时间;
        String start = startDateEdit.getText().toString();
        String end = endDateEdit.getText().toString();
        // The checks run only when both fields hold text. If either is blank, the query is still
        // sent without validation.
        if (start.trim().length() > 0 && end.trim().length() > 0) {
            // A yyyyMMdd value read as an int keeps date order, so plain integer comparison orders
            // the dates. They are compared against today's value from AccountUtils.formatCalendar.
            int sd = Integer.parseInt(start);
            int ed = Integer.parseInt(end);
            int cd = Integer.parseInt(AccountUtils.formatCalendar(Calendar.getInstance()));
            // There are three rejections, in this order: end before start, start after today, end
            // after today. Each shows a toast and returns false without querying.
            if (ed < sd) {
                ToastUtil.showShortToast(getString(R.string.hs_trade_deadline_not_early_start));
                return false;
            }
            if (cd < sd) {
                ToastUtil.showShortToast(getString(R.string.hs_trade_start_not_lately_cur));
                return false;
            }
            if (cd < ed) {
                ToastUtil.showShortToast(getString(R.string.hs_trade_deadline_not_lately_cur));
                return false;
            }
            // 查询区间不得超过一年
            if (CommonUtils.isDateRangeRestricted()) {
                if (getActivityId().equals("1-21-9-5-1")) {
                    if (daysBetween(start, end) > 365) {
                        ToastUtil.showShortToast(getString(R.string.hs_trade_check_not_more_1year));
                        return false;
                    }
                }
            }
        }
        // The list is cleared before sending, so old rows are not shown while the new answer is
        // awaited.
        setListAdapter((ListAdapter) null);
        try {
            sendQuery();
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return false;
        }

        return true;
    }


    /***
     * 取得起始日期和终止日期的天数
     */
    private static int daysBetween(String sd, String ld) {
        // Returns the whole days between two yyyyMMdd strings, truncated by integer division. A
        // parse failure is logged and returns 0, which passes the one-year check.
        int days = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            Date sdate = df.parse(sd);
            Date ldate = df.parse(ld);
            long ms = (ldate.getTime() - sdate.getTime()) / (24 * 60 * 60 * 1000);
            days = (int) ms;
        } catch (ParseException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return days;
    }

    @Override
    protected void bindResponse(ColumnIndexBusiness iBusiness) {
        // The header is filled first, then the grouping column is resolved once. A dateField
        // already set by a subclass is kept.
        fillHeader(iBusiness);
        if (CommonUtils.isBlank(dateField)) {
            dateField = getDateField(functionId);
        }
        // Button rows use SixTradeButtonView and also receive the listener and button name along
        // with the grouping column. Info rows use SixInfoViewBsName.
        if (useButtonView) {
            GroupedAdapter groupedAdapter = new GroupedAdapter(getApplicationContext(), SixTradeButtonView.class);
            groupedAdapter.setDataWithGroupField(iBusiness, getListener(), getButtonName(), dateField);
            setListAdapter(groupedAdapter);
        } else {
            GroupedAdapter groupedAdapter = new GroupedAdapter(getApplicationContext(), SixInfoViewBsName.class);
            if (groupListener != null) {
                groupedAdapter.setDataAndGroupCallback(iBusiness, groupListener);
            } else {
                groupedAdapter.setDataAndGroupField(iBusiness, dateField);
            }
            setListAdapter(groupedAdapter);
        }
    }

    private static String getDateField(int functionId) {
        // The inherited functionId is turned into text to use as the map key. For example, 1012
        // becomes "1012" and maps to "entrust_time", while an id missing from the map gives
        // "date".
        String key = String.valueOf(functionId);
        if (!CommonUtils.isBlank(key) && DATE_FIELD_MAP.containsKey(key)) {
            return DATE_FIELD_MAP.get(key);
        } else {
            return "date";
        }
    }

}
