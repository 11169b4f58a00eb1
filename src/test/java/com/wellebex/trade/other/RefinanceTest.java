package com.wellebex.trade.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.credit.request.ActionInRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.start.Road;
import com.wellebex.trade.general.StandIn;
import com.wellebex.trade.other.refinance.convention.ConventionContractActivity;
import com.wellebex.trade.other.refinance.convention.ConventionEntrustActivity;
import com.wellebex.trade.other.refinance.convention.ConventionHisContractActivity;
import com.wellebex.trade.other.refinance.convention.ConventionHisEntrustActivity;
import com.wellebex.trade.other.refinance.convention.ConventionWithdrawActivity;
import com.wellebex.trade.other.refinance.loan.LoanWithdrawActivity;
import com.wellebex.trade.other.refinance.specialmargin.SpecialMoneyQueryActivity;
import com.wellebex.trade.other.refinance.specialmargin.SpecialStockQueryActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The refinancing pages (1-21-22-x), opened by their ids after a stock login as 10001, against the stand-in's
 * refinancing records of that client (stubs/server/data/refinance.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class RefinanceTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** The rows a list page shows once its answer is in (the adapter is set by the answer). */
    private static int rows(Activity page) {
        ListAdapter a = ((ListView) page.findViewById(android.R.id.list)).getAdapter();
        return a == null ? -1 : a.getCount();
    }

    /** Opens a list page by id and waits for the rows of its answer; the texts it shows. */
    private static List<String> listed(String id, Class<? extends Activity> type, int count) throws Exception {
        Activity page = StandIn.open(id, type);
        StandIn.await(() -> rows(page) == count);
        assertEquals(id, count, rows(page));
        return StandIn.texts(page.findViewById(android.R.id.list));
    }

    /** Taps the first row's 撤单 and confirms; waits for the answer, on which the page drops the row (count left). */
    private static void withdrawFirst(Activity page, int count) throws Exception {
        Road.tap(page.findViewById(android.R.id.list), "撤单");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> rows(page) == count);
    }

    @Test
    public void aWaitingConventionDeclarationIsWithdrawn() throws Exception {
        StandIn.login("10001", "111111", 1);
        ConventionWithdrawActivity withdraw = StandIn.open("1-21-22-2-4", ConventionWithdrawActivity.class);
        StandIn.await(() -> rows(withdraw) == 2);   // today's two declarations still waiting (9018, action_in 1)
        List<String> shown = StandIn.texts(withdraw.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("6001", "500000", "6002", "已报")));
        withdrawFirst(withdraw, 1);   // 9017 with refpreapply_id 6001
        assertEquals(1, rows(withdraw));
        // today's declarations (1-21-22-2-3): both, the first withdrawn
        List<String> today = listed("1-21-22-2-3", ConventionEntrustActivity.class, 2);
        assertTrue(today.toString(), today.containsAll(Arrays.asList("6001", "已撤", "6002", "已报")));
    }

    @Test
    public void contractsAndHistoryListTheDealtDeclaration() throws Exception {
        StandIn.login("10001", "111111", 1);
        List<String> contracts = listed("1-21-22-2-8", ConventionContractActivity.class, 1);   // the declaration dealt 3 days ago
        assertTrue(contracts.toString(), contracts.containsAll(Arrays.asList("H6003", "300000", "28")));
        // the history pages start on the last seven days, their rows under a heading a date: the three
        // declarations (two dates), the one contract
        List<String> declared = listed("1-21-22-2-9", ConventionHisEntrustActivity.class, 5);
        Calendar dealt = Calendar.getInstance();
        dealt.add(Calendar.DATE, -3);
        // the rows laid out: today's two, then the heading of the dealt one's day
        assertTrue(declared.toString(), declared.containsAll(Arrays.asList("6001", "6002", new SimpleDateFormat("yyyyMMdd").format(dealt.getTime()))));
        List<String> history = listed("1-21-22-2-10", ConventionHisContractActivity.class, 2);
        assertTrue(history.toString(), history.contains("H6003"));
    }

    private static Handler loansHandler;

    /** Today's loans as the app's today's-loans query asks them (9055 without action_in). */
    private static ColumnIndexBusiness todaysLoans() throws Exception {
        ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
        // NetworkClient holds the handler weakly, as a page holds its own: kept here until the answer comes
        loansHandler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
        };
        TradeRequests.sendDecorated(new ActionInRequest(), loansHandler, true);
        StandIn.await(() -> !replies.isEmpty());
        return new ColumnIndexBusiness(replies.poll().getMessageBody());
    }

    @Test
    public void todaysLoanIsWithdrawn() throws Exception {
        StandIn.login("10001", "111111", 1);
        LoanWithdrawActivity withdraw = StandIn.open("1-21-22-1-4", LoanWithdrawActivity.class);
        StandIn.await(() -> rows(withdraw) == 1);   // 9055, action_in 1
        List<String> shown = StandIn.texts(withdraw.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("浦发银行", "600000", "300", "已报")));
        withdrawFirst(withdraw, 0);   // 9052 with its entrust_no and allot_no
        ColumnIndexBusiness loans = todaysLoans();
        assertEquals(1, loans.getRowCount());
        loans.setIndex(0);
        assertEquals("6", loans.getString("entrust_status"));   // withdrawn
    }

    @Test
    public void specialFundsAndSecuritiesOfTheClientAreListed() throws Exception {
        StandIn.login("10001", "111111", 1);
        List<String> money = listed("1-21-22-3-3", SpecialMoneyQueryActivity.class, 1);
        assertTrue(money.toString(), money.containsAll(Arrays.asList("人民币", "80000.00", "60000.00", "20000.00")));
        List<String> stocks = listed("1-21-22-3-4", SpecialStockQueryActivity.class, 2);
        assertTrue(stocks.toString(), stocks.containsAll(Arrays.asList("浦发银行", "2000", "1500", "平安银行", "800")));
    }
}
