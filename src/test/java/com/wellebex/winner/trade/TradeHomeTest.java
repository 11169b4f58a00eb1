package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.router.ViewRouter;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.winner.trade.biz.stock.HsTradeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The trade tab of the main screen (route "trade", NewTradeHomeView): its login card, asset card and trade buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeHomeTest {

    /** The activity the page asked to start, built and set up. */
    private static Activity next(View from) throws Exception {
        Intent started = shadowOf((Activity) from.getContext()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /** The shown text of the view of that id on the trade tab's current page. */
    private static String text(View home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void tradeTabOffersTheLoginThenShowsTheAssetsAndItsButtonsOpenTheTradeScreen() throws Exception {
        TradeStandIn.link();
        ActivityController<HsMainActivity> main = Robolectric.buildActivity(HsMainActivity.class).setup();
        main.get().findViewById(com.wellebex.main.R.id.main_down_layout).findViewWithTag("trade").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View home = ViewRouter.getInstance().getCurrentView().getView();

        // before a trade login the stock page offers the login card; in the trade home mode of the trade menu
        // (version 2.0) its button opens the user login first, carrying the trade login (1-21-1) as the next page
        assertTrue(TradeQueryPagesTest.texts(home, true).contains("登录交易账户，查看资产与持仓"));
        home.findViewById(R.id.login_btn).performClick();
        Intent guide = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("1-21-1", guide.getStringExtra("next_activity_id"));
        assertEquals(1, guide.getIntExtra("tradeType", -1));

        // logged in on the trade login page, back on the tab: the asset card of 50000.00 cash and 5410.00 market value
        TradeLoginTest.login("10003", "333333");
        main.pause().resume();
        TradeStandIn.await(() -> "55,410.00".equals(text(home, R.id.tv_total_asset)));
        assertEquals("55,410.00", text(home, R.id.tv_total_asset));
        assertEquals("5,410.00", text(home, R.id.tv_total_market));
        assertEquals("50,000.00", text(home, R.id.tv_enable_money));
        assertEquals("50,000.00", text(home, R.id.tv_fetch_money));
        // the eye box hides the figures
        home.findViewById(R.id.cb_const_total_asset_see_money).performClick();
        assertEquals("******", text(home, R.id.tv_total_asset));

        // the trade buttons open the stock trade screen on their tab
        TradeStockPagesTest.tap(home, "卖出");
        Activity trade = next(home);
        assertEquals(HsTradeMainActivity.class, trade.getClass());
        assertEquals(1, trade.getIntent().getIntExtra("index", -1));
    }
}
