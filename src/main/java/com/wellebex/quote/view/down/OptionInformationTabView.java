/*
 * Shows three labelled text lines for an option: contract code, underlying last price and quote
 * date. getView builds the lines and must come before init and the setters; init puts "--" in each
 * line, and each public setter rewrites one line. Quote pushes, field data and the timer are
 * ignored.
 */
package com.wellebex.quote.view.down;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.model.Realtime;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Option information under the detail chart: the contract id, the last price of the underlying
 * and the date of the quote.
 */
public class OptionInformationTabView implements IStockDetailDownView {
    private final Stock stock;
    private TextView contractView;
    private TextView underlyingView;
    private TextView dateView;

    public OptionInformationTabView(Stock stock) {
        this.stock = stock;
    }

    @Override
    public View getView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 15 dp of padding converted to pixels, e.g. 30 px at density 2.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        contractView = new TextView(context);
        underlyingView = new TextView(context);
        dateView = new TextView(context);
        root.addView(contractView);
        root.addView(underlyingView);
        root.addView(dateView);
        return root;
    }

    @Override
    public void init() {
        // Placeholders until data arrives; the setters write the same label prefix again with the
        // value.
        contractView.setText("合约编码: --");
        underlyingView.setText("标的现价: --");
        dateView.setText("行情日期: --");
    }

    public void setOptionContractId(String contractId) {
        // A null id shows "--", as init does.
        contractView.setText("合约编码: " + (contractId == null ? "--" : contractId));
    }

    public void updateOptionUnderlyingNewPrice(float price) {
        // Always three decimals: 3.2 shows as 3.200.
        underlyingView.setText("标的现价: " + new DecimalFormat("0.000").format(price));
    }

    public void setQuoteDate(Date date) {
        // Only the date part is shown, in the device's default time zone.
        dateView.setText("行情日期: " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
    }

    @Override
    public void setTimer(ScheduledExecutorService timer) {
    }

    @Override
    public void setRealTimeData(QuotePushDataModel model) {
    }

    @Override
    public void setFieldData(Realtime realtime) {
    }

    @Override
    public void destroy() {
    }
}
