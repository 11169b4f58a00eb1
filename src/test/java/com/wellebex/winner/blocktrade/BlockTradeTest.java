/*
 * Each test logs in to StandIn, then fill opens the intention page from the trade home, enters the
 * stock, price, amount, contact and phone, and presses submit. The tests follow the dialogs that
 * come up and check the outcome against StandIn.todaysOrders. A successful declaration gives an
 * order number, which the cancel page must then name and cancel. top, bottom and message read
 * on-screen positions and dialog text for the checks.
 */
package com.wellebex.winner.blocktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.start.Road;
import com.wellebex.trade.general.StandIn;
import com.wellebex.winner.blocktrade.activity.BlockTradeIntentionActivity;
import com.wellebex.winner.blocktrade.activity.BlockTradeWithdrawActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Block-trade intentions declared on the app's block-trade page (1-21-53-1) and cancelled on its cancel page (1-21-53-7), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlockTradeTest {
    /**
     * Runs after every test, even one that fails, so no link carries over into the next test's
     * login.
     */
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** Opens the intention-buy page and fills code, price, amount and, when given, the contact. */
    private static BlockTradeIntentionActivity fill(String amount, String contact) throws Exception {
        BlockTradeIntentionActivity page = StandIn.fromHome("大宗交易", BlockTradeIntentionActivity.class);   // the trade home's row
        ((EditText) page.findViewById(R.id.block_trade_stockCode_ET)).setText("600000");
        TextView name = page.findViewById(R.id.block_trade_stockName_TV);
        // The name is filled in asynchronously once the code is entered, so it is awaited before
        // the assert reads it.
        StandIn.await(() -> name.getText().length() > 0);
        assertEquals("浦发银行", name.getText().toString());
        android.widget.Spinner holder = page.findViewById(R.id.block_trade_stockAccount_SP);
        // A spinner reports -1 as its selected position while it has no items.
        StandIn.await(() -> holder.getSelectedItemPosition() >= 0);   // the holder account shows once the holders came
        // Clicked before the price is typed, so the submitted price is the typed 10.50 and not the
        // stepped value.
        page.findViewById(R.id.price_add).performClick();   // steps the price and loads the buyable amount
        ((EditText) page.findViewById(R.id.block_trade_entrustPrices_ET)).setText("10.50");
        ((EditText) page.findViewById(R.id.block_trade_rgCount_ET)).setText(amount);
        ((EditText) page.findViewById(R.id.block_trade_contact_ET)).setText(contact);
        ((EditText) page.findViewById(R.id.block_trade_phone_ET)).setText("13800000000");
        // Submit only opens a dialog (a confirmation, or a tip when the input is refused); fill
        // returns without answering it.
        page.findViewById(R.id.ot_loffund_purchase_entrust_Btn).performClick();
        return page;
    }

    /**
     * getLocationOnScreen fills x then y, so at[1] is the view's top edge on screen, in pixels.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    private static int bottom(View v) {
        return top(v) + v.getHeight();
    }

    /**
     * Gives an empty string when there is no dialog or no message view, so the startsWith checks
     * inside await can poll before the dialog exists without throwing.
     */
    private static String message(Dialog d) {
        TextView v = d == null ? null : d.findViewById(R.id.dialog_content_message);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void declaresABuyIntention() throws Exception {
        StandIn.login("10001", "111111", 1);
        fill("300000", "王五");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定要发出委托吗? 确定
        StandIn.await(() -> message(ShadowDialog.getLatestDialog()).startsWith("委托成功"));
        String shown = message(ShadowDialog.getLatestDialog());
        assertTrue(shown, shown.startsWith("委托成功,委托编号："));

        ColumnIndexBusiness orders = StandIn.todaysOrders();
        // The last row is read as the order just placed, so this relies on today's orders growing
        // at the end.
        orders.setIndex(orders.getRowCount() - 1);
        // The number is whatever follows the first full-width colon, so a message ending in ：123
        // yields 123.
        assertEquals(shown.substring(shown.indexOf('：') + 1), orders.getString("entrust_no"));
        assertEquals("a", orders.getString("entrust_prop"));
        assertEquals("300000", orders.getString("entrust_amount"));
    }

    @Test
    public void cancelsADeclarationStillWaiting() throws Exception {
        StandIn.login("10001", "111111", 1);
        fill("300000", "王五");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.await(() -> message(ShadowDialog.getLatestDialog()).startsWith("委托成功"));
        String shown = message(ShadowDialog.getLatestDialog());
        String entrustNo = shown.substring(shown.indexOf('：') + 1);

        BlockTradeWithdrawActivity page = StandIn.open("1-21-53-7", BlockTradeWithdrawActivity.class);
        View root = page.getWindow().getDecorView();
        StandIn.await(() -> StandIn.find(root, "撤单") != null);   // the declarations still waiting (7724)
        StandIn.find(root, "撤单").performClick();
        // The question must name the same order number taken from the success message; the
        // dialog's texts are also passed as the failure message.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(StandIn.texts(ask.getWindow().getDecorView()).toString(),
                StandIn.texts(ask.getWindow().getDecorView()).contains("是否撤单? 委托号：" + entrustNo));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the answer's tip; the list asked again after it (7724) may show its own over it
        StandIn.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> "撤单委托已提交！".equals(message(d))));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> "撤单委托已提交！".equals(message(d))));

        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals(entrustNo, orders.getString("entrust_no"));
        assertEquals("6", orders.getString("entrust_status"));   // cancelled
    }

    @Test
    public void anIntentionWithoutContactIsNotSent() throws Exception {
        StandIn.login("10001", "111111", 1);
        // Counted before fill, so the final assert shows a refused intention adds no order.
        int before = StandIn.todaysOrders().getRowCount();
        fill("300000", "");
        assertEquals("联系人不能为空!", message(ShadowDialog.getLatestDialog()));
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();   // showTipDialog: 提示, the message, 确定
        View title = Road.shown(tip, "提示"), text = Road.shown(tip, "联系人不能为空!"), ok = Road.shown(tip, "确定");
        // Each view's bottom edge must be at or above the next view's top edge: title, then
        // message, then 确定.
        assertTrue("not in reading order", bottom(title) <= top(text) && bottom(text) <= top(ok));
        assertEquals(before, StandIn.todaysOrders().getRowCount());
    }
}
