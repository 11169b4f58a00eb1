package com.wellebex.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.hk.hugangtong.HKStockTabActivity;
import com.wellebex.hk.shengangtong.SHStockTabActivity;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.general.StandIn;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * HK Connect buys on the app's 沪港通 (1-21-39) and 深港通 (1-21-58) pages, opened from the trade menu, against the
 * stand-in: each connect orders on its own holder account (G, S).
 */
@RunWith(RobolectricTestRunner.class)
public class HkConnectOrderTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** Fills a buy of 00700 on the buy tab of the connect's page, presses buy and confirms; the texts of the answer shown. */
    private static List<String> buy(String pageId, Class<? extends Activity> type, String price, String amount) throws Exception {
        Activity main = StandIn.open(pageId, type, new Intent().putExtra("tradeType", 1));
        View page = ((TabPageAdapter) ((TabViewPager) main.findViewById(R.id.tab_pager)).getAdapter()).getPages().get(0);
        TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        code.setText("00700");
        StandIn.await(() -> code.getRightText() != null && code.getRightText().length() > 0);   // the code lookup (217) answered
        assertEquals("腾讯控股", code.getRightText());
        ((EditText) page.findViewById(R.id.price_et)).setText(price);
        ((EditText) page.findViewById(R.id.amount_et)).setText(amount);
        return StandIn.confirmOrder(page);
    }

    @Test
    public void buysAnHkStockThroughTheConnect() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());   // the quote module as the app starts it (markets, lots)
        StandIn.login("10004", "444444", 1);   // holds an HK Connect (G) account
        int before = StandIn.todaysOrders().getRowCount();
        // a bid below the last 368.00: one lot fits the 20000.00 cash
        List<String> shown = buy("1-21-39", HKStockTabActivity.class, "190.00", "100");
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        assertEquals(shown.toString(), before + 1, orders.getRowCount());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("G", orders.getString("exchange_type"));
        assertEquals("00700", orders.getString("stock_code"));
        assertEquals("100", orders.getString("entrust_amount"));
        assertEquals("HGZX", orders.getString("entrust_prop"));   // the enhanced limit order the page offers first
        assertTrue(shown.toString(), shown.toString().contains(orders.getString("entrust_no")));
    }

    @Test
    public void buysAnHkStockThroughTheShenzhenConnect() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());
        StandIn.login("10004", "444444", 1);   // holds a Shenzhen connect (S) account too
        // a lot at 9.00 fits the cash the other case leaves free (the stand-in keeps its state for the class)
        List<String> shown = buy("1-21-58", SHStockTabActivity.class, "9.00", "100");
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals(shown.toString(), "S", orders.getString("exchange_type"));
        assertEquals("H200004", orders.getString("stock_account"));
        assertEquals("00700", orders.getString("stock_code"));
        assertTrue(shown.toString(), shown.toString().contains(orders.getString("entrust_no")));
    }
}
