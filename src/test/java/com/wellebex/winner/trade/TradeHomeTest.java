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
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21");
        View home = ViewRouter.getInstance().getCurrentView().getView();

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
        // the funds answer (405 on the credit sub-system): 50000.00 cash, 5410.00 market value; 可取资金 shows the
        // market value, as the margin presenter sets it
        TradeStandIn.await(() -> onScreen(tab, R.id.tv_total_asset) != null && "55,410.00".contentEquals(onScreen(tab, R.id.tv_total_asset).getText()));
        assertEquals("55,410.00", onScreen(tab, R.id.tv_total_asset).getText().toString());
        assertEquals("5,410.00", onScreen(tab, R.id.tv_total_market).getText().toString());
        assertEquals("50,000.00", onScreen(tab, R.id.tv_enable_money).getText().toString());
        assertEquals("5,410.00", onScreen(tab, R.id.tv_fetch_money).getText().toString());
    }

    /** The trade home's row 账户管理 (a function of one entry) opens that entry's page, the account manager. */
    @Test
    public void accountRowOpensTheAccountManager() throws Exception {
        TradeStandIn.link();
        Road.tap(TradeStandIn.login("10001", "111111", 1).getWindow().getDecorView(), "账户管理");
        assertEquals(com.wellebex.winner.trade.biz.accountmanager.AccountManageActivity.class, Road.next().getClass());
    }
}
