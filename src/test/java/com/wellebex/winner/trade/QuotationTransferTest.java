/*
 * Robolectric tests that open quotation-transfer pages from the menu, place orders on them and
 * check the outcome on query pages or in the order list. Every test logs in as client 10001 first;
 * the helpers then run in order: fromMenu opens an order page, product fills the code, and place
 * fills the price and amount, then submits and confirms. Order rows are read back by sending
 * FundAccountQuery through the main-looper handler, which queues each reply event in replies. The
 * newest order is taken to be the last row. The row and find helpers walk the view tree to reach a
 * list row by its exact text.
 */
package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.security.quotationTransfer.activity.QuotationTransferEntrustActivity;
import com.wellebex.otc.new_otc.security.quotationTransfer.activity.QuotationTransferMenuActivity;
import com.wellebex.otc.new_otc.security.quotationTransfer.query.WithdrawQueryActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;

/** Quotation transfer (报价转让): orders entered from its menu (1-21-21-1-21) reach the stand-in's OTC orders, its queries
 *  show them and its withdraw page cancels them. */
@RunWith(RobolectricTestRunner.class)
public class QuotationTransferTest {
    /**
     * Filled only by handler; each reply read drains the head, so the head must be the answer to
     * the request just sent.
     */
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    /**
     * Bound to the main looper, so handleMessage runs only as Robolectric runs that looper;
     * msg.obj is cast, so any message whose obj is not an INetworkEvent throws here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    /**
     * The waits inside the test are bounded by this 120000 ms limit, two minutes.
     */
    @Test(timeout = 120000)
    public void fixedPriceBuyIsAWaitingOtcOrder() throws Exception {
        TradeLoginTest.login("10001", "111111");
        QuotationTransferEntrustActivity page = fromMenu(R.id.priceBuyBtn);   // 定价买入, 1-21-21-1-19
        product(page, "SA0001");
        place(page, "1.02", "1000");   // the result shows the entrust number

        TradeRequests.sendDecorated(new FundAccountQuery(), handler, true);   // today's OTC orders
        TradeStandIn.await(() -> !replies.isEmpty());
        // The reply body is parsed into a table; moving to the last row assumes the newest order
        // is appended at the end.
        ColumnIndexBusiness orders = new ColumnIndexBusiness(replies.poll().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("SA0001", orders.getString("prod_code"));
        assertEquals("OB0", orders.getString("prod_prop"));
        assertEquals("1000", orders.getString("entrust_amount"));
        // 1.02 x 1000 gives 1020, shown with two decimals as 1020.00.
        assertEquals("1020.00", orders.getString("entrust_balance"));
    }

    /** An intention order names a contact: without one the page sends nothing. */
    @Test(timeout = 120000)
    public void intentionBuyWithoutContactIsNotSent() throws Exception {
        TradeLoginTest.login("10001", "111111");
        QuotationTransferEntrustActivity page = fromMenu(R.id.intentionBuyBtn);   // 意向买入, 1-21-21-1-15
        product(page, "SA0001");
        ((EditText) page.findViewById(R.id.priceEdit)).setText("1.02");
        ((EditText) page.findViewById(R.id.amountEdit)).setText("1000");
        // The latest dialog is captured before the tap; if submit had opened a confirmation, the
        // latest dialog would be a different object, so assertSame proves none appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        TradeStandIn.laterTap();
        page.findViewById(R.id.submit).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        String toast = page.getString(R.string.hs_otc_con_person_not_null);
        TradeStandIn.await(() -> ShadowToast.showedToast(toast));   // the toast is posted to the main looper
        assertTrue(ShadowToast.showedToast(toast));
    }

    /**
     * 当日委托查询 and 历史委托查询 (1-21-21-1-39, -41) list the fixed-price buy; on 转让撤单 (1-21-21-1-38) a tap
     * on it asks to cancel it, and the cancel (10493) leaves the order cancelled and the page without it.
     */
    @Test(timeout = 120000)
    public void waitingOrderIsListedThenCancelledOnTheTransferWithdrawPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        QuotationTransferEntrustActivity entrust = fromMenu(R.id.priceBuyBtn);
        product(entrust, "SA0001");
        place(entrust, "1.03", "2000");
        for (String query : new String[] {"当日委托查询", "历史委托查询"}) {
            Activity page = fromMenuList(query);
            TradeStandIn.await(() -> TradeQueryPagesTest.screen(page).contains("2060.00"));   // 1.03 x 2000
            // Both the product name and the amount 2060.00 must be on the page; the failure
            // message carries the whole screen text.
            assertTrue(query + " " + TradeQueryPagesTest.screen(page), TradeQueryPagesTest.screen(page).containsAll(java.util.Arrays.asList("稳健收益1号", "2060.00")));
        }

        Activity withdraw = fromMenuList("转让撤单");
        // The menu row must open the withdraw query page itself, not another page.
        assertEquals(WithdrawQueryActivity.class, withdraw.getClass());
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(withdraw).contains("2060.00"));
        // Tapping the nearest clickable ancestor of the 2060.00 cell selects this order's row.
        row(withdraw, "2060.00").performClick();
        TradeStandIn.await(() -> TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("2000"));   // 确认撤单, its rows laid out
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), TradeAccountPagesTest.shown(confirm).containsAll(java.util.Arrays.asList("确认撤单", "1.03")));
        // The right-hand button of the dialog confirms the cancel.
        confirm.findViewById(R.id.dialog_right_button).performClick();
        // Waiting for the dialog to change lets the cancel reply arrive before the order is read
        // back.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);

        ColumnIndexBusiness orders = lastOtcOrder();
        assertEquals("6", orders.getString("entrust_status"));   // cancelled
        // The dialog that replaced the confirmation must quote the entrust number of the cancelled
        // order.
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(orders.getString("entrust_no")));
        TradeStandIn.await(() -> !TradeQueryPagesTest.screen(withdraw).contains("2060.00"));   // listed again, without it
        assertFalse(TradeQueryPagesTest.screen(withdraw).contains("2060.00"));
    }

    /** An intention buy with its contact is on 申报行情查询 (1-21-21-1-22), the intention quotes of the market. */
    @Test(timeout = 120000)
    public void intentionBuyIsOnTheDeclaredQuotes() throws Exception {
        TradeLoginTest.login("10001", "111111");
        QuotationTransferEntrustActivity entrust = fromMenu(R.id.intentionBuyBtn);
        product(entrust, "SA0001");
        ((EditText) entrust.findViewById(R.id.relationNameEdit)).setText("张三");
        ((EditText) entrust.findViewById(R.id.relationTelEdit)).setText("13800000001");
        place(entrust, "1.01", "3000");

        Activity quotes = fromMenuList("申报行情查询");
        // Waiting for the amount 3000 on the screen makes sure the quote list has loaded before
        // its cells are checked.
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(quotes).contains("3000"));
        assertTrue(TradeQueryPagesTest.screen(quotes).toString(),
                TradeQueryPagesTest.screen(quotes).containsAll(java.util.Arrays.asList("SA0001", "1.01", "3000", "张三")));
    }

    /** Opens the quotation-transfer menu and taps the row of its query list named caption. */
    private static Activity fromMenuList(String caption) throws Exception {
        // The menu is opened by page id, as in fromMenu, and then a query row is tapped instead of
        // an order button.
        QuotationTransferMenuActivity menu = OtcSubscribeTest.open("1-21-21-1-21", QuotationTransferMenuActivity.class);
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(menu).contains(caption));   // the list is laid out
        return TradeQueryPagesTest.tap(menu, caption);
    }

    /** Types price and amount on an order page, taps 委托 and confirms; waits for the result. */
    private static void place(QuotationTransferEntrustActivity page, String price, String amount) throws Exception {
        ((EditText) page.findViewById(R.id.priceEdit)).setText(price);
        ((EditText) page.findViewById(R.id.amountEdit)).setText(amount);
        TradeStandIn.laterTap();
        // before is taken after laterTap and just before the click, so the comparison below sees
        // only dialogs opened by this submit.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The assert runs right after performClick, so the confirmation must be shown within the
        // click itself, not posted later.
        assertNotSame("no confirmation", before, confirm);
        confirm.findViewById(R.id.dialog_right_button).performClick();
        // The page replaces the confirmation with its result dialog, so a change of latest dialog
        // marks the order as answered.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);
    }

    /** The tappable row of a query list that shows text. */
    private static View row(Activity page, String text) {
        // The search runs over the whole window and returns the first TextView in depth-first
        // order whose full text equals text.
        View v = find(page.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        // v is null when no TextView matches or no ancestor up the chain has a click listener.
        assertNotNull(text + " is not in a tappable row", v);
        return v;
    }

    /**
     * The match is exact on the whole text, so "2060.00" does not match a cell reading
     * "金额2060.00"; the result is null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The loop condition re-checks instanceof, so a leaf view skips the loop and falls through
        // to null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Does the same as fixedPriceBuyIsAWaitingOtcOrder's query, but returns the table set to its
     * last row for the caller to read.
     */
    private ColumnIndexBusiness lastOtcOrder() throws Exception {
        TradeRequests.sendDecorated(new FundAccountQuery(), handler, true);
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness orders = new ColumnIndexBusiness(replies.poll().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        return orders;
    }

    /** Opens the quotation-transfer menu by its page id and taps one of its order buttons. */
    private static QuotationTransferEntrustActivity fromMenu(int button) {
        QuotationTransferMenuActivity menu = OtcSubscribeTest.open("1-21-21-1-21", QuotationTransferMenuActivity.class);
        menu.findViewById(button).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only what this tap started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the menu button opened nothing", started);
        assertEquals(QuotationTransferEntrustActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the started intent, so it gets the extras the menu put there;
        // setup runs create, start and resume.
        return Robolectric.buildActivity(QuotationTransferEntrustActivity.class, started).setup().get();
    }

    /** Types a product code; waits for its name from the product query (10400). */
    private static void product(QuotationTransferEntrustActivity page, String code) throws Exception {
        ((EditText) page.findViewById(R.id.codeEdit)).setText(code);
        TextView name = page.findViewById(R.id.codeNameText);
        // The name view stays empty until the product query answers; waiting for any text avoids
        // reading it too early.
        TradeStandIn.await(() -> name.getText().length() > 0);
        // The fixed name for SA0001 is also what the query pages check later.
        assertEquals("稳健收益1号", name.getText().toString());
    }
}
