/*
 * Calendar list for stocks not yet issued. It reuses IPOTodayCalendarListView and changes only the
 * list type, the JSON key, the column headers and whether the purchase number is shown.
 */
package com.wellebex.trade.general.ipo.views;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellebex.common.json.JSONException;
import com.wellebex.trade.general.ipo.fragment.IPOCalendarFragment;

/**
 * 待申购
 */
@SuppressLint("SimpleDateFormat")
public class CompleteCalendarListView extends IPOTodayCalendarListView {
    public CompleteCalendarListView(Context context) {
        super(context);
        this.context = context;
    }

    public CompleteCalendarListView(Context context, IPOCalendarFragment fragment) {
        super(context, fragment);
        applyListType = "unissuedList";
        purchaseListKey = "not_issued";
        showPurchaseNumber = false;
        headers = new String[] { "申购代码", null, "发行价", null, "发行日", null };
    }

    /**
     * Left empty, so no fetched rows are dropped as expired.
     */
    @Override
    protected void filterExpiredItems() throws JSONException {

    }
}
