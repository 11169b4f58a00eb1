package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.router.ViewRouter;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.biz.login.HTLoginActivity;
import com.wellebex.winner.trade.biz.stock.HsTradeMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The trade tab of the main screen (route "trade", NewTradeHomeView): its login card, asset card and trade buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeHomeTest {

    /** The shown text of the view of that id on the trade tab's current page. */
    private static String text(View home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void tradeTabOffersTheLoginThenShowsTheAssetsAndItsButtonsOpenTheTradeScreen() throws Exception {
        TradeStandIn.link();
        com.wellebex.common.config.ConfigManager2.getInstance().getSessionManager().logout();   // as a fresh process starts: no session of an earlier case
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21");
        View home = ViewRouter.getInstance().getCurrentView().getView();
        // the pages' titles: the trade types' names (the option type has no page of the tab)
        Road.shown(home, "普通交易");
        Road.shown(home, "融资融券");
        List<String> titles = TradeQueryPagesTest.texts(home.findViewById(R.id.top_bar), true);
        assertEquals(titles.toString(), 2, titles.size());

        // before a trade login the stock page offers the login card; its button opens the trade login (1-21-1)
        // for the stock account (the user login comes first only while the user is to be activated)
        assertTrue(TradeQueryPagesTest.texts(home, true).contains("登录交易账户，查看资产与持仓"));
        Road.tap(home, "登录");
        Activity login = Road.next();
        assertEquals(HTLoginActivity.class, login.getClass());
        assertEquals(1, login.getIntent().getIntExtra("tradeType", -1));
        login.finish();
        // 新股申购 (1-21-52, shown as tab) asks for the same login first (the navigator takes the same page again only
        // after 500 ms)
        Thread.sleep(600);
        Road.tap(home, "新股申购");
        Activity ipoLogin = Road.next();
        assertEquals(HTLoginActivity.class, ipoLogin.getClass());
        assertEquals("1-21-52", ipoLogin.getIntent().getStringExtra("next_activity_id"));
        ipoLogin.finish();

        // logged in from the tab (the same road), back on the tab: the asset card of 50000.00 cash and 5410.00
        // market value
        main = TradeStandIn.login("10003", "333333", 1);
        Road.tab(main, "1-4");
        Road.tab(main, "1-21");
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        TradeStandIn.await(() -> "55,410.00".equals(text(tab, R.id.tv_total_asset)));
        assertEquals("55,410.00", text(tab, R.id.tv_total_asset));
        assertEquals("5,410.00", text(tab, R.id.tv_total_market));
        assertEquals("50,000.00", text(tab, R.id.tv_enable_money));
        assertEquals("50,000.00", text(tab, R.id.tv_fetch_money));
        // the trade buttons open the stock trade screen on their tab
        Road.tap(tab, "卖出");
        Activity trade = Road.next();
        assertEquals(HsTradeMainActivity.class, trade.getClass());
        assertEquals(1, trade.getIntent().getIntExtra("index", -1));
    }

    /** The shown view of that id under v (the credit page's; the stock page shows its login card). */
    private static TextView onScreen(View v, int id) {
        if (v.getId() == id && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = onScreen(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void marginPageShowsTheCreditAccountsAssets() throws Exception {
        TradeStandIn.link();
        HsMainActivity main = TradeStandIn.login("10003", "333333", 3);
        Road.tab(main, "1-4");   // back on the tab, on its credit page
        Road.tab(main, "1-21");
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        // the funds answer (405 on the credit sub-system): 50000.00 cash, 5410.00 market value, 50000.00 to fetch
        TradeStandIn.await(() -> onScreen(tab, R.id.tv_total_asset) != null && "55,410.00".contentEquals(onScreen(tab, R.id.tv_total_asset).getText()));
        assertEquals("55,410.00", onScreen(tab, R.id.tv_total_asset).getText().toString());
        assertEquals("5,410.00", onScreen(tab, R.id.tv_total_market).getText().toString());
        assertEquals("50,000.00", onScreen(tab, R.id.tv_enable_money).getText().toString());
        assertEquals("50,000.00", onScreen(tab, R.id.tv_fetch_money).getText().toString());   // 可取资金, not 总市值
    }

    /** The trade home's row 账户管理 (a function of one entry) opens that entry's page, the account manager. */
    @Test
    public void accountRowOpensTheAccountManager() throws Exception {
        TradeStandIn.link();
        Road.tap(TradeStandIn.login("10001", "111111", 1).getWindow().getDecorView(), "账户管理");
        assertEquals(com.wellebex.winner.trade.biz.accountmanager.AccountManageActivity.class, Road.next().getClass());
    }

    /** The trade screen the trade tab's button of that caption opens, logged in as account. */
    private static Activity fromTab(String account, String password, String button) throws Exception {
        TradeStandIn.link();
        Road.tap(TradeStandIn.login(account, password, 1).getWindow().getDecorView(), button);
        return Road.next();
    }

    /** 持仓: the holdings (10003: 600000 and 000001), each list row shown with a size under the funds. */
    @Test
    public void holdButtonShowsTheHoldings() throws Exception {
        Activity trade = fromTab("10003", "333333", "持仓");
        Road.shown(trade.getWindow().getDecorView(), "浦发银行");
        Road.shown(trade.getWindow().getDecorView(), "平安银行");
    }

    /** 买入: the answer of a stock order is the server's message and the order's number. */
    @Test
    public void buyButtonsOrderIsAnsweredWithItsNumber() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());
        Activity trade = fromTab("10008", "444444", "买入");
        com.wellebex.quote.widget.tab.TabPage buy = TradeStockPagesTest.tab(trade, 0);
        TradeStockPagesTest.typeCode(buy, "600000");
        java.util.List<String> answer = TradeAccountPagesTest.shown(TradeStockPagesTest.order(buy, "9.00", "100", "交易确认"));
        String no = null;
        for (String t : answer) if (t.contains("委托编号：")) no = t;
        assertTrue(answer.toString(), no != null && no.startsWith("委托成功 委托编号："));
    }

    /** 沪港通 (10004's G account): the order tab's quantity shortcut, five prices and order button are shown; the button orders. */
    @Test
    public void hkConnectRowOrdersWithTheShortcutAndTheButton() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());
        Activity hk = fromTab("10004", "444444", "沪港通");
        View page = TradeStockPagesTest.tab(hk, 0);
        com.wellebex.winner.trade.views.TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        code.setText("00700");
        TradeStandIn.await(() -> "腾讯控股".equals(code.getRightText()));
        android.widget.EditText price = page.findViewById(R.id.price_et);
        TradeStandIn.await(() -> price.length() > 0);   // the page fills a blank price from its quote, posted from the quote's thread: after it, not over the typed one
        price.setText("19.00");
        Road.shown(page, "卖五");
        Road.tap(page, "1/4");   // answers with a quarter of the enable amount the page shows
        ((android.widget.EditText) page.findViewById(R.id.amount_et)).setText("100");
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Road.tap(page, "买入");
        TradeStandIn.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), confirm.findViewById(R.id.dialog_right_button).performClick());
        TradeStandIn.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != confirm);
        java.util.List<String> answer = TradeAccountPagesTest.shown(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(answer.toString(), answer.toString().contains("委托"));
    }

    /** 融资融券 (20009) from the trade tab: the order page of that button, on 600000 (last 10.50). */
    private static com.wellebex.quote.widget.tab.TabPage creditPage(String button) throws Exception {
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());
        TradeStandIn.link();
        HsMainActivity main = TradeStandIn.login("20009", "999999", 3);
        Road.tab(main, "1-4");   // back on the tab, on its credit page
        Road.tab(main, "1-21");
        Road.tap(ViewRouter.getInstance().getCurrentView().getView(), button);
        com.wellebex.quote.widget.tab.TabPage page = TradeStockPagesTest.tab(Road.next(), 0);
        com.wellebex.winner.trade.views.TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        code.setText("600000");
        TradeStandIn.await(() -> "浦发银行".equals(code.getRightText()));
        return page;
    }

    /** 融资融券's 融券卖出 (20009): a short sale above the last price (10.50) waits in today's orders as ordinary orders do. */
    @Test
    public void shortSaleAboveTheLastPriceWaitsInTodaysOrders() throws Exception {
        List<String> orders = TradeStockPagesTest.todaysOrders(TradeStockPagesTest.order(creditPage("融券卖出"), "11.00", "100", "交易确认"), "600000");
        assertTrue(orders.toString(), orders.contains("浦发银行") && orders.contains("已报"));
    }

    /** 融资买入 (20009): the answer tells the order's message before its number. */
    @Test
    public void marginBuyAnswerTellsItsMessageAndNumber() throws Exception {
        List<String> shown = TradeAccountPagesTest.shown(TradeStockPagesTest.order(creditPage("融资买入"), "10.55", "300", "交易确认"));
        assertTrue(shown.toString(), shown.toString().matches(".*委托成功 委托编号：\\d+.*"));
    }

    /** 融资买入 (20009) below the last price (10.50) waits in today's orders as 已报. */
    @Test
    public void marginBuyBelowTheLastPriceWaitsInTodaysOrders() throws Exception {
        List<String> orders = TradeStockPagesTest.todaysOrders(TradeStockPagesTest.order(creditPage("融资买入"), "10.20", "200", "交易确认"), "600000");
        assertTrue(orders.toString(), String.join(",", orders).contains("买入,10.2,200,0,已报"));
    }
}
