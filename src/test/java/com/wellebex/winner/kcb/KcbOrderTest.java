package com.wellebex.winner.kcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.general.StandIn;
import com.wellebex.winner.kcb.activity.KcbTradeMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A STAR-market order on the app's STAR page (1-21-80, the trade menu's id) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KcbOrderTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** Opens the STAR page on 688001 (as a stock page hands its stock over), fills a buy on its buy tab and confirms it. */
    private static List<String> buy(String amount) throws Exception {
        Stock star = new Stock(new CodeInfo("688001", 0x1106));
        KcbTradeMainActivity main = StandIn.open("1-21-80", KcbTradeMainActivity.class,
                new Intent().putExtra("tradeType", 1).putExtra("stock_key", star));
        View page = ((TabPageAdapter) ((TabViewPager) main.findViewById(R.id.tab_pager)).getAdapter()).getPages().get(0);
        TextView name = page.findViewById(R.id.entrust_name_tv);
        StandIn.await(() -> name.getText().length() > 0);
        assertEquals("科创样本", name.getText().toString());
        ((EditText) page.findViewById(R.id.price_et)).setText("30.00");
        ((EditText) page.findViewById(R.id.amount_et)).setText(amount);
        return StandIn.confirmOrder(page);
    }

    /** The quote module started as the app starts it (markets and their lots), then the trade login. */
    private static void login() throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());
        StandIn.login("10001", "111111", 1);
    }

    @Test
    public void buysASTARStock() throws Exception {
        login();   // its Shanghai account holds the STAR right
        int before = StandIn.todaysOrders().getRowCount();
        List<String> shown = buy("200");
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        assertEquals(shown.toString(), before + 1, orders.getRowCount());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("688001", orders.getString("stock_code"));
        assertEquals("200", orders.getString("entrust_amount"));
        assertEquals("1", orders.getString("entrust_bs"));
        assertTrue(shown.toString(), shown.toString().contains("委托成功 委托号：" + orders.getString("entrust_no")));
    }

    @Test
    public void lessThan200SharesIsRefused() throws Exception {
        login();
        int before = StandIn.todaysOrders().getRowCount();
        List<String> shown = buy("100");
        assertTrue(shown.toString(), shown.contains("科创板单笔申报数量不得低于200股"));
        assertEquals(before, StandIn.todaysOrders().getRowCount());
    }
}
