/*
 * Lists credit fund flow records between two dates the user enters, using the date-range screen
 * from TradeWithDateActivity. Init sets the list's groupKey and function id 412, and sendQuery
 * posts a request with that same id carrying the start and end dates.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * Title: 信用资金流水查询
 */
public class MoneyFlowActivity extends TradeWithDateActivity {

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Assigned after super.onWellebexInitPage returns, so the parent's own initialization runs
        // before these values are set.
        groupKey = "1-21-9-5-16";
        functionId = 412;
    }

    @Override
    protected boolean sendQuery() {
        // Both dates are sent exactly as typed; this method does no format check.
        String beginDate = this.startDateEdit.getText().toString();
        String endDate = this.endDateEdit.getText().toString();
        ColumnIndexBusiness request = new ColumnIndexBusiness(
                112, 412);
        request.insertString("start_date", beginDate);
        request.insertString("end_date", endDate);
        TradeRequests.sendRequest(request, networkHandler, true);
        return false;
    }
}
