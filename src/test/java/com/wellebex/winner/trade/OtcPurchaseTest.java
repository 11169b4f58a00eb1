package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.OTCCodeEditText;
import com.wellebex.otc.new_otc.security.purchase.SecurityPurchaseActivity;
import com.wellebex.otc.new_otc.security.redeem.SecurityRedeemActivity;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/** OTC purchase and redemption on the securities-product pages (产品申购 1-21-21-1-45, 产品赎回 1-21-21-1-46). */
@RunWith(RobolectricTestRunner.class)
public class OtcPurchaseTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    /** Today's last OTC order (10453). */
    private ColumnIndexBusiness lastOtcOrder() throws Exception {
        TradeRequests.sendDecorated(new FundAccountQuery(), handler, true);
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness orders = new ColumnIndexBusiness(replies.poll().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        return orders;
    }

    /**
     * 产品申购: the page shows the available funds, the product typed; the purchase goes to its confirmation (the
     * shipped edition matches no suitability on this page), and the confirmed purchase (10412) is paid from the funds.
     */
    @Test(timeout = 120000)
    public void purchasePageBuysAfterItsConfirmation() throws Exception {
        TradeStandIn.serverParam("is_elig_check", "1");   // the server matches suitability (its parameter update, 300)
        TradeLoginTest.login("10001", "111111");
        SecurityPurchaseActivity page = OtcSubscribeTest.open("1-21-21-1-45", SecurityPurchaseActivity.class);
        TextView funds = page.findViewById(R.id.otc_enable_balance_text);
        TradeStandIn.await(() -> "100000.00".equals(funds.getText().toString()));   // the funds query (405)
        assertEquals("100000.00", funds.getText().toString());
        ((OTCCodeEditText) page.findViewById(R.id.otc_code_input)).getCodeEditor().setText("SA0001");
        TextView name = page.findViewById(R.id.otc_name_text);
        TradeStandIn.await(() -> name.getText().length() > 0);
        assertEquals("稳健收益1号", name.getText().toString());
        ((EditText) page.findViewById(R.id.otc_balance_edit)).setText("2000");
        TradeStandIn.laterTap();
        page.findViewById(R.id.otc_submit).performClick();

        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("2000"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), TradeAccountPagesTest.shown(confirm).contains("SA0001"));
        Road.tap(confirm.findViewById(R.id.dialog_right_button));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // the result with the serial number

        ColumnIndexBusiness order = lastOtcOrder();
        assertEquals("SA0001", order.getString("prod_code"));
        assertEquals("10412", order.getString("business_flag"));
        assertEquals("2000.00", order.getString("entrust_balance"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(order.getString("serial_no")));
    }

    /**
     * 产品赎回: the page lists the client's OTC holdings (not its funds); the holding tapped names the product and its redeemable
     * shares, 全部赎回 takes them all, and the confirmed redemption (10413) pays them back into the funds.
     */
    @Test(timeout = 120000)
    public void redeemPageRedeemsTheWholeHolding() throws Exception {
        TradeLoginTest.login("10003", "333333");   // funds 50000.00, no OTC holding yet
        TradeRequests.sendOtc("SA0001", "C10", "5000", "", handler, null);   // 5000 shares at 1.0000
        TradeStandIn.await(() -> !replies.isEmpty());
        com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest signUp = new com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest();
        signUp.setFundCode("970001");   // and 1000.00 in the cash product, a fund: no OTC holding
        signUp.setFundCompany("J1");
        signUp.setOfcashBalance("44000");
        signUp.setOfcashStatus("1");
        TradeRequests.sendDefault(signUp, handler);
        TradeStandIn.await(() -> replies.size() > 1);
        replies.clear();
        SecurityRedeemActivity page = OtcSubscribeTest.open("1-21-21-1-46", SecurityRedeemActivity.class);
        ListView holdings = page.findViewById(R.id.trade_list);
        TradeStandIn.await(() -> holdings.getAdapter().getCount() > 0);   // the holdings (10451)
        assertEquals(1, holdings.getAdapter().getCount());
        holdings.performItemClick(holdings.getAdapter().getView(0, null, holdings), 0, 0);
        TextView enable = page.findViewById(R.id.otc_enable_balance_text);
        TradeStandIn.await(() -> "5000.00".equals(enable.getText().toString()));   // the product's holding (10451)
        assertEquals("5000.00", enable.getText().toString());
        assertEquals("稳健收益1号", ((TextView) page.findViewById(R.id.otc_name_text)).getText().toString());
        page.findViewById(R.id.otc_redeem_all).performClick();
        assertEquals("5000.00", ((EditText) page.findViewById(R.id.otc_balance_edit)).getText().toString());
        TradeStandIn.laterTap();
        page.findViewById(R.id.otc_submit).performClick();

        TradeStandIn.await(() -> TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("赎回份额"));   // its rows are laid out
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), TradeAccountPagesTest.shown(confirm).contains("5000.00"));
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // the result with the serial number
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString(),
                TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains("委托成功"));

        TradeRequests.queryFundBalance("0", handler);
        TradeStandIn.await(() -> !replies.isEmpty());
        assertEquals("49000.00", new com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery(replies.poll().getMessageBody()).getEnableBalance());   // 1000.00 in the cash product
    }

    /** 全部赎回 tapped before a holding is chosen: the redeemable label shows its placeholder, so no amount is taken. */
    @Test(timeout = 120000)
    public void redeemAllBeforeAHoldingTakesNoAmount() throws Exception {
        TradeLoginTest.login("10003", "333333");
        SecurityRedeemActivity page = OtcSubscribeTest.open("1-21-21-1-46", SecurityRedeemActivity.class);
        page.findViewById(R.id.otc_redeem_all).performClick();
        assertEquals("", ((EditText) page.findViewById(R.id.otc_balance_edit)).getText().toString());
        assertFalse(page.findViewById(R.id.otc_submit).isEnabled());
    }

    /**
     * A product that asks for an electronic contract (SC0003): the client has signed the e-signature agreement
     * (client rights) and the product's contract (28385), so the purchase goes on to its confirmation.
     */
    @Test(timeout = 120000)
    public void contractProductIsBoughtOnceItsContractIsSigned() throws Exception {
        SecurityPurchaseActivity page = purchasePage("SC0003", "收益凭证3号", "1000");
        page.findViewById(R.id.otc_submit).performClick();
        TradeStandIn.await(() -> TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("SC0003"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);

        ColumnIndexBusiness order = lastOtcOrder();
        assertEquals("SC0003", order.getString("prod_code"));
        assertEquals("1000.00", order.getString("entrust_balance"));
    }

    /**
     * SC0004 asks for a contract the client has not signed: the confirmed purchase is refused (the shipped edition's
     * page leaves the contract to the counter) and no order is made; once the contract is signed (28384) the same
     * purchase comes to its confirmation.
     */
    @Test(timeout = 120000)
    public void contractProductIsNotBoughtBeforeItsContractIsSigned() throws Exception {
        SecurityPurchaseActivity page = purchasePage("SC0004", "收益凭证4号", "1000");
        page.findViewById(R.id.otc_submit).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("SC0004"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Road.tap(confirm.findViewById(R.id.dialog_right_button));
        TradeStandIn.await(() -> TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains("电子合同"));   // the counter's refusal
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString(),
                TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains("电子合同"));
        assertFalse("SC0004".equals(lastOtcOrder().getString("prod_code")));

        TradeRequests.signEtcContract("SC0004", "C20", "a", handler);
        TradeStandIn.await(() -> !replies.isEmpty());
        TradeStandIn.laterTap();
        page.findViewById(R.id.otc_submit).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("SC0004"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("收益凭证4号"));
    }

    /** 产品申购 of client 10001, who has the e-signature agreement and an account at the products' TA, with a product typed. */
    private static SecurityPurchaseActivity purchasePage(String code, String name, String amount) throws Exception {
        TradeStandIn.serverParam("is_elig_check", "1");   // the server matches suitability (its parameter update, 300)
        TradeLoginTest.login("10001", "111111");
        SecurityPurchaseActivity page = OtcSubscribeTest.open("1-21-21-1-45", SecurityPurchaseActivity.class);
        ((OTCCodeEditText) page.findViewById(R.id.otc_code_input)).getCodeEditor().setText(code);
        TextView shown = page.findViewById(R.id.otc_name_text);
        TradeStandIn.await(() -> shown.getText().length() > 0);
        assertEquals(name, shown.getText().toString());
        ((EditText) page.findViewById(R.id.otc_balance_edit)).setText(amount);
        TradeStandIn.laterTap();
        return page;
    }
}
