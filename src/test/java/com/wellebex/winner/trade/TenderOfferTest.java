/*
 * Robolectric test of the tender offer flow: it logs in, opens the function from the more-trades
 * menu, pre-accepts 400 of the 1000 held shares and checks the newest order through a direct
 * query. It then withdraws that order on the withdrawal tab and polls until the newest order's
 * status changes. Replies to the direct queries arrive through the handler into the shared replies
 * queue, which lastOrder empties before each request. The steps must run in this order because the
 * withdrawal tab lists the order the pre-acceptance placed.
 */
package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.sharetransferoffer.R;
import com.wellebex.sharetransferoffer.activity.ShareTransferOfferMainActivity;
import com.wellebex.sharetransferoffer.activity.ShareTransferOfferMenuActivity;
import com.wellebex.sharetransferoffer.fragment.OfferWithDrawalFragment;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/**
 * Tender offer on a share-transfer stock (要约收购 among the trade menu's further functions, 更多交易, 1-21-82-2): shares held are
 * pre-accepted at the offer's price (28974) and the pre-acceptance is withdrawn on 要约撤回 (303, 28975).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TenderOfferTest {
    /**
     * Filled only by the handler on the main looper; emptied by lastOrder before each query so
     * that the reply it polls answers that query.
     */
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Each message's obj is cast to a network event and queued; an obj of another type would
        // throw ClassCastException here.
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    /**
     * Static and run once for the class, so the servers AppStart.servers starts serve every step
     * of the test.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /**
     * Two minutes for the whole flow, including every await, so a reply that never comes fails the
     * test instead of hanging it.
     */
    @Test(timeout = 120000)
    public void heldSharesArePreAcceptedThenWithdrawn() throws Exception {
        TradeLoginTest.login("10008", "444444");   // holds 1000 of 430001 on its share-transfer account; 990001 is an offer on it
        Activity menu = TradeMoreTest.function("要约收购");   // 更多交易
        assertEquals(ShareTransferOfferMenuActivity.class, menu.getClass());
        Road.tap(menu.findViewById(R.id.btn_offer_menu_pre_acceptance));   // 预受要约
        ShareTransferOfferMainActivity page = (ShareTransferOfferMainActivity) Road.next();

        ((EditText) page.findViewById(R.id.codeEdit)).setText("430001");
        TextView offer = page.findViewById(R.id.purchasePriceValue), max = page.findViewById(R.id.referenceValue);
        // Both fields show "--" until the answer for the typed code arrives; waiting on both keeps
        // the reads below from seeing the placeholder.
        TradeStandIn.await(() -> !"--".contentEquals(offer.getText()) && !"--".contentEquals(max.getText()));   // 5119, 300
        assertEquals("转让样例", ((TextView) page.findViewById(R.id.codeNameText)).getText().toString());
        // Thousands separators are removed so a display of "1,000" compares equal to 1000.
        assertEquals("1000", max.getText().toString().replace(",", ""));
        ((EditText) page.findViewById(R.id.amountEdit)).setText("400");
        TradeStandIn.laterTap();
        Road.tap(page.findViewById(R.id.submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Road.tap(confirm.findViewById(R.id.dialog_right_button));   // 28974
        // The answer dialog replaces the confirm dialog, so waiting for a different latest dialog
        // waits for the server's answer.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);
        String shown = TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString();
        ColumnIndexBusiness order = lastOrder();
        // Ties the shown answer to the order the query returns: the answer must contain that
        // order's entrust number.
        assertTrue(shown, shown.contains(order.getString("entrust_no")));
        assertEquals("0300008", order.getString("stock_account"));
        assertEquals("400", order.getString("entrust_amount"));
        assertEquals("2.80", order.getString("entrust_price"));
        ShadowDialog.getLatestDialog().dismiss();

        ((ViewPager) page.findViewById(R.id.tab_pager)).setCurrentItem(2);   // 要约撤回 lists it (303)
        View withdrawal = null;
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof OfferWithDrawalFragment) withdrawal = f.getView();
        Road.tap(withdrawal, "转让样例");
        Dialog sure = ShadowDialog.getLatestDialog();
        Road.tap(sure.getWindow().getDecorView(), "确认");   // 28975
        // The status is polled because each call of lastOrder sends a fresh query and reads the
        // newest row again.
        TradeStandIn.await(() -> "6".equals(lastOrder().getString("entrust_status")));
        assertEquals("6", lastOrder().getString("entrust_status"));   // withdrawn: the shares are free again
    }

    /**
     * Sends the query through TradeRequests with this test's handler, waits for a reply and moves
     * the result to its last row, which is taken as the newest order.
     */
    private ColumnIndexBusiness lastOrder() throws Exception {
        replies.clear();
        TradeRequests.sendDecorated(new ColumnIndexBusiness(103, 401), handler, true);
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness orders = new ColumnIndexBusiness(replies.poll().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        return orders;
    }
}
