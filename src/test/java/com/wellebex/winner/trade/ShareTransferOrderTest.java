package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.neeq.NeeqEachBuyActivity;
import com.wellebex.sharetransfer.neeq.NeeqStockMainActivity;
import com.wellebex.sharetransfer.widget.TransferCodeAndNameEditWidget;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/** Share transfer (NEEQ): a fixed-price buy entered on the 股份转让 menu's 定价买入 page reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferOrderTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    @Test(timeout = 120000)
    public void fixedPriceBuyIsInTodaysOrders() throws Exception {
        TradeLoginTest.login("10003", "333333");   // holds a share-transfer (exchange 9) account
        NeeqStockMainActivity menu = OtcSubscribeTest.open("1-21-30", NeeqStockMainActivity.class);   // 股份转让 in the trade menu
        menu.findViewById(R.id.djmr_ll).performClick();   // 定价买入
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("定价买入 opened nothing", started);
        assertEquals(NeeqEachBuyActivity.class.getName(), started.getComponent().getClassName());
        NeeqEachBuyActivity page = Robolectric.buildActivity(NeeqEachBuyActivity.class, started).setup().get();

        TradeAutoCompleteTextView code = ((TransferCodeAndNameEditWidget) page.findViewById(R.id.code_name_widget)).getmCodeAndName();
        code.setText("430001");
        TradeStandIn.await(() -> code.getRightText() != null && code.getRightText().length() > 0);   // the code lookup (217) answered
        assertEquals("转让样例", code.getRightText());
        ((EditText) page.findViewById(R.id.price_et)).setText("2.50");
        ((EditText) page.findViewById(R.id.number_et)).setText("1000");
        ((EditText) page.findViewById(R.id.duifangxiwei_et)).setText("002001");   // counterparty seat
        ((EditText) page.findViewById(R.id.duifangstockaccount_et)).setText("0300099");   // counterparty account
        ((EditText) page.findViewById(R.id.agreementno_et)).setText("A1001");   // agreement number
        page.findViewById(R.id.submit_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 确认 on 交易确认
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // 交易结果 with the entrust number

        TradeRequests.sendDecorated(new ColumnIndexBusiness(103, 401), handler, true);   // today's orders
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness orders = new ColumnIndexBusiness(replies.poll().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("430001", orders.getString("stock_code"));
        assertEquals("9", orders.getString("exchange_type"));
        assertEquals("0300003", orders.getString("stock_account"));   // the client's share-transfer account
        assertEquals("1000", orders.getString("entrust_amount"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(orders.getString("entrust_no")));
    }
}
