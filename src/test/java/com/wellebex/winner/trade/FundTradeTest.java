package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.fund.FundShengouActivity;
import com.wellebex.winner.fund.FundShuhuiActivity;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/** Funds: a bought fund in the redeem page's position list and redeemed there; the buy page's risk-assessment gate. */
@RunWith(RobolectricTestRunner.class)
public class FundTradeTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    private INetworkEvent reply() throws Exception {
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        return replies.poll();
    }

    private static ListView list(FundShuhuiActivity page) {
        return ((TitleListView) page.findViewById(com.wellebex.winner.fund.R.id.trade_titlelist)).getListView();
    }

    @Test
    public void boughtFundIsListedAndRedeemedOnTheRedeemPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        // the subscription the 申购 page sends once its checks pass: 1234.50 at NAV 1.2345 = 1000 shares
        TradeRequests.sendRiskLevel("000011", "98", "1234.50", "A", "", null, "3", "0", handler);
        INetworkEvent bought = reply();
        assertEquals(bought.getErrorInfo(), 7402, bought.getFunctionId());

        FundShuhuiActivity page = OtcSubscribeTest.open("1-21-5-3", FundShuhuiActivity.class);   // 基金赎回
        TradeStandIn.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getCount() > 0);
        list(page).getAdapter().getView(0, null, list(page)).findViewById(R.id.title_list_items).performClick();   // the row fills the code
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        assertEquals("000011", ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).getText().toString());
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText("400");
        page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定 on the confirmation
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);

        TradeRequests.sendFundQueryByCode("000011", handler);
        ColumnIndexBusiness left = new ColumnIndexBusiness(reply().getMessageBody());
        left.setIndex(0);
        assertEquals("600.00", left.getString("enable_shares"));
    }

    @Test
    public void buyerWithoutARiskAssessmentIsSentToItFirst() throws Exception {
        TradeLoginTest.login("10001", "111111");   // risk level 3: this edition counts levels under 10 as not assessed
        FundShengouActivity page = OtcSubscribeTest.open("1-21-5-2", FundShengouActivity.class);   // 基金申购
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).setText("000022");
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText("1000");
        page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(com.wellebex.winner.fund.R.string.hs_fund_is_review_atonce),
                ((TextView) shown.findViewById(R.id.dialog_content_message)).getText().toString());

        TradeRequests.sendFundQueryByCode("000022", handler);   // no order went out: no shares of it
        assertEquals(0, new ColumnIndexBusiness(reply().getMessageBody()).getRowCount());
    }
}
