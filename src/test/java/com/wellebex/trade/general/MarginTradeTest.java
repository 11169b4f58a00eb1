package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.securitiesmargin.MarginRZMRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A margin buy on the app's 融资买入 page (1-21-9-2) after the credit login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarginTradeTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    @Test
    public void buysOnCredit() throws Exception {
        StandIn.login("10001", "111111", 3);
        ColumnIndexBusiness orders = StandIn.creditOrder("1-21-9-2", MarginRZMRActivity.class, "1000");
        assertEquals("600000", orders.getString("stock_code"));
        assertEquals("1000", orders.getString("entrust_amount"));
        assertEquals("6", orders.getString("entrust_type"));   // a credit (margin) buy
    }
}
