package com.wellebex.home;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.home.control.view.ControlHomeIntegrationView;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.market.QuoteMyStockView;
import com.wellebex.start.AppStart;
import com.wellebex.start.MarketMorePageTest;
import com.wellebex.start.Road;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.winner.trade.TradeStandIn;
import com.wellebex.winner.trade.biz.login.HTLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The home tab's cards 7, 11 and 21 of home_model, further down the page: the function grid (the setting
 * desktop_function) whose functions open their pages: 新股日历 the new-stock calendar (1-64), 持仓 the trade screen
 * behind the trade login, 自选 the my-stocks tab; the new-stock tile, which opens 新股申购
 * (1-21-52) behind the trade login; the integration card with the user centre's banner, its notice (activity type 21: the day's
 * first issue, opening 新股申购) and the icon grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeShortcutCardsTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void functionGridShowsTheSettingsFunctionsAndOpensTheirPages() throws Exception {
        ConfigManager2.getInstance().getSessionManager().logout();   // as a fresh process starts: no trade session
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View grid = (View) main.findViewById(R.id.viewpage).getParent();
        Road.shown(grid, "新股日历");
        new AppStart().show("home-functions", grid);
        assertEquals(Arrays.asList("自选", "新股日历", "持仓"), AppStart.texts(grid));
        tap((View) Road.shown(grid, "新股日历").getParent());   // the function, which takes the finger's tap itself
        Activity calendar = next();
        assertEquals(WebViewGeneralActivity.class, calendar.getClass());
        assertEquals("1-64", calendar.getIntent().getStringExtra("activity_id"));
        calendar.finish();
        tap((View) Road.shown(grid, "持仓").getParent());   // the stock trade screen's holdings, behind the trade login
        Activity login = next();
        assertEquals(HTLoginActivity.class, login.getClass());
        assertEquals("1-21-4", login.getIntent().getStringExtra("next_activity_id"));
        login.finish();
        tap((View) Road.shown(grid, "自选").getParent());   // the my-stocks tab
        assertEquals(QuoteMyStockView.class, ViewRouter.getInstance().getCurrentView().getClass());
    }

    @Test
    public void ipoTileOpensTheNewStockPurchaseBehindTheTradeLogin() throws Exception {
        ConfigManager2.getInstance().getSessionManager().logout();   // as a fresh process starts: no trade session
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        TextView tile = main.findViewById(R.id.ipo_ll);
        new AppStart().show("home-ipo-tile", (View) tile.getParent());
        assertEquals("新股申购", tile.getText().toString());
        tap(tile);
        Activity login = next();
        assertEquals(HTLoginActivity.class, login.getClass());
        assertEquals("1-21-52", login.getIntent().getStringExtra("next_activity_id"));
    }

    @Test
    public void integrationCardShowsTheUserCentresBannerNoticeAndIcons() throws Exception {
        ConfigManager2.getInstance().getSessionManager().logout();   // as a fresh process starts: no trade session
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        ControlHomeIntegrationView card = (ControlHomeIntegrationView) MarketMorePageTest.find(main.getWindow().getDecorView(), ControlHomeIntegrationView.class);
        assertNotNull("no integration card on the home", card);
        Road.shown(card, "沪新股一（732101）今日申购");
        ViewPager banner = (ViewPager) ((ViewGroup) card.findViewById(R.id.banner)).getChildAt(0);
        TradeStandIn.await(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        assertEquals(1, banner.getAdapter().getCount());
        Road.shown(card, "自选股");   // the default group 常用 of the icons, then 更多
        Road.shown(card, "更多");
        new AppStart().show("home-integration", card);
        tap(card, "沪新股一（732101）今日申购");   // the notice's page, 新股申购 (1-21-52), asks for the trade login first
        Activity login = next();
        assertEquals(HTLoginActivity.class, login.getClass());
        assertEquals("1-21-52", login.getIntent().getStringExtra("next_activity_id"));
    }
}
