/*
 * Drives a quoted repo order through Robolectric: fill opens the product list from the trade home,
 * taps the second row's 购买, confirms, builds the buy page from the intent that tap started and
 * types the money. submit taps the page's submit button, confirms, and waits for the next dialog
 * to show; order chains the two. Each test logs in before either helper runs. The second test
 * keeps one filled buy page across a signing detour and submits it twice.
 */
package com.wellebex.trade.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.StandIn;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.tradepage.WinnerTradeWithdrawPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A quoted repo order from the app's 报价回购 list (1-21-23-1) and its buy page (1-21-23-1-1) against the stand-in's products (28516) and agreements (28524). */
@RunWith(RobolectricTestRunner.class)
public class QuotedRepoTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** Picks the 14-day product from the list, types the money and confirms; the dialog shown after. */
    private static Dialog order(String money) throws Exception {
        return submit(fill(money));
    }

    /** Opens the product list, taps 购买 on the 14-day product, confirms, and types the money on the buy page it opens. */
    private static WinnerTradeEntrustPage fill(String money) throws Exception {
        WinnerTradeWithdrawPage list = StandIn.fromHome("报价回购", WinnerTradeWithdrawPage.class);   // the trade home's row
        // Waits for more than one row because row index 1 is read next; with a single row,
        // getDataSet(1) would be out of range.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);   // the products of 28516
        assertEquals("1014", list.getDataSet(1).getString("component_code"));
        // With a null convertView the adapter builds a fresh row view for position 1, and the
        // click goes to that row's button.
        list.getAdapter().getView(1, null, null).findViewById(R.id.trade_option).performClick();   // 购买
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定
        // getNextStartedActivity takes the intent off the queue, but nothing launches it, so the
        // page is built from it on the next lines.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1-21-23-1-1's class", WinnerTradeEntrustPage.class.getName(), started.getComponent().getClassName());
        WinnerTradeEntrustPage page = Robolectric.buildActivity(WinnerTradeEntrustPage.class, started).setup().get();
        TextView code = page.findViewById(R.id.bjhg_pinzhong_code_tv);
        // The page fills the code after setup, so this waits for it before the spinner and rate
        // are read.
        StandIn.await(() -> "1014".equals(code.getText().toString()));   // the tapped product, preselected
        assertEquals("报价回购14天", ((Spinner) page.findViewById(R.id.bjhg_pinzhong_name_sp)).getSelectedItem().toString());
        assertEquals("2.80%", ((TextView) page.findViewById(R.id.bjhg_deadline_rate_tv)).getText().toString());
        ((EditText) page.findViewById(R.id.bjhg_amouunt_money_tv)).setText(money);
        return page;
    }

    /** Taps the page's submit button and confirms; the dialog shown after. */
    private static Dialog submit(WinnerTradeEntrustPage page) throws Exception {
        page.findViewById(R.id.trade_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_right_button).performClick();   // 确认
        // Compares by identity: until the answer arrives, the latest dialog can still be the
        // confirmation just tapped.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ordersTheChosenProduct() throws Exception {
        StandIn.login("10001", "111111", 1);   // has signed agreement 702
        String shown = ((TextView) order("20000").findViewById(R.id.dialog_content_message)).getText().toString();
        assertTrue(shown, shown.startsWith("委托成功，委托编号："));
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        // Takes the last row, so with three orders today this reads index 2.
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("131991", orders.getString("stock_code"));
    }

    @Test
    public void anUnsignedClientSignsAndThenOrders() throws Exception {
        StandIn.login("10003", "333333", 1);   // no agreement 702 kept
        WinnerTradeEntrustPage orderPage = fill("20000");
        Dialog sign = submit(orderPage);
        // An unsigned client gets a prompt to sign instead of an order result, and submit returns
        // that prompt.
        assertTrue(StandIn.texts(sign.getWindow().getDecorView()).contains("未签署协议"));
        sign.findViewById(R.id.dialog_right_button).performClick();   // 确定: to the signing page
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Signing is shown by the same activity class, started with a different intent.
        assertEquals("1-21-23-12's class", WinnerTradeEntrustPage.class.getName(), started.getComponent().getClassName());
        WinnerTradeEntrustPage signing = Robolectric.buildActivity(WinnerTradeEntrustPage.class, started).setup().get();
        StandIn.find(signing.getWindow().getDecorView(), "阅读").performClick();   // the agreement the setting ttlc_agreement_url lists
        AlertDialog text = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("报价回购业务协议", shadowOf(text).getTitle().toString());
        // Closes the agreement text so that the checkbox tap reaches the signing page.
        text.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        signing.findViewById(R.id.agreement_checkbox).performClick();
        Dialog signed = submit(signing);   // 签署协议, confirmed
        assertTrue(StandIn.texts(signed.getWindow().getDecorView()).contains("设置成功"));
        // Closing the signing page leaves orderPage, still holding its typed 20000, to be
        // submitted again.
        signing.finish();
        String shown = ((TextView) submit(orderPage).findViewById(R.id.dialog_content_message)).getText().toString();
        assertTrue(shown, shown.startsWith("委托成功，委托编号："));
    }
}
