package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;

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
}
