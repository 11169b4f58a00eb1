/*
 * Queries historical entrusts between the start and end dates typed on the page. It sends a packet
 * built directly with the start_date and end_date fields.
 */
package com.wellebex.winner.etffund.activity;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class ETFHisEntrustQueryActivity extends TradeWithDateActivity {

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 421;
        groupKey = "1-21-4-23";
    }


    @Override
    protected boolean sendQuery() {
        showProgressDialog();
        // Both dates are sent exactly as the edit fields hold them. No format or order check is
        // done here.
        String startDate = startDateEdit.getText().toString();
        String endDate = this.endDateEdit.getText().toString();
        ColumnIndexBusiness packet = new ColumnIndexBusiness(103, 7752);
        packet.insertString("start_date", startDate);
        packet.insertString("end_date", endDate);
        TradeRequests.sendCallAsync(packet, networkHandler);
        return true;
    }
}
