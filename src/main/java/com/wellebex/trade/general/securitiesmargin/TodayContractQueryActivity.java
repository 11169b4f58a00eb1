/*
 * Lists today's margin contracts by sending request 28501 with an empty query_type and begin and
 * end dates both set to the current day. formatDate builds that day string as yyyyMMdd in the
 * GMT+8 time zone, whatever zone the device is set to.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Title: 当日合约查询
 */
public class TodayContractQueryActivity extends AbstractTradeListActivity {

    /**
     * Activity的setContentView
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.trade_stocklist_activity,
                getMainLayout());
    }

    /**
     * Activity控件初始化
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 28501;
        groupKey = "1-21-9-5-14";

    }

    @Override
    protected boolean requestData() {
        showProgressDialog();
        ColumnIndexBusiness mBusiness = new ColumnIndexBusiness(
                112, 28501);
        // The query_type field is sent empty rather than left out.
        mBusiness.insertString("query_type", "");
        mBusiness.insertString("begin_date", formatDate(System.currentTimeMillis()));
        mBusiness.insertString("end_date", formatDate(System.currentTimeMillis()));
        TradeRequests.sendRequest(mBusiness, networkHandler, true);
        return true;
    }

    /**
     * Reads the calendar fields in GMT+8, so near midnight the day follows that zone and not the
     * device's. Calendar months are zero-based, hence the +1. Months and days below 10 get a
     * leading zero, so month index 2 and day 5 become '03' and '05' after the year.
     */
    private static String formatDate(long time) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance(TimeZone
                .getTimeZone("GMT+8"));
        cal.setTime(date);
        int monthInt = cal.get(Calendar.MONTH) + 1;
        int dateInt = cal.get(Calendar.DAY_OF_MONTH);
        String yearS = Integer.toString(cal.get(Calendar.YEAR));
        String monthS = monthInt > 9 ? Integer.toString(monthInt) : "0"
                + monthInt;
        String dateS = dateInt > 9 ? Integer.toString(dateInt) : "0" + dateInt;
        return yearS + monthS + dateS;
    }

}
