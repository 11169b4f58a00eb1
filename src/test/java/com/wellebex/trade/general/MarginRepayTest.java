package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.securitiesmargin.MarginMQHKActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sale to repay on the app's 卖券还款 page (1-21-9-2-2) after the credit login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarginRepayTest {
    @Before
    public void quotes() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());   // the quote module, which prices the order pages
    }

    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    @Test
    public void sellsToRepay() throws Exception {
        StandIn.login("10001", "111111", 3);
        ColumnIndexBusiness orders = StandIn.creditOrder("1-21-9-2-2", MarginMQHKActivity.class, "300");
        assertEquals("600000", orders.getString("stock_code"));
        assertEquals("300", orders.getString("entrust_amount"));
        assertEquals("2", orders.getString("entrust_bs"));     // a sale
        assertEquals("6", orders.getString("entrust_type"));   // on credit: it repays the debt
    }
}
