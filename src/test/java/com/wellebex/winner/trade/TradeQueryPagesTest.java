package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.wellebex.common.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The trade query screens the trade menu opens (page config ids), after a trade login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryPagesTest {

    /**
     * Opens a page id through the app's router, as the trade menu does, from the main screen of the login
     * (TradeStandIn.main), and starts the activity it names.
     */
    public static Activity open(String pageId, Intent intent) throws Exception {
        ActivityNavigator.startPageWithIntent(TradeStandIn.main(), pageId, intent);
        return started();
    }

    /** Builds the activity the app asked for last. */
    private static Activity started() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page was opened", started);
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /** The texts under a view; with shownOnly, those of visible views alone. */
    static List<String> texts(View v, boolean shownOnly) {
        List<String> out = new ArrayList<>();
        if (shownOnly && v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), shownOnly));
        return out;
    }

    /** Taps the shown menu row or entry named caption, as a user does, and starts the page the app opens for it. */
    public static Activity tap(Activity page, String caption) throws Exception {
        View row = shown(page.getWindow().getDecorView(), caption);
        assertNotNull(caption + " is not shown", row);
        while (!(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) row = (View) row.getParent();
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int at = list.getPositionForView(row);
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        } else {
            row.performClick();
        }
        return started();
    }

    private static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static List<String> screen(Activity page) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(page.getWindow().getDecorView(), true);
    }

    @Test
    public void holdingsAndFundsShowOnTheHoldTab() throws Exception {
        TradeLoginTest.login("10003", "333333");   // an account the other tests leave alone
        Activity trade = open("1-21-4", new Intent().putExtra("index", 3));
        TradeStandIn.await(() -> screen(trade).contains("浦发银行"));
        List<String> shown = screen(trade);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("600000", "300", "10.000", "3150.00")));
        // funds card (its pages flip), in yuan: total assets 55410.00 = 50000.00 cash + 5410.00 market value
        View card = trade.findViewById(R.id.trade_hold_money);
        TradeStandIn.await(() -> card.findViewById(R.id.hold_value_asset_balance) != null);   // the funds answer (405) shown
        String funds = texts(card, false).toString();
        assertEquals(funds, "55410.00", ((TextView) card.findViewById(R.id.hold_value_asset_balance)).getText().toString());
        assertEquals(funds, "5410.00", ((TextView) card.findViewById(R.id.hold_value_market)).getText().toString());
        assertEquals(funds, "50000.00", ((TextView) card.findViewById(R.id.hold_value_fund_balance)).getText().toString());
    }

    private static void pick(Activity page, int field, int year, int month, int day) {
        page.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void historyOrdersAreQueriedByDates() throws Exception {
        TradeLoginTest.login("10003", "333333");
        Activity history = open("1-21-4-11", new Intent());
        pick(history, R.id.begin_date, 2026, 10, 20);   // 2026-11-20 .. 2026-12-05
        pick(history, R.id.end_date, 2026, 11, 5);
        TradeStandIn.await(() -> screen(history).contains("600000"));
        assertTrue(screen(history).toString(), screen(history).containsAll(Arrays.asList("浦发银行", "买入", "已成")));   // names, not codes 1 / 8
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.trade_list)).getRefreshableView();
        assertEquals("the order of 2026-11-10 is out of the range", 1, rows.getAdapter().getCount());
    }

    /** Picks today as the end date: the stand-in keeps today's flows under the real date. */
    private static void pickToday(Activity page) {
        Calendar today = Calendar.getInstance();
        pick(page, R.id.end_date, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void fundFlowsOfTheDatesShowFromTheQueryTab() throws Exception {
        TradeLoginTest.login("10008", "444444");   // 30000.00 after a buy of 2000.00 on 2026-11-05
        TradeAccountPagesTest.transfer(TradeAccountPagesTest.bankPage("1-21-6-1"), "1000");
        Activity trade = open("1-21-4", new Intent().putExtra("index", 4));   // the query tab
        TradeStandIn.await(() -> screen(trade).contains("资金流水"));
        Activity flows = tap(trade, "资金流水");
        pick(flows, R.id.begin_date, 2026, 10, 1);   // from 2026-11-01; the page starts on the trading day
        TradeStandIn.await(() -> screen(flows).contains("证券买入"));   // the answer for the picked dates
        List<String> shown = screen(flows);
        // each flow with the balance after it: the buy, then today's transfer in
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("证券买入", "-2000.00", "30000.00", "1000.00", "31000.00")));
    }

    @Test
    public void theStatementListsEveryFlowTheDeliveryNoteTheDealsAlone() throws Exception {
        TradeLoginTest.login("10008", "444444");
        TradeAccountPagesTest.transfer(TradeAccountPagesTest.bankPage("1-21-6-1"), "500");
        Activity statement = open("1-21-4-16", new Intent());
        pickToday(statement);
        pick(statement, R.id.begin_date, 2026, 10, 1);
        TradeStandIn.await(() -> screen(statement).contains("证券买入"));
        assertTrue(screen(statement).toString(), screen(statement).contains("银行转存"));
        Activity delivery = open("1-21-4-51", new Intent());
        pickToday(delivery);
        pick(delivery, R.id.begin_date, 2026, 10, 1);
        TradeStandIn.await(() -> screen(delivery).contains("证券买入"));
        assertFalse(screen(delivery).contains("银行转存"));
    }

    @Test
    public void shareTransferHoldingsShowTheShareTransferMarketAlone() throws Exception {
        TradeLoginTest.login("10008", "444444");   // holds 430001 (share transfer) and 600000 (Shanghai)
        Activity menu = open("1-21-30-22", new Intent());   // the share-transfer query menu
        Activity holdings = tap(menu, "持仓查询");
        TradeStandIn.await(() -> screen(holdings).contains("430001"));
        assertTrue(screen(holdings).contains("转让样例"));
        assertFalse(screen(holdings).contains("600000"));
        com.wellebex.start.Road.tap(holdings.getWindow().getDecorView(), "430001");   // the row's detail
        List<String> detail = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), true);
        assertEquals(detail.toString(), "详情", detail.get(0));   // the title above the list
        assertFalse(detail.toString(), detail.contains("平仓"));   // the option close-out only where asked
    }
}
