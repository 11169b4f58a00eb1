package com.wellebex.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.hk.hugangtong.HKStockTabActivity;
import com.wellebex.hk.shengangtong.SHStockTabActivity;
import com.wellebex.hk.hugangtong.HKFundsQueryActivity;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.general.StandIn;
import com.wellebex.winner.trade.TradeQueryPagesTest;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * HK Connect buys on the app's 沪港通 (1-21-39) and 深港通 (1-21-58) pages, opened from the trade menu, against the
 * stand-in: each connect orders on its own holder account (G, S); the screens' other tabs (持仓, 撤单, 查询, 其他).
 * 10004's cash (20000.00) is shared by the cases (the stand-in keeps its state for the class): the orders left
 * waiting take 19000.00 + 900.00 + 50.00, a cancelled one at most 50.00 while it waits.
 */
@RunWith(RobolectricTestRunner.class)
public class HkConnectOrderTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** The connect's trade screen (page id), opened as the trade menu opens it, logged in as 10004 (G and S accounts). */
    private static Activity open(String pageId, Class<? extends Activity> type) throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());   // the quote module as the app starts it (markets, lots)
        StandIn.login("10004", "444444", 1);
        return StandIn.open(pageId, type, new Intent().putExtra("tradeType", 1));
    }

    /** Taps the tab of that name on the connect's screen; the page it shows. */
    private static TabPage tab(Activity main, String name) {
        assertTrue(name, StandIn.find(main.findViewById(R.id.tab_view), name).performClick());
        shadowOf(Looper.getMainLooper()).idle();   // the page shown and laid out
        TabViewPager pager = main.findViewById(R.id.tab_pager);
        return ((TabPageAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
    }

    /** The buy tab's page of the connect's screen (the first tab). */
    private static View buyPage(Activity main) {
        return ((TabPageAdapter) ((TabViewPager) main.findViewById(R.id.tab_pager)).getAdapter()).getPages().get(0);
    }

    /** Fills a buy of 00700 on the buy tab of the connect's page, presses buy and confirms; the texts of the answer shown. */
    private static List<String> buy(Activity main, String price, String amount) throws Exception {
        return order(buyPage(main), price, amount);
    }

    /** Fills an order of 00700 on that order tab, presses its button and confirms; the texts of the answer shown. */
    private static List<String> order(View page, String price, String amount) throws Exception {
        TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        code.setText("00700");
        StandIn.await(() -> code.getRightText() != null && code.getRightText().length() > 0);   // the code lookup (217) answered
        assertEquals("腾讯控股", code.getRightText());
        EditText field = page.findViewById(R.id.price_et);
        StandIn.await(() -> field.length() > 0);   // the page fills a blank price from its quote, posted from the quote's thread: after it, not over the typed one
        field.setText(price);
        ((EditText) page.findViewById(R.id.amount_et)).setText(amount);
        return StandIn.confirmOrder(page);
    }

    @Test
    public void buysAnHkStockThroughTheConnect() throws Exception {
        Activity hk = open("1-21-39", HKStockTabActivity.class);   // 10004 holds an HK Connect (G) account
        int before = StandIn.todaysOrders().getRowCount();
        // a bid below the last 368.00: one lot fits the 20000.00 cash
        List<String> shown = buy(hk, "190.00", "100");
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        assertEquals(shown.toString(), before + 1, orders.getRowCount());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("G", orders.getString("exchange_type"));
        assertEquals("00700", orders.getString("stock_code"));
        assertEquals("100", orders.getString("entrust_amount"));
        assertEquals("HGZX", orders.getString("entrust_prop"));   // the enhanced limit order the page offers first
        assertTrue(shown.toString(), shown.toString().contains(orders.getString("entrust_no")));
    }

    @Test
    public void buysAnHkStockThroughTheShenzhenConnect() throws Exception {
        Activity sh = open("1-21-58", SHStockTabActivity.class);   // 10004 holds a Shenzhen connect (S) account too
        View page = buyPage(sh);
        assertEquals("买入", ((TextView) page.findViewById(R.id.trade_ok_btn)).getText().toString());   // its button's word
        // a lot at 9.00 fits the cash the other case leaves free (the stand-in keeps its state for the class)
        List<String> shown = buy(sh, "9.00", "100");
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals(shown.toString(), "S", orders.getString("exchange_type"));
        assertEquals("H200004", orders.getString("stock_account"));
        assertEquals("00700", orders.getString("stock_code"));
        assertTrue(shown.toString(), shown.toString().contains(orders.getString("entrust_no")));
    }

    /**
     * The buy page's book for 00700 (market 0x2601, the connect the quote translater names hh, read as hk): the five
     * levels of the code's quote, then of its pushes, moving with the price (is_support_hk_multi_level off).
     */
    @Test
    public void buyPagesBookFollowsThePushedPrice() throws Exception {
        Activity hk = open("1-21-39", HKStockTabActivity.class);
        View page = buyPage(hk);
        ((TradeAutoCompleteTextView) page.findViewById(R.id.code_et)).setText("00700");
        TextView sell1 = page.findViewById(R.id.sell1_price_tv);
        TextView buy1 = page.findViewById(R.id.buy1_price_tv);
        StandIn.await(() -> sell1.getText().toString().matches("\\d+\\.\\d+"));   // the quote's book
        String first = sell1.getText().toString();
        StandIn.await(() -> !first.equals(sell1.getText().toString()));   // a push moved it
        float ask = Float.parseFloat(sell1.getText().toString());
        float bid = Float.parseFloat(buy1.getText().toString());
        assertTrue(bid + " / " + ask, bid < ask && ask - bid < 1f && ask > 368f * 0.9f && ask < 368f * 1.1f);   // closed at 368
    }

    /**
     * The sell tab: the held 00700's lot comes with the answer of what may be sold (7762), and the sale is sent on G.
     * 可卖 shows that answer (200) read through ParseUtils.parseLong, whose prefix is a blank literal
     * (ParseUtils.java:114): it loses its first two digits.
     */
    @Test
    public void sellsHeldSharesFromTheSellTab() throws Exception {
        Activity hk = open("1-21-39", HKStockTabActivity.class);
        TabPage sell = tab(hk, "卖出");
        TextView lot = sell.findViewById(R.id.meishougushu);
        ((TradeAutoCompleteTextView) sell.findViewById(R.id.code_et)).setText("00700");
        StandIn.await(() -> lot.length() > 0);
        assertEquals("100", lot.getText().toString());
        List<String> shown = order(sell, "999.00", "100");   // far above the last 368.00: it waits
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals(shown.toString(), "2", orders.getString("entrust_bs"));
        assertEquals("G", orders.getString("exchange_type"));
        assertTrue(shown.toString(), shown.toString().contains(orders.getString("entrust_no")));
    }

    /** The holding of the data (200 00700 at 350.00, last 368.00) on the hold tab (7766) and the connect's funds above it (7767). */
    @Test
    public void holdingAndFundsShowOnTheHoldTab() throws Exception {
        Activity hk = open("1-21-39", HKStockTabActivity.class);
        TabPage hold = tab(hk, "持仓");
        StandIn.await(() -> StandIn.texts(hold).contains("腾讯控股"));
        List<String> shown = StandIn.texts(hold);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("00700", "200", "350.000", "368.00", "73600.00")));
        TextView total = hold.findViewById(R.id.money_total);
        StandIn.await(() -> total.length() > 0);
        assertEquals("93,600.00", total.getText().toString());   // the cash (20000.00, orders waiting leave it) and 73600.00
        assertEquals("73,600.00", ((TextView) hold.findViewById(R.id.money_hk_shizhi)).getText().toString());
    }

    /** On the withdraw tab of the connect's screen: taps the order of that price, confirms; the server's record of it. */
    private static ColumnIndexBusiness cancel(Activity main, String price) throws Exception {
        TabPage withdraw = tab(main, "撤单");
        StandIn.await(() -> StandIn.find(withdraw, price) != null);   // the connect's open orders (7768, query_kind 1)
        View row = StandIn.find(withdraw, price);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(ask.getWindow().getDecorView()).toString(), StandIn.texts(ask.getWindow().getDecorView()).contains("确认撤单"));
        StandIn.find(ask.getWindow().getDecorView(), "确认").performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != ask);
        String done = StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(done, done.contains("撤单已提交"));   // the cancel (7765) answered
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        for (int i = orders.getRowCount() - 1; i >= 0; i--) {
            orders.setIndex(i);
            if (price.equals(orders.getString("entrust_price"))) return orders;
        }
        throw new AssertionError("no order at " + price);
    }

    @Test
    public void openOrderIsCancelledOnTheWithdrawTab() throws Exception {
        Activity hk = open("1-21-39", HKStockTabActivity.class);
        buy(hk, "0.25", "200");   // far below the last 368.00: it waits
        ColumnIndexBusiness order = cancel(hk, "0.25");
        assertEquals("G", order.getString("exchange_type"));
        assertEquals("6", order.getString("entrust_status"));   // cancelled, its 50.00 free again
    }

    @Test
    public void openOrderOfTheShenzhenConnectIsCancelledOnItsWithdrawTab() throws Exception {
        Activity sh = open("1-21-58", SHStockTabActivity.class);
        buy(sh, "0.24", "200");
        ColumnIndexBusiness order = cancel(sh, "0.24");
        assertEquals("S", order.getString("exchange_type"));
        assertEquals("6", order.getString("entrust_status"));
    }

    @Test
    public void openOrderShowsInTheOrderQueryOfTheQueryTab() throws Exception {
        Activity hk = open("1-21-39", HKStockTabActivity.class);
        buy(hk, "0.50", "100");
        tab(hk, "查询");
        Activity query = TradeQueryPagesTest.tap(hk, "委托查询");
        StandIn.await(() -> TradeQueryPagesTest.screen(query).contains("0.5"));
        List<String> shown = TradeQueryPagesTest.screen(query);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("腾讯控股", "00700", "买入", "100", "已报")));
    }

    @Test
    public void connectFundsShowOnTheFundsPageOfTheOtherTab() throws Exception {
        Activity hk = open("1-21-39", HKStockTabActivity.class);
        tab(hk, "其他");
        Activity funds = TradeQueryPagesTest.tap(hk, "资金查询");
        assertEquals(HKFundsQueryActivity.class, funds.getClass());
        StandIn.await(() -> TradeQueryPagesTest.screen(funds).contains("港股通市值:"));
        List<String> shown = TradeQueryPagesTest.screen(funds);
        assertEquals(shown.toString(), "73600.00", shown.get(shown.indexOf("港股通市值:") + 1));   // 200 00700 at 368.00 (7767, exchange G)
        assertEquals(shown.toString(), "93600.00", shown.get(shown.indexOf("总资产:") + 1));
    }
}
