/*
 * Drives the credit order pages through StandIn after a credit login (trade type 3) and checks
 * what the server recorded. StandIn.creditOrder opens the page with 600000 handed over, waits for
 * the price to fill, overwrites it with 10.50, sets the amount, presses the order button, confirms
 * the dialog and returns today's orders positioned on the newest row. The quote start before each
 * test and the unlink after it bracket every test, so no link or session carries over into the
 * next one.
 */
package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.trade.general.securitiesmargin.MarginMQHQActivity;
import com.wellebex.trade.general.securitiesmargin.MarginRQMCActivity;
import com.wellebex.trade.general.securitiesmargin.MarginRZMRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Credit orders after the credit login, against the stand-in: a margin buy (融资买入, 1-21-9-2-1), a short sale (融券卖出, 1-21-9-3-1)
 * and the purchase returning the shares (买券还券, 1-21-9-3-2). */
@RunWith(RobolectricTestRunner.class)
public class MarginTradeTest {
    /**
     * Runs before each login so that the order pages find the quote module already started and can
     * fill the price that creditPage waits on.
     */
    @Before
    public void quotes() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());   // the quote module, which prices the order pages
    }

    @After
    public void unlink() throws Exception {
        // Logs out and clears NetworkClient's static managers; without this, a later test's login
        // could find the session left by this one.
        StandIn.unlink();
    }

    @Test
    public void buysOnCredit() throws Exception {
        StandIn.login("10001", "111111", 3);
        // The cursor returned is already on the last of today's orders, so getString reads the
        // order just placed, compared as the text that was typed.
        ColumnIndexBusiness orders = StandIn.creditOrder("1-21-9-2-1", MarginRZMRActivity.class, "1000");
        assertEquals("600000", orders.getString("stock_code"));
        assertEquals("1000", orders.getString("entrust_amount"));
        assertEquals("6", orders.getString("entrust_type"));   // a credit (margin) buy
    }

    @Test
    public void sellsBorrowedSharesShortThenBuysThemBack() throws Exception {
        StandIn.login("10001", "111111", 3);
        ColumnIndexBusiness orders = StandIn.creditOrder("1-21-9-3-1", MarginRQMCActivity.class, "2000");
        assertEquals("600000", orders.getString("stock_code"));
        assertEquals("2000", orders.getString("entrust_amount"));
        assertEquals("2", orders.getString("entrust_bs"));
        assertEquals("7", orders.getString("entrust_type"));   // on borrowed shares (融券)

        // Replaces the short sale's cursor with a fresh one; the amount equals the short sale's,
        // so the whole borrowed position is bought back.
        orders = StandIn.creditOrder("1-21-9-3-2", MarginMQHQActivity.class, "2000");   // 买券还券: the 2000 owed
        assertEquals("2000", orders.getString("entrust_amount"));
        assertEquals("1", orders.getString("entrust_bs"));
        assertEquals("7", orders.getString("entrust_type"));
    }

    @Test
    public void aBlankAmountIsToldAsTheAmount() throws Exception {
        StandIn.login("10001", "111111", 3);
        // creditPage fills only the price, so this press reaches the page's check with an empty
        // amount, and the test expects the dialog it raises to name that field.
        StandIn.creditPage("1-21-9-2-1", MarginRZMRActivity.class).findViewById(R.id.trade_ok_btn).performClick();   // 数量 left blank
        String told = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString();
        assertTrue(told, told.contains("数量"));
    }

    @Test
    public void theStockPickedOnTheBuyToReturnPageStaysWhenTheUserComesBack() throws Exception {
        StandIn.login("10001", "111111", 3);
        Stock stock = new Stock(new CodeInfo("600000", 0x1101));
        stock.setStockName("浦发银行");
        ActivityNavigator.startPageWithIntent(com.wellebex.winner.trade.TradeStandIn.main(), "1-21-9-3-2",
                new Intent().putExtra("stock_key", stock).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));   // 买券还券 opened on 600000
        // Under Robolectric the navigator's start is only recorded, so the activity is built from
        // that intent; setup runs create, start and resume so the page reads stock_key.
        ActivityController<MarginMQHQActivity> screen = Robolectric.buildActivity(MarginMQHQActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        EditText code = screen.get().findViewById(R.id.code_et);
        // Waits until the page has filled the code from the handed-over stock, so that this first
        // fill cannot overwrite the later setText.
        StandIn.await(() -> code.getText().toString().equals("600000"));
        code.setText("600519");   // the user picks another stock
        // The assertion fails if any of these lifecycle steps rewrites the field from the intent's
        // stock.
        screen.pause().stop().restart().start().resume();   // leaves the screen and comes back
        // Flushes posted main-thread work so that anything queued on resume has run before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("600519", code.getText().toString());
    }
}
