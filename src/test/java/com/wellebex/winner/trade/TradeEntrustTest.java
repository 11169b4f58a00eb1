package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.List;

/**
 * A buy on the buy tab of 1-21-4 (code, price, quantity, confirm) found in today's orders; a stock picked among
 * several matches of its code search; and a buy order sent through TradeRequests. The tab reads amounts with
 * ParseUtils.parseLong, whose prefix the code hides: the enable amount shows 0 and clearIfExceeds reads a typed 200
 * as 0, though the order carries the typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeEntrustTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    private INetworkEvent reply() throws Exception {
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        return replies.poll();
    }

    @Test
    public void stockBoughtOnTheBuyTabShowsInTodaysOrders() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());   // the markets (lot sizes) the app loads at start
        TradeLoginTest.login("10007", "777777");   // an account the other tests leave alone
        Activity trade = TradeQueryPagesTest.open("1-21-4", new Intent().putExtra("index", 0));
        TabPage buy = TradeStockPagesTest.tab(trade, 0);
        TradeStockPagesTest.typeCode(buy, "600000");
        List<String> orders = TradeStockPagesTest.todaysOrders(TradeStockPagesTest.order(buy, "10.00", "200", "交易确认"), "600000");
        assertTrue(orders.toString(), orders.contains("浦发银行") && orders.contains("200"));
    }

    @Test
    public void stockPickedAmongSeveralMatchesFillsTheBuyTab() throws Exception {
        TradeLoginTest.login("10007", "777777");
        Activity trade = TradeQueryPagesTest.open("1-21-4", new Intent().putExtra("index", 0));
        TabPage buy = TradeStockPagesTest.tab(trade, 0);
        // "6000" matches 600000 and 600036: the list offers each match, and the tapped row is the one taken
        ListView list = TradeStockPagesTest.search(buy, "6000").findViewById(R.id.code_listview);
        int[] row = {-1};
        TradeStandIn.await(() -> {
            for (int p = 0; p < list.getAdapter().getCount(); p++)
                if (TradeStockPagesTest.showing(list.getAdapter().getView(p, null, list), "600036") != null) row[0] = p;
            return row[0] >= 0;
        });
        assertTrue("600036 not offered", row[0] >= 0);
        list.performItemClick(null, row[0], row[0]);
        EditText code = buy.findViewById(R.id.tradenormalentrustview).findViewById(R.id.entrust_code_et);
        TradeStandIn.await(() -> "600036".contentEquals(code.getText()));
        assertEquals("600036", code.getText().toString());
    }

    /** A price begun with its decimal point on the buy tab is no number yet: the point is taken back, the field stays empty. */
    @Test
    public void decimalPointTypedFirstIntoThePriceIsTakenBack() throws Exception {
        TradeLoginTest.login("10007", "777777");
        Activity trade = TradeQueryPagesTest.open("1-21-4", new Intent().putExtra("index", 0));
        EditText price = TradeStockPagesTest.tab(trade, 0).findViewById(R.id.tradenormalentrustview).findViewById(R.id.price_et);
        price.setText("");
        price.getText().append(".");
        assertEquals("", price.getText().toString());
    }

    @Test
    public void boughtStockShowsInTodaysOrders() throws Exception {
        TradeLoginTest.login("10001", "111111");
        EntrustOrder order = new EntrustOrder();
        order.setExchangeType("1");
        order.setStockAccount("A100001");
        order.setStockCode("601398");
        order.setEntrustBs("1");
        order.setEntrustProp("0");
        order.setEntrustPrice("5.00");
        order.setEntrustAmount("200");
        TradeRequests.sendEntrustOrder(order, handler);
        INetworkEvent placed = reply();
        assertEquals(placed.getErrorInfo(), 0, placed.getReturnCode());

        TradeRequests.queryTodayEntrusts(handler);
        ColumnIndexBusiness orders = new ColumnIndexBusiness(reply().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("601398", orders.getString("stock_code"));
        assertEquals("200", orders.getString("entrust_amount"));
        assertEquals(new BizDataPacket(placed.getMessageBody()).getString("entrust_no"), orders.getString("entrust_no"));
    }
}
