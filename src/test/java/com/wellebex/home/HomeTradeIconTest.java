package com.wellebex.home;

import static com.wellebex.start.Road.next;
import static com.wellebex.start.Road.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import android.content.Intent;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.winner.trade.TradeStandIn;
import com.wellebex.winner.trade.biz.login.HTLoginActivity;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.biz.stock.HsTradeMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home tab's 交易 icon (native://1-21) once the user is logged in to the user centre and a trade account: the
 * centre navigator hands it to the trade module (ActivityNavigator.forwardTrade, its forward_trade handler), which
 * opens the trade screen. The user login downloads the user's my stocks from the MACS site (function 227) on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTradeIconTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void tradeIconOpensTheTradeScreenOnceLoggedIn() throws Exception {
        HsMainActivity main = loggedIn("13900000021");
        Road.tab(main, "1-4");
        tap(main.getWindow().getDecorView(), "交易");
        Activity trade = next();
        assertEquals(HsTradeMainActivity.class, trade.getClass());
        assertEquals("1-21", trade.getIntent().getStringExtra("activity_id"));
    }

    /**
     * Logged in before the trade tab is first opened (the user login, then the trade login), the tab is built with the
     * session, so it shows the 股票期权 row (TradeFragment.generateStaticItem); the row opens the option functions'
     * menu, whose 期权委托 asks for the option login (type 4), then opens the buy to open page.
     */
    @Test
    public void optionsRowOfATabBuiltAfterTheLoginOpensTheOptionPages() throws Exception {
        HsMainActivity main = loggedIn("13900000024");
        Road.tab(main, "1-21");
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        tap(tab, "股票期权");   // the option functions' menu (1-21-63 for 1-21-24)
        Activity menu = next();
        tap(menu.getWindow().getDecorView(), "期权委托");
        Activity optionLogin = next();
        assertEquals(HTLoginActivity.class, optionLogin.getClass());
        assertEquals(4, optionLogin.getIntent().getIntExtra("tradeType", -1));
        ((EditText) optionLogin.findViewById(com.wellebex.winner.trade.R.id.accountedit)).setText("10001");
        ((EditText) optionLogin.findViewById(com.wellebex.winner.trade.R.id.password)).setText("111111");
        TradeStandIn.laterTap();
        tap(optionLogin.findViewById(com.wellebex.winner.trade.R.id.login_btn));
        TradeStandIn.await(() -> ConfigManager2.getInstance().getSessionManager().getCurrentSession().isOption());
        // the option session's buy to open page, the menu's 期权委托 (1-21-24-1-1)
        Activity buy = next();
        assertEquals("1-21-24-1-1", buy.getIntent().getStringExtra("activity_id"));
        assertEquals("10001", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
        Road.shown(buy.getWindow().getDecorView(), "买入开仓");
    }

    /**
     * The main screen once logged in before any trade tab is built (the home's 交易 icon opens a blank page id while
     * logged out, CenterNavigator.java:460/463, so the login pages are opened as openTradeActivity opens them).
     */
    private static HsMainActivity loggedIn(String phone) throws Exception {
        ConfigManager2.getInstance().getSessionManager().logout();   // as a fresh process starts
        HsMainActivity main = Road.mainScreen();
        TradeStandIn.link();   // the trade site's link as a passed connection login leaves it
        UserCenterServer.addUser(phone, "abc123");
        // the user login the trade module opens before a trade login (ActivityRouter.openTradeActivity, 1-875 with
        // the trade login 1-21-1 next); its code form comes first, the user centre's SMS gateway sends the code
        ActivityNavigator.startPageWithIntent(main, "1-875", new Intent().putExtra("next_activity_id", "1-21-1").putExtra("tradeType", 1));
        Activity login = next();
        View form = login.getWindow().getDecorView();
        ((EditText) shown(form, com.wellebex.hs_person.R.id.ET_phone_num)).setText(phone);
        ((EditText) shown(form, com.wellebex.hs_person.R.id.ET_verify_num)).setText(UserCenterServer.sendCode(phone));
        tap(shown(form, com.wellebex.hs_person.R.id.BT_login));

        Activity tradeLogin = next();
        assertEquals(HTLoginActivity.class, tradeLogin.getClass());
        // the user login downloads the user's my stocks from the MACS site (function 227)
        TradeStandIn.await(MyStockManager::isDownloadSuccess);
        assertTrue(MyStockManager.isDownloadSuccess());
        ((EditText) tradeLogin.findViewById(com.wellebex.winner.trade.R.id.accountedit)).setText("10001");
        ((EditText) tradeLogin.findViewById(com.wellebex.winner.trade.R.id.password)).setText("111111");
        TradeStandIn.laterTap();
        tap(tradeLogin.findViewById(com.wellebex.winner.trade.R.id.login_btn));
        TradeStandIn.await(() -> ConfigManager2.getInstance().getSessionManager().isLoggedIn());
        assertTrue(ConfigManager2.getInstance().getLocalStorage().isLoggedIn());
        assertEquals("10001", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
        tradeLogin.finish();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // pages the login asked for meanwhile
        }

        return main;
    }

    /** The view of that id shown with a size under root (the login page holds a form of each kind). */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
