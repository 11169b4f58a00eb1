package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.start.Road;
import com.wellebex.trade.general.securitiesmargin.DBWLoginActivity;
import com.wellebex.trade.general.securitiesmargin.DanBWDActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/**
 * The collateral transfer (担保品提交, 1-21-9-4-1) from the margin home's lower button row after the credit login of
 * 20009: the page logs in the client's ordinary account 10009 first (DBWLoginActivity), then 300 shares of 600000
 * move from the ordinary account's holdings to the credit account's.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginCollateralTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    @Test
    public void pledgesSharesOfTheOrdinaryAccount() throws Exception {
        StandIn.login("20009", "999999", 3);
        View home = ViewRouter.getInstance().getCurrentView().getView();
        View button = Road.shown(home, "担保品提交");
        View row = button;
        while (!(row instanceof HorizontalScrollView)) row = (View) row.getParent();
        row.scrollTo(button.getLeft(), 0);   // the lower row scrolls sideways, as a finger moves it
        Road.tap(button);
        assertEquals(DanBWDActivity.class, Road.next().getClass());   // no linked account yet: it forwards to the login
        assertEquals(DBWLoginActivity.class, Road.next().getClass());  // which logs in 10009 by the client number
        Activity page = Road.next();
        assertEquals(DanBWDActivity.class, page.getClass());
        ((EditText) page.findViewById(R.id.code_et)).setText("600000");
        Road.shown(page.getWindow().getDecorView(), "浦发银行");
        Road.shown(page.getWindow().getDecorView(), "沪A-A100009");   // the ordinary account's holder it comes from
        ((EditText) page.findViewById(R.id.shuLiang)).setText("300");
        Road.tap(page.findViewById(R.id.ok_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Road.tap(confirm.findViewById(R.id.dialog_right_button));
        StandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("委托编号:")));
        assertEquals("300", held("600000", true));   // now in the credit account's holdings
        assertEquals("700", held("600000", false));   // and out of the ordinary account's: 1000 - 300
    }

    private static Handler holdings;

    /**
     * The current amount of a code in the credit account's holdings (403 on the credit sub-system), or in the linked
     * ordinary account's (the collateral page's own holding query); "" if none.
     */
    private static String held(String code, boolean credit) throws Exception {
        ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
        holdings = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
        };
        if (credit) TradeRequests.queryHolding(holdings, null, true);
        else TradeRequests.queryPledgeHolding(holdings, null, null, ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession(), true);
        StandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness rows = new ColumnIndexBusiness(replies.poll().getMessageBody());
        for (int i = 0; i < rows.getRowCount(); i++) {
            rows.setIndex(i);
            if (code.equals(rows.getString("stock_code"))) return rows.getString("current_amount");
        }
        return "";
    }
}
