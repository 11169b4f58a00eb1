/*
 * Places option orders after an option login (trade type 4), driving the entrust page by its view
 * ids instead of StandIn.creditOrder. Each order test counts today's orders before pressing,
 * confirms the dialog, waits for the count to grow and reads the last row, so the assertions see
 * only the order it just sent. One further test checks that editing the code clears the month
 * selection of the contract list.
 */
package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Option orders on the app's option pages after the option login, against the stand-in: buy to open (1-21-24-1-1), exercise (1-21-24-1-3). */
@RunWith(RobolectricTestRunner.class)
public class OptionOrderTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    @Test
    public void buysToOpenACallContract() throws Exception {
        StandIn.login("10001", "111111", 4);
        WinnerTradeEntrustPage page = StandIn.open("1-21-24-1-1", WinnerTradeEntrustPage.class);
        ((EditText) page.findViewById(R.id.trade_code)).setText("510050");
        TextView name = page.findViewById(R.id.trade_name);
        EditText contract = page.findViewById(R.id.trade_contract);
        // The lambda runs on every await round: it fills the contract whenever the field is empty
        // and keeps waiting until the name arrives, so a page that clears the field gets it filled
        // again on the next round.
        StandIn.await(() -> {
            if (contract.getText().length() == 0) contract.setText("10002001");
            return name.getText().length() > 0;
        });
        assertEquals("50ETF购2500", name.getText().toString());
        ((EditText) page.findViewById(R.id.trade_price)).setText("0.2150");
        ((EditText) page.findViewById(R.id.trade_amount)).setText("5");
        // The count is taken before the press, so that rows left by earlier orders cannot satisfy
        // the wait below.
        int before = StandIn.todaysOrders().getRowCount();
        ((View) StandIn.find(page.getWindow().getDecorView(), "买入开仓").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.await(() -> StandIn.todaysOrders().getRowCount() > before);
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        // Like StandIn.creditOrder, this takes the last row as the newest order.
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("10002001", orders.getString("stock_code"));
        assertEquals("5", orders.getString("entrust_amount"));
        assertEquals("1", orders.getString("entrust_bs"));
        assertEquals("O", orders.getString("entrust_oc"));
    }

    /** Shortening the code resets the T-report: no expiry month tab stays checked. */
    @Test
    public void shorteningTheCodeUnchecksTheMonthTab() throws Exception {
        StandIn.login("10001", "111111", 4);
        WinnerTradeEntrustPage page = StandIn.open("1-21-24-1-1", WinnerTradeEntrustPage.class);
        EditText code = page.findViewById(R.id.trade_code);
        code.setText("510050");
        RadioGroup months = page.findViewById(R.id.group_month);
        // Blocks until some month button is checked, which shows the list was loaded for the full
        // six-digit code before the code is shortened.
        StandIn.await(() -> months.getCheckedRadioButtonId() != -1);   // the T-report of the underlying's contracts
        // The assertion follows setText without idling the looper, so the reset must happen within
        // the text change itself.
        code.setText("51005");
        assertEquals(-1, months.getCheckedRadioButtonId());
    }

    @Test
    public void exercisesHeldCallContracts() throws Exception {
        StandIn.login("10001", "111111", 4);
        WinnerTradeEntrustPage page = StandIn.open("1-21-24-1-3", WinnerTradeEntrustPage.class);
        ((EditText) page.findViewById(R.id.trade_code)).setText("510050");
        TextView exercisable = page.findViewById(R.id.trade_available_buy_amount);
        StandIn.await(() -> exercisable.getText().length() > 0);
        assertEquals("10", exercisable.getText().toString());   // the long calls held, expiring this month
        ((EditText) page.findViewById(R.id.trade_amount)).setText("2");
        int before = StandIn.todaysOrders().getRowCount();
        // No contract is typed on this page, yet the recorded row carries 10002003, so the page
        // supplies it from the underlying 510050.
        page.findViewById(R.id.trade_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.await(() -> StandIn.todaysOrders().getRowCount() > before);
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("10002003", orders.getString("stock_code"));
        assertEquals("OTE", orders.getString("entrust_prop"));
        assertEquals("2", orders.getString("entrust_amount"));
    }
}
