package com.wellebex.trade.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.start.Road;
import com.wellebex.trade.general.StandIn;
import com.wellebex.trade.other.refinance.convention.ConventionContractActivity;
import com.wellebex.trade.other.refinance.convention.ConventionEntrustActivity;
import com.wellebex.trade.other.refinance.convention.ConventionHisContractActivity;
import com.wellebex.trade.other.refinance.convention.ConventionHisEntrustActivity;
import com.wellebex.trade.other.refinance.convention.ConventionWithdrawActivity;
import com.wellebex.trade.other.refinance.loan.LoanActivity;
import com.wellebex.trade.other.refinance.loan.LoanWithdrawActivity;
import com.wellebex.trade.other.refinance.specialmargin.SpecialMoneyQueryActivity;
import com.wellebex.trade.other.refinance.specialmargin.SpecialStockQueryActivity;
import com.wellebex.winner.trade.TradeMoreTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The refinancing pages (1-21-22-x), opened from the trade tab's 更多交易 (转融通 and its rows) after a stock login as
 * 10001, against the stand-in's refinancing records of that client (stubs/server/data/refinance.txt).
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

    /** 更多交易, 转融通, then the row of that caption: its page. */
    private static <T extends Activity> T open(String row, Class<T> type) throws Exception {
        return TradeMoreTest.open("转融通", row, type);
    }

    /** Opens a list page from its row and waits for the rows of its answer; the texts it shows. */
    private static List<String> listed(String row, Class<? extends Activity> type, int count) throws Exception {
        Activity page = open(row, type);
        StandIn.await(() -> rows(page) == count);
        assertEquals(row, count, rows(page));
        return StandIn.texts(page.findViewById(android.R.id.list));
    }

    /** Taps the 撤单 of the first row showing text and confirms; waits for the answer, on which the page drops the row (count left). */
    private static void withdraw(Activity page, String text, int count) throws Exception {
        ListView list = page.findViewById(android.R.id.list);
        int row = 0;
        while (!StandIn.texts(list.getChildAt(row)).contains(text)) row++;
        Road.tap(list.getChildAt(row), "撤单");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> rows(page) == count);
    }

    @Test
    public void aWaitingConventionDeclarationIsWithdrawn() throws Exception {
        StandIn.login("10001", "111111", 1);
        ConventionWithdrawActivity withdraw = open("约定撤单", ConventionWithdrawActivity.class);
        StandIn.await(() -> rows(withdraw) == 2);   // today's two declarations still waiting (9018, action_in 1)
        List<String> shown = StandIn.texts(withdraw.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("6001", "500000", "6002", "已报")));
        withdraw(withdraw, "6001", 1);   // 9017 with refpreapply_id 6001
        assertEquals(1, rows(withdraw));
        // today's declarations (1-21-22-2-3): both, the first withdrawn
        List<String> today = listed("约定申报", ConventionEntrustActivity.class, 2);
        assertTrue(today.toString(), today.containsAll(Arrays.asList("6001", "已撤", "6002", "已报")));
    }

    @Test
    public void contractsAndHistoryListTheDealtDeclaration() throws Exception {
        StandIn.login("10001", "111111", 1);
        List<String> contracts = listed("约定合约", ConventionContractActivity.class, 1);   // the declaration dealt 3 days ago
        assertTrue(contracts.toString(), contracts.containsAll(Arrays.asList("H6003", "300000", "28")));
        // the history pages start on the last seven days, their rows under a heading a date: the three
        // declarations (two dates), the one contract
        List<String> declared = listed("约定历史委托", ConventionHisEntrustActivity.class, 5);
        Calendar dealt = Calendar.getInstance();
        dealt.add(Calendar.DATE, -3);
        // the rows laid out: today's two, then the heading of the dealt one's day
        assertTrue(declared.toString(), declared.containsAll(Arrays.asList("6001", "6002", new SimpleDateFormat("yyyyMMdd").format(dealt.getTime()))));
        List<String> history = listed("约定历史合约", ConventionHisContractActivity.class, 2);
        assertTrue(history.toString(), history.contains("H6003"));
    }

    /**
     * 出借: 600000 typed, the page shows the shares free to lend (1000 held, 300 lent and waiting) and the rate of the
     * term (3 days, 9003); 200 lent (9051), the answer's number shown; 出借撤单 lists it beside the waiting one and
     * withdraws it (9052).
     */
    @Test
    public void aLoanIsMadeAndWithdrawn() throws Exception {
        StandIn.login("10001", "111111", 1);
        LoanActivity loan = open("出借", LoanActivity.class);
        ((EditText) loan.findViewById(R.id.trade_code)).setText("600000");
        TextView free = loan.findViewById(R.id.trade_available), rate = loan.findViewById(R.id.trade_rate);
        StandIn.await(() -> free.length() > 0 && rate.length() > 0);
        assertEquals("浦发银行 700 1.50", ((TextView) loan.findViewById(R.id.trade_name)).getText() + " " + free.getText() + " " + rate.getText());
        ((EditText) loan.findViewById(R.id.trade_amount)).setText("200");
        Road.tap(loan.getWindow().getDecorView(), "确定");
        Road.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        StandIn.await(() -> StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("委托编号"));
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("委托成功，委托编号：60"));
        LoanWithdrawActivity withdraw = open("出借撤单", LoanWithdrawActivity.class);
        StandIn.await(() -> rows(withdraw) == 2);   // 9055, action_in 1
        withdraw(withdraw, "200", 1);
        assertTrue(StandIn.texts(withdraw.findViewById(android.R.id.list)).containsAll(Arrays.asList("浦发银行", "300", "已报")));
    }

    @Test
    public void specialFundsAndSecuritiesOfTheClientAreListed() throws Exception {
        StandIn.login("10001", "111111", 1);
        List<String> money = listed("专项资金查询", SpecialMoneyQueryActivity.class, 1);
        assertTrue(money.toString(), money.containsAll(Arrays.asList("人民币", "80000.00", "60000.00", "20000.00")));
        List<String> stocks = listed("专项证券查询", SpecialStockQueryActivity.class, 2);
        assertTrue(stocks.toString(), stocks.containsAll(Arrays.asList("浦发银行", "2000", "1500", "平安银行", "800")));
    }
}
