package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;

/** A buy order sent through TradeRequests after a trade login, then found in today's orders. */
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
