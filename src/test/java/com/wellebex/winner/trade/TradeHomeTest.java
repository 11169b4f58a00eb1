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
}
