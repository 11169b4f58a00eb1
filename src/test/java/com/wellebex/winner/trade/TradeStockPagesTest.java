package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The stock trade tabs of 1-21-4 (buy, sell, cancel, holdings) after a trade login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeStockPagesTest {

    /** The view showing text under root, or null. */
    static View showing(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = showing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row showing text: its nearest clickable parent. */
    static void tap(View root, String text) {
        View row = showing(root, text);
        while (row != null && !row.hasOnClickListeners()) row = (View) row.getParent();
        assertTrue("no row showing " + text, row != null && row.performClick());
    }

    @Test
    public void openOrderIsCancelledOnTheCancelTab() throws Exception {
        TradeLoginTest.login("10005", "555555");   // an account the other tests leave alone
        EntrustOrder order = new EntrustOrder();   // a buy below the last price 5.20 waits in the book
        order.setExchangeType("1");
        order.setStockAccount("A100005");
        order.setStockCode("601398");
        order.setEntrustBs("1");
        order.setEntrustProp("0");
        order.setEntrustPrice("5.00");
        order.setEntrustAmount("100");
        TradeRequests.sendEntrustOrder(order, new Handler(Looper.getMainLooper()));

        Activity trade = TradeQueryPagesTest.open("1-21-4", new Intent().putExtra("index", 2));
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(trade).contains("601398"));
        tap(trade.getWindow().getDecorView(), "601398");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(ask).toString(), TradeAccountPagesTest.shown(ask).contains("撤单确认"));
        assertTrue(TradeAccountPagesTest.click(ask.getWindow().getDecorView(), "确认"));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != ask);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(done).toString(), TradeAccountPagesTest.shown(done).contains("委托提交成功"));
        // the server took it out of the book: once the answer is closed, the cancel list no longer offers it
        TradeAccountPagesTest.click(done.getWindow().getDecorView(), "确认");
        TradeStandIn.await(() -> !TradeQueryPagesTest.screen(trade).contains("601398"));
        assertEquals(false, TradeQueryPagesTest.screen(trade).contains("601398"));
    }
}
