/*
 * Shows a history table for a start and end date, with the request built by a pluggable
 * ITradeHistroy loaded by class name from the "page_class_name" intent extra. Both date fields are
 * read-only and open a date picker when tapped. Picking a date or pressing search calls
 * refreshData. getRequestPacket checks the range against today and asks the plug-in for the
 * packet, and createAdapter groups the rows with a DateHeaderAdapter using the plug-in's group.
 */
package com.wellebex.winner.trade.tradepage;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.DateHeaderAdapter;
import com.wellebex.winner.trade.adapter.InfoListAdapter;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.lang.reflect.Constructor;
import java.util.Calendar;

public class WinnerTradeHistroyPage extends WinnerTradeTablePage {
    protected EditText startDateEdit;
    protected EditText endDateEdit;
    /**
     * The plug-in needs a public constructor taking AbstractTradePage.
     */
    private ITradeHistroy tradeHistroy;

    @Override
    protected int getLayoutId() {
        return R.layout.winner_trade_histroy_activity;
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        startDateEdit = (EditText) findViewById(R.id.trade_histroy_start);
        endDateEdit = (EditText) findViewById(R.id.trade_histroy_end);
        // A null input type and no focus keep the soft keyboard away, so the fields change only
        // through the picker; clicks still reach dateClickListener.
        startDateEdit.setInputType(InputType.TYPE_NULL);
        startDateEdit.setOnClickListener(dateClickListener);
        startDateEdit.setFocusable(false);
        endDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setOnClickListener(dateClickListener);
        endDateEdit.setFocusable(false);
        findViewById(R.id.trade_histroy_search).setOnClickListener(dateClickListener);
        AccountUtils.initDateEdits(startDateEdit, endDateEdit);
    }

    @Override
    protected void initData2() {
        Intent param = getIntent();
        String pageClazz = param.getStringExtra("page_class_name");
        Class<?> clazz = TradePageClassResolver.loadPageClass(pageClazz);
        assert clazz != null;
        if (ITradeHistroy.class.isAssignableFrom(clazz) ) {
            try {
                Constructor constructor = clazz.getConstructor(AbstractTradePage.class);
                tradeHistroy = (ITradeHistroy) constructor.newInstance(WinnerTradeHistroyPage.this);
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    private android.view.View.OnClickListener dateClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The search button refreshes the table; any other view using this listener is one of
            // the two date fields.
            if (id == R.id.trade_histroy_search) {
                refreshData();
            } else {
                showDatePicker((EditText) view);
            }
        }
    };
    /**
     * 根据日期编辑框的当前值显示日期选择窗口
     *
     * @param editText
     */
    private void showDatePicker(EditText editText) {
        int year = 0;
        int day = 0;
        int month = 0;
        if (editText != null) {
            String dateString = editText.getText().toString();
            // 8位日期长度
            if (dateString.length() == 8) {
                try {
                    year = Integer.parseInt(dateString.substring(0, 4));
                    month = Integer.parseInt(dateString.substring(4, 6)) - 1;
                    day = Integer.parseInt(dateString.substring(6));
                } catch (Exception e) {
                    year = 0;
                    month = 0;
                    day = 0;
                }
            }
        }
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dateTimePicker, int year, int month, int dayOfMonth) {
                String date = String.valueOf(year);

                // Zero padding keeps the text at eight digits in yyyyMMdd form. For example, month
                // index 2 becomes "03" and day 7 becomes "07".
                if ((month + 1) < 10) {
                    date += "0";
                }
                date += month + 1;
                if (dayOfMonth < 10) {
                    date += "0";
                }
                date += dayOfMonth;
                editText.setText(date);
                // Choosing a date re-runs the query right away.
                refreshData();
            }

        }, year, month, day).show();
    }
    /**
     * 根据所选日期生成查询请求
     */

    @Override
    protected BizDataPacket getRequestPacket() {
        BizDataPacket packet = null;
        if (startDateEdit != null && endDateEdit != null) {
            String startDate = startDateEdit.getText().toString();
            String endDate = endDateEdit.getText().toString();
            // If either field is empty, the packet is null. The checks run in order: end not
            // before start, start not after today, end not after today. Each failure shows a toast
            // and returns null. Comparing the values as integers orders them correctly because the
            // digits run from year down to day.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                int start = Integer.parseInt(startDate);
                int end = Integer.parseInt(endDate);
                String currentTime = AccountUtils.formatDate(Calendar.getInstance());
                int cur = Integer.parseInt(currentTime);
                if (end < start) {
                    ToastUtil.showToastById(R.string.hs_trade_deadline_not_early_start);
                    return null;
                }
                if (cur < start) {
                    ToastUtil.showToastById(R.string.hs_trade_start_not_lately_cur);
                    return null;
                }
                if (cur < end) {
                    ToastUtil.showToastById(R.string.hs_trade_deadline_not_lately_cur);
                    return null;
                }

                ColumnIndexBusiness columns = null;
                // fillTable receives a null result before the new request is built.
                fillTable(columns);
                packet = loadHistroyData(startDate, endDate);
            }

        }
        return packet;
    }

    protected BizDataPacket loadHistroyData(String startDate, String endDate) {
        // With no plug-in loaded, no packet is produced.
        if (tradeHistroy != null) {
            return tradeHistroy.loadHistroy(startDate, endDate);
        }
        return null;
    }

    @Override
    protected InfoListAdapter createAdapter() {
        String group = getGroup();
        return new DateHeaderAdapter(WinnerTradeHistroyPage.this, group);
    }

    protected String getGroup() {
        // With no plug-in loaded, the adapter receives a null group.
        return tradeHistroy != null ? tradeHistroy.getGroup() : null;
    }

}
