package com.wellebex.trade.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.StandIn;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A quoted repo order on the app's 报价回购 page (1-21-23-1) against the stand-in's products (28516) and agreements (28524). */
@RunWith(RobolectricTestRunner.class)
public class QuotedRepoTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** Opens the page, picks the 14-day product, types the money and confirms; the dialog shown after. */
    private static Dialog order(String money) throws Exception {
        WinnerTradeEntrustPage page = StandIn.open("1-21-23-1", WinnerTradeEntrustPage.class);
        TextView code = page.findViewById(R.id.bjhg_pinzhong_code_tv);
        StandIn.await(() -> "1007".equals(code.getText().toString()));   // the first product of 28516
        ((Spinner) page.findViewById(R.id.bjhg_pinzhong_name_sp)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1014", code.getText().toString());
        assertEquals("2.80%", ((TextView) page.findViewById(R.id.bjhg_deadline_rate_tv)).getText().toString());
        ((EditText) page.findViewById(R.id.bjhg_amouunt_money_tv)).setText(money);
        page.findViewById(R.id.trade_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_right_button).performClick();   // 确认
        StandIn.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ordersTheChosenProduct() throws Exception {
        StandIn.login("10001", "111111", 1);   // has signed agreement 702
        String shown = ((TextView) order("20000").findViewById(R.id.dialog_content_message)).getText().toString();
        assertTrue(shown, shown.startsWith("委托成功，委托编号："));
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("131991", orders.getString("stock_code"));
    }

    @Test
    public void anUnsignedClientIsSentToSigning() throws Exception {
        StandIn.login("10003", "333333", 1);   // no agreement 702 kept
        Dialog sign = order("20000");
        assertTrue(StandIn.texts(sign.getWindow().getDecorView()).contains("未签署协议"));
    }
}
