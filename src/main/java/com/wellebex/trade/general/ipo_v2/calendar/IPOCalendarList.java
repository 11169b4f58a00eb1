/*
 * Contract for a calendar list that loads its data through request() and exposes its View; the
 * shared Gson parses "yyyy-MM-dd HH:mm:ss" dates, and the quote URLs come from comma-separated
 * preferences (stock takes the second entry, bond the first).
 */
package com.wellebex.trade.general.ipo_v2.calendar;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellebex.common.config.ConfigManager2;

public interface IPOCalendarList {
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * 获取行情url
     */
    String newStockQuoteUrl = ConfigManager2.getInstance().getPreferences().getString("new_stock_calendar_quote_url").split(",")[1];
    String newBondQuoteUrl = ConfigManager2.getInstance().getPreferences().getString("new_bond_calendar_quote_url").split(",")[0];

    void request();

    View getView();
}
