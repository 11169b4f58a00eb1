package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.trade.general.securitiesmargin.MarginRZMRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        Stock stock = new Stock(new CodeInfo("600000", 0x1101));
        stock.setStockName("浦发银行");
        MarginRZMRActivity page = StandIn.open("1-21-9-2", MarginRZMRActivity.class, new Intent().putExtra("stock_key", stock));
        EditText price = page.findViewById(R.id.price_et), amount = page.findViewById(R.id.amount_et);
        StandIn.await(() -> price.getText().length() > 0);
        price.setText("10.50");
        amount.setText("1000");
        int before = StandIn.todaysOrders().getRowCount();
        page.findViewById(R.id.trade_ok_btn).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.await(() -> StandIn.todaysOrders().getRowCount() > before);
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("600000", orders.getString("stock_code"));
        assertEquals("1000", orders.getString("entrust_amount"));
        assertEquals("6", orders.getString("entrust_type"));   // a credit (margin) buy
    }
}
