package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The stock trade tabs of 1-21-4 (sell, cancel) after a trade login, against the stand-in; the buy tab: TradeEntrustTest. */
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

    /** The tab page at index of the trade screen. */
    static TabPage tab(Activity trade, int index) {
        return ((TabPageAdapter) ((TabViewPager) trade.findViewById(R.id.tab_pager)).getAdapter()).getTabPages().get(index);
    }

    /** Types a code on an entrust tab: a tap on the code field opens the code search, one match of six digits is taken. */
    static void typeCode(View page, String code) throws Exception {
        search(page, code);
        EditText field = (EditText) page.findViewById(R.id.tradenormalentrustview).findViewById(R.id.entrust_code_et);
        TradeStandIn.await(() -> code.contentEquals(field.getText()));
    }

    /** Taps the code field of an entrust tab and types key into the code search it opens; the search layout. */
    static View search(View page, String key) {
        View field = page.findViewById(R.id.tradenormalentrustview).findViewById(R.id.entrust_code_et);
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        View search = page.findViewById(R.id.hs_trade_code_search_layout);
        ((EditText) search.findViewById(R.id.code_et)).setText(key);
        return search;
    }

    /** Types price and amount, taps the order button, checks the confirm dialog's title and confirms; the answer dialog. */
    static Dialog order(View page, String price, String amount, String title) throws Exception {
        View form = page.findViewById(R.id.tradenormalentrustview);
        ((EditText) form.findViewById(R.id.price_et)).setText(price);
        ((EditText) form.findViewById(R.id.amount_et)).setText(amount);
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.trade_ok_btn).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", ask != before && TradeAccountPagesTest.shown(ask).contains(title));
        assertTrue(TradeAccountPagesTest.click(ask.getWindow().getDecorView(), "确认"));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != ask);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 查看委托 on the answer of an order and opens the page the app asks for; its texts once they show code. */
    static List<String> todaysOrders(Dialog done, String code) throws Exception {
        assertTrue(TradeAccountPagesTest.shown(done).toString(), TradeAccountPagesTest.shown(done).contains("委托提交成功"));
        assertTrue(TradeAccountPagesTest.click(done.getWindow().getDecorView(), "查看委托"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(started.getComponent().getClassName());
        Activity orders = Robolectric.buildActivity(page, started).setup().get();
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(orders).contains(code));
        return TradeQueryPagesTest.screen(orders);
    }

    /** Taps the entry of that caption on a list tab (查询, 更多) of the trade screen; the page it opens, set up. */
    static Activity menuEntry(Activity trade, int index, String caption) throws Exception {
        android.widget.ListView menu = tab(trade, index).findViewById(R.id.list);
        View row = showing(menu, caption);
        while (row.getParent() != menu) row = (View) row.getParent();
        int position = menu.getPositionForView(row);
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
        Intent started = shadowOf(trade).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void holdingIsSoldOnTheSellTab() throws Exception {
        TradeLoginTest.login("10006", "666666");   // holds 400 浦发银行; an account the other tests leave alone
        Activity trade = TradeQueryPagesTest.open("1-21-4", new Intent().putExtra("index", 1));
        TabPage sell = tab(trade, 1);
        typeCode(sell, "600000");
        List<String> orders = todaysOrders(order(sell, "10.50", "100", "交易确认"), "600000");
        assertTrue(orders.toString(), orders.contains("浦发银行") && orders.contains("100"));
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
        assertTrue(TradeAccountPagesTest.shown(ask).toString(), TradeAccountPagesTest.shown(ask).contains("确认撤单"));   // the stock withdraw's title
        assertTrue(TradeAccountPagesTest.click(ask.getWindow().getDecorView(), "确认"));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != ask);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(done).toString(), TradeAccountPagesTest.shown(done).contains("委托提交成功"));
        // the server took it out of the book: once the answer is closed, the cancel list no longer offers it
        TradeAccountPagesTest.click(done.getWindow().getDecorView(), "确认");
        TradeStandIn.await(() -> !TradeQueryPagesTest.screen(trade).contains("601398"));
        assertEquals(false, TradeQueryPagesTest.screen(trade).contains("601398"));
    }

    @Test
    public void buyAtTheLastPriceShowsInTodaysDealsOfTheQueryTab() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(RuntimeEnvironment.getApplication());   // the markets (lot sizes) the app loads at start
        TradeLoginTest.login("10004", "444444");   // 20000.00 cash; an account the other tests here leave alone
        Activity trade = TradeQueryPagesTest.open("1-21-4", new Intent().putExtra("index", 0));
        TabPage buy = tab(trade, 0);
        typeCode(buy, "600000");
        order(buy, "10.50", "300", "交易确认");   // at the last price 10.50: dealt at once
        Activity deals = menuEntry(TradeQueryPagesTest.open("1-21-4", new Intent().putExtra("index", 4)), 4, "当日成交");
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(deals).contains("600000"));
        List<String> shown = TradeQueryPagesTest.screen(deals);
        assertTrue(shown.toString(), shown.contains("浦发银行") && shown.contains("300") && shown.contains("3150.00"));
    }
}
