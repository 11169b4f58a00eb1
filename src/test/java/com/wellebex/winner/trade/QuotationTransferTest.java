package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.security.quotationTransfer.activity.QuotationTransferEntrustActivity;
import com.wellebex.otc.new_otc.security.quotationTransfer.activity.QuotationTransferMenuActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;

/** Quotation transfer (报价转让): orders entered from its menu (1-21-21-1-21) reach the stand-in's OTC orders. */
@RunWith(RobolectricTestRunner.class)
public class QuotationTransferTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    @Test(timeout = 120000)
    public void fixedPriceBuyIsAWaitingOtcOrder() throws Exception {
        TradeLoginTest.login("10001", "111111");
        QuotationTransferEntrustActivity page = fromMenu(R.id.priceBuyBtn);   // 定价买入, 1-21-21-1-19
        product(page, "SA0001");
        ((EditText) page.findViewById(R.id.priceEdit)).setText("1.02");
        ((EditText) page.findViewById(R.id.amountEdit)).setText("1000");
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame("no confirmation", before, confirm);
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // the result with the entrust number

        TradeRequests.sendDecorated(new FundAccountQuery(), handler, true);   // today's OTC orders
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness orders = new ColumnIndexBusiness(replies.poll().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("SA0001", orders.getString("prod_code"));
        assertEquals("OB0", orders.getString("prod_prop"));
        assertEquals("1000", orders.getString("entrust_amount"));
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
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // ClickUtils keeps the last tap of the other case (a static)
        page.findViewById(R.id.submit).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        String toast = page.getString(R.string.hs_otc_con_person_not_null);
        TradeStandIn.await(() -> ShadowToast.showedToast(toast));   // the toast is posted to the main looper
        assertTrue(ShadowToast.showedToast(toast));
    }

    /** Opens the quotation-transfer menu by its page id and taps one of its order buttons. */
    private static QuotationTransferEntrustActivity fromMenu(int button) {
        QuotationTransferMenuActivity menu = OtcSubscribeTest.open("1-21-21-1-21", QuotationTransferMenuActivity.class);
        menu.findViewById(button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the menu button opened nothing", started);
        assertEquals(QuotationTransferEntrustActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(QuotationTransferEntrustActivity.class, started).setup().get();
    }

    /** Types a product code; waits for its name from the product query (10400). */
    private static void product(QuotationTransferEntrustActivity page, String code) throws Exception {
        ((EditText) page.findViewById(R.id.codeEdit)).setText(code);
        TextView name = page.findViewById(R.id.codeNameText);
        TradeStandIn.await(() -> name.getText().length() > 0);
        assertEquals("稳健收益1号", name.getText().toString());
    }
}
