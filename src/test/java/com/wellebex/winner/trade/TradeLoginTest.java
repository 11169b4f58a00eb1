package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.biz.accountmanager.AccountManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in to a stock trade account on the app's trade login page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

    /** Logs in from the trade tab (TradeStandIn.login) on the stock account and waits for the session. */
    static void login(String account, String password) throws Exception {
        TradeStandIn.link();
        TradeStandIn.login(account, password, 1);
    }

    @Test
    public void logsInToTheStockAccount() throws Exception {
        login("10001", "111111");
        assertTrue(ConfigManager2.getInstance().getSessionManager().isLoggedIn());
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        assertEquals("10001", session.getFundAccount());
        assertEquals("100001", session.getClientId());
    }

    /**
     * The trade tab's account button opens the account manager (1-21-10), whose logout ends the session; the tab,
     * shown again, hides the button. (Its 切换账号 row opens a page by an id the code leaves blank.)
     */
    @Test
    public void theAccountManagerOfTheTradeTabLogsOut() throws Exception {
        login("10001", "111111");
        HsMainActivity main = TradeStandIn.main();
        Road.tab(main, "1-4");   // back on the tab, as TradeHomeTest comes back to it
        Road.tab(main, "1-21");
        TextView account = main.findViewById(R.id.account_button);
        TradeStandIn.await(() -> account.getText().length() > 0);
        assertEquals("10001", account.getText().toString());
        Road.tap(account);
        Activity manager = Road.next();
        assertEquals(AccountManageActivity.class, manager.getClass());
        assertEquals("10001", ((TextView) manager.findViewById(R.id.changeTextView)).getText().toString());
        Road.tap(manager.findViewById(R.id.logout_btn));
        assertFalse(ConfigManager2.getInstance().getSessionManager().isLoggedIn());
        assertTrue(manager.isFinishing());
        Road.tab(main, "1-4");
        Road.tab(main, "1-21");
        TradeStandIn.await(() -> account.getVisibility() == View.GONE);
        assertEquals(View.GONE, account.getVisibility());
    }
}
