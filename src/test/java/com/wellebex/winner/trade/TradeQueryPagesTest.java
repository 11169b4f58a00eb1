package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

/** The trade query screens the trade menu opens (page config ids), after a trade login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryPagesTest {

    /** Opens a page id through the app's router, as the trade menu does, and starts the activity it names. */
    static Activity open(String pageId, Intent intent) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startPageWithIntent(from, pageId, intent);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    static List<String> screen(Activity page) {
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
        // funds card (its pages flip): total assets 50000.00 cash + 5410.00 market value, in 10 000s
        List<String> funds = texts(trade.findViewById(R.id.trade_hold_money), false);
        assertTrue(funds.toString(), funds.contains("5.54"));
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
        assertTrue(screen(history).toString(), screen(history).contains("浦发银行"));
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.trade_list)).getRefreshableView();
        assertEquals("the order of 2026-11-10 is out of the range", 1, rows.getAdapter().getCount());
    }
}
