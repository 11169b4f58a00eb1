/*
 * Sends the statement query for one date range on a date-bounded trade list page. The init step
 * sets the empty-list text, function 308, the date tag and the group key. sendQuery then reads
 * both date fields and posts a request whose reply goes to networkHandler.
 */
package com.wellebex.winner.trade.biz.stock.activity;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class STCheckBillActivity extends TradeWithDateActivity {
    @Override
    protected void onWellebexInitPage() {
        // Runs before the assignments below, so these values replace any the parent set for the
        // same fields.
        super.onWellebexInitPage();
        this.emptyMessage = getString(R.string.hs_trade_no_duizhang_record);
        this.functionId = 308;
        this.dateTag = "checkbill";
        this.groupKey = "1-21-4-16";
    }

    @Override
    protected boolean sendQuery() {
        this.showProgressDialog();
        String start_date = startDateEdit.getText().toString();
        String end_date = endDateEdit.getText().toString();
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Sub-system 103 is sent unless the current session is a margin session, which gets 112
        // instead. Both cases use function 308, the two dates and deliver_type 1.
        int subSystem = 103;
        if (session.isMargin())
            subSystem = 112;
        ColumnIndexBusiness localColumnIndexPacket = new ColumnIndexBusiness(subSystem, 308);
        localColumnIndexPacket.insertString("start_date", start_date);
        localColumnIndexPacket.insertString("end_date", end_date);
        localColumnIndexPacket.insertString("deliver_type", "1");
        TradeRequests.sendQueryRequest(localColumnIndexPacket, networkHandler);

        return true;
    }

}
