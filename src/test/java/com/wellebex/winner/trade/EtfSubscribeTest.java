/*
 * Drives the ETF cash-subscription, creation and redemption pages under Robolectric and checks
 * each order by querying the account before and after it. The enableBalance and held helpers send
 * a query through TradeRequests to the shared handler, which queues every answer on replies. Each
 * helper waits until the queue is non-empty and takes its head, so only one query may be
 * outstanding at a time. inKind fills an order page, confirms it and returns the text of the final
 * dialog. The creation and redemption case checks that text and then compares holdings with the
 * baselines it took after login.
 */
package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.etffund.activity.CrashRengouActivity;
import com.wellebex.winner.etffund.activity.ETFMainActivity;
import com.wellebex.winner.etffund.activity.ShenGouActivity;
import com.wellebex.winner.etffund.activity.ShuHuiActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/** ETF: a cash subscription entered on the ETF 现金认购 page is paid from the fund account; units created from the
 *  component stocks on the 申购 page and redeemed into them on the 赎回 page. */
@RunWith(RobolectricTestRunner.class)
public class EtfSubscribeTest {
    /**
     * Answers arrive here in delivery order on the main looper, and each helper removes exactly
     * one, so an answer left unread would be taken by the next query instead of its own.
     */
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    /**
     * Bound to the main looper so answers are handled where Robolectric runs the page code;
     * msg.obj is cast to INetworkEvent, so any other object posted here would throw
     * ClassCastException.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    /**
     * Available cash of the logged-in client: sends the money query, waits for its answer and
     * requires function 405, using the error info as the failure message, then parses
     * enable_balance; a non-numeric value throws NumberFormatException.
     */
    private double enableBalance() throws Exception {
        TradeRequests.sendMoneyQuery(0, handler);
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        INetworkEvent answer = replies.poll();
        assertEquals(answer.getErrorInfo(), 405, answer.getFunctionId());
        TradeBusiness funds = new TradeBusiness(answer.getMessageBody());
        return Double.parseDouble(funds.getString("enable_balance"));
    }

    /**
     * The 120 s timeout bounds every wait below on the page's lookups and dialogs.
     */
    @Test(timeout = 120000)
    public void etfCashSubscriptionIsPaidFromTheFundAccount() throws Exception {
        TradeLoginTest.login("10001", "111111");
        double before = enableBalance();
        // The page is reached through the trade menu's ETF group, so the menu wiring is exercised
        // along with the order.
        CrashRengouActivity page = TradeMoreTest.open("ETF", "现金认购", CrashRengouActivity.class);
        ((EditText) page.findViewById(R.id.code_et)).setText("510050");
        TextView name = page.findViewById(R.id.name_et);
        TradeStandIn.await(() -> name.length() > 0);   // the page's code lookup (6304) answered
        assertEquals("上证50ETF", name.getText().toString());
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.price_amount)).setText("1000");
        page.findViewById(R.id.trade_ok_btn).performClick();
        // ShadowDialog returns null until some dialog has been shown, so this waits for the
        // confirmation that 委托 opens.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 确定
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // the entrust result
        assertEquals(before - 2750, enableBalance(), 0.001);   // 1000 units at NAV 2.750
    }

    /** The shares of code the client holds (403, as the position pages ask). */
    private long held(String code) throws Exception {
        // Reads the whole position list once per call and scans its rows in order; the first row
        // whose stock_code matches gives current_amount, and a code with no row gives 0.
        TradeRequests.sendPositionQuery(handler, null, false);
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness positions = new ColumnIndexBusiness(replies.poll().getMessageBody());
        for (int i = 0; i < positions.getRowCount(); i++) {
            positions.setIndex(i);
            // current_amount is parsed as a long, so a share count with a fraction would throw
            // NumberFormatException.
            if (code.equals(positions.getString("stock_code"))) return Long.parseLong(positions.getString("current_amount"));
        }
        return 0;
    }

    /** On an ETF order page: the code, the units, 委托 and 确认 on the order's details; the answer shown. */
    private static String inKind(String id, Class<? extends ETFMainActivity> type, String units) throws Exception {
        // The page is opened by its menu id; the type bound lets the creation and redemption pages
        // share these steps.
        ETFMainActivity page = OtcSubscribeTest.open(id, type);
        ((EditText) page.findViewById(R.id.code_et)).setText("510050");
        TradeStandIn.await(() -> ((TextView) page.findViewById(R.id.name_et)).length() > 0);   // the code's lookup answered
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.price_amount)).setText(units);
        page.findViewById(R.id.trade_ok_btn).performClick();
        // There is no wait here, so the details dialog must already be showing when the click
        // returns.
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.dialog_right_button).performClick();   // 确认
        // Done only when a new dialog carrying a content message has replaced the details one;
        // that message is the counter's answer, either success text or a refusal.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != details
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString();
    }

    @Test(timeout = 120000)
    public void etfUnitsAreCreatedFromTheBasketAndRedeemedIntoIt() throws Exception {
        TradeLoginTest.login("10001", "111111");   // 1000 of 600000; a creation unit of 510050 is 1000 units for 250 of 600000
        // Baselines after login. Creating 2000 units takes two creation units, 2 × 250 = 500
        // shares of 600000; redeeming 1000 units gives back 250, so the net is +1000 units and
        // −250 shares.
        long stock = held("600000"), etf = held("510050");
        inKind("1-21-13-2-1", ShenGouActivity.class, "2000");   // ETF申购
        assertEquals(etf + 2000, held("510050"));
        assertEquals(stock - 500, held("600000"));

        inKind("1-21-13-2-2", ShuHuiActivity.class, "1000");   // ETF赎回
        assertEquals(etf + 1000, held("510050"));
        assertEquals(stock - 250, held("600000"));

        assertEquals("申赎数量须为最小申赎单位1000的整数倍", inKind("1-21-13-2-2", ShuHuiActivity.class, "500"));   // whole units only
        // 500 is half a creation unit, so the redemption is refused and the ETF holding stays
        // where the 1000-unit redemption left it.
        assertEquals(etf + 1000, held("510050"));
    }
}
