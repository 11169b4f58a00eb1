package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.winner.trade.biz.login.HTLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in to a stock trade account on the app's trade login page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

    /** Types account and password on the login page and presses login; waits for the session. */
    static void login(String account, String password) throws Exception {
        TradeStandIn.link();
        HTLoginActivity page = Robolectric.buildActivity(HTLoginActivity.class,
                new Intent().putExtra("tradeType", 1)).setup().get();
        ((EditText) page.findViewById(R.id.accountedit)).setText(account);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.login_btn).performClick();
        TradeStandIn.await(() -> ConfigManager2.getInstance().getSessionManager().isLoggedIn()
                && account.equals(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount()));
    }

    @Test
    public void logsInToTheStockAccount() throws Exception {
        login("10001", "111111");
        assertTrue(ConfigManager2.getInstance().getSessionManager().isLoggedIn());
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        assertEquals("10001", session.getFundAccount());
        assertEquals("100001", session.getClientId());
    }
}
