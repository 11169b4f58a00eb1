package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.DebtInfo;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.start.Road;
import com.wellebex.trade.general.bond.NationalDebtActivity;
import com.wellebex.trade.general.bond.NationalDebtListActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A reverse repo order (lending on GC001, or Shenzhen's R-007) from the app's repo list (1-21-65) on its order page (1-21-65-1), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BondRepoTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /**
     * Logs in, opens the repo list (1-21-65, the trade menu's 国债逆回购), taps the market's tab, waits for its terms' loan
     * days and earnings, taps the term of code, waits for the page's loan dates and the quote's rate and levels, enters rate and money, scrolls down to 确定 (on the screen) and presses it. The stand-in keeps its balances for the whole class: 10001 (100000 yuan) lends in Shanghai.
     */
    private static NationalDebtActivity order(String account, String password, String tab, String code, String money) throws Exception {
        QuoteStandIns.start(RuntimeEnvironment.getApplication());   // the quote module as the app starts it (the repo's quotes)
        StandIn.login(account, password, 1);
        NationalDebtListActivity list = StandIn.open("1-21-65", NationalDebtListActivity.class);
        ListView debts = list.findViewById(R.id.lv_nationaldebt_debt);
        Road.shown(list.getWindow().getDecorView(), tab).performClick();
        // each term's 占款天数 (308, a row a term) and 收益 (with the quote's rate) read numbers, not --
        Callable<Boolean> filled = () -> debts.getChildCount() > 0
                && StandIn.texts(debts).stream().filter(t -> t.matches("\\d+天|\\d+\\.\\d{3}")).count() == 2L * debts.getChildCount();
        StandIn.await(filled);
        assertTrue(StandIn.texts(debts).toString(), filled.call());
        int row = 0;
        while (!code.equals(((DebtInfo) debts.getItemAtPosition(row)).getCode())) row++;
        debts.performItemClick(debts.getChildAt(row), row, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NationalDebtActivity.class.getName(), started.getComponent().getClassName());
        NationalDebtActivity page = Robolectric.buildActivity(NationalDebtActivity.class, started).setup().get();
        TextView days = page.findViewById(R.id.accrual_day);   // the loan's dates and days (308), answered before the order
        EditText price = page.findViewById(R.id.price_et);   // filled from the quote cloud's answer, as its levels are
        StandIn.await(() -> days.getText().length() > 0 && price.getText().length() > 0);
        assertTrue(price.getText().toString().matches("\\d+\\.\\d+"));
        assertTrue(((TextView) page.findViewById(R.id.buy1_price_tv)).getText().toString().matches("\\d+\\.\\d+"));
        price.setText("2.500");
        ((EditText) page.findViewById(R.id.amount_et)).setText(money);
        View submit = page.findViewById(R.id.submit_btn);
        for (View v = submit; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v instanceof ScrollView) v.scrollTo(0, submit.getBottom());   // the user scrolls down to 确定
        }
        Rect shown = new Rect();
        assertTrue("确定 is off the screen", submit.getGlobalVisibleRect(shown) && shown.height() == submit.getHeight());
        submit.performClick();
        return page;
    }

    @Test
    public void lendsOnTheOneDayRepo() throws Exception {
        NationalDebtActivity page = order("10001", "111111", "沪市(10万起)", "204001", "100000");
        // a one-day loan earns one to three days (lent from the next trading day until the one after its clearing)
        assertTrue(((TextView) page.findViewById(R.id.accrual_day)).getText().toString().matches("[1-3]"));
        int before = StandIn.todaysOrders().getRowCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确认
        StandIn.await(() -> StandIn.todaysOrders().getRowCount() > before);
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("204001", orders.getString("stock_code"));
        assertEquals("1000", orders.getString("entrust_amount"));   // 100000 yuan in 100-yuan units
        assertEquals("2", orders.getString("entrust_bs"));
        // dealt at once: on the trade tab's stock screen (its 持仓 button), the 查询 tab's 当日成交 lists the loan at its
        // rate, amount and money
        Road.tap(com.wellebex.common.router.ViewRouter.getInstance().getCurrentView().getView(), "持仓");
        android.app.Activity trade = Road.next();
        Road.tap(trade.findViewById(R.id.tab_view), "查询");
        android.app.Activity deals = com.wellebex.winner.trade.TradeQueryPagesTest.tap(trade, "当日成交");
        Road.shown(deals.getWindow().getDecorView(), "204001");
        List<String> shown = StandIn.texts(deals.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("2.500", "1000", "100000.00")));
    }

    @Test
    public void lendsOnShenzhensSevenDayRepoInItsThousandYuanLots() throws Exception {
        order("10003", "333333", "深市(1千起)", "131801", "9000");   // 10003 has a Shenzhen account; 7天期, a later term
        int before = StandIn.todaysOrders().getRowCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确认
        StandIn.await(() -> StandIn.todaysOrders().getRowCount() > before);
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("131801", orders.getString("stock_code"));
        assertEquals("90", orders.getString("entrust_amount"));   // 9000 yuan, nine Shenzhen lots, in 100-yuan units
    }

    @Test
    public void moneyNotInWholeLotsIsRefusedOnThePage() throws Exception {
        order("10001", "111111", "沪市(10万起)", "204001", "150000");   // Shanghai repo money goes in steps of 100000
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hs_tg_trade_lu_tip),
                ((TextView) tip.findViewById(R.id.dialog_content_message)).getText().toString());
    }

    @Test
    public void moneyNotInWholeLotsIsSteppedToWholeLots() throws Exception {
        NationalDebtActivity page = order("10001", "111111", "沪市(10万起)", "204001", "150000");   // refused, as above
        ShadowDialog.getLatestDialog().dismiss();
        EditText money = page.findViewById(R.id.amount_et);
        page.findViewById(R.id.amount_add).performClick();   // + steps up by one lot, to a whole lot
        assertEquals("200000", money.getText().toString());
        money.setText("150000");
        page.findViewById(R.id.amount_sub).performClick();   // - steps down by one lot, to a whole lot
        assertEquals("0", money.getText().toString());
    }
}
