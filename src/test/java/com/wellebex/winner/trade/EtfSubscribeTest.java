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
import com.wellebex.winner.etffund.activity.CrashRengouActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/** ETF: a cash subscription entered on the ETF 现金认购 page is paid from the fund account. */
@RunWith(RobolectricTestRunner.class)
public class EtfSubscribeTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    private double enableBalance() throws Exception {
        TradeRequests.sendMoneyQuery(0, handler);
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        INetworkEvent answer = replies.poll();
        assertEquals(answer.getErrorInfo(), 405, answer.getFunctionId());
        TradeBusiness funds = new TradeBusiness(answer.getMessageBody());
        return Double.parseDouble(funds.getString("enable_balance"));
    }

    @Test(timeout = 120000)
    public void etfCashSubscriptionIsPaidFromTheFundAccount() throws Exception {
        TradeLoginTest.login("10001", "111111");
        double before = enableBalance();
        CrashRengouActivity page = OtcSubscribeTest.open("1-21-13-1-3", CrashRengouActivity.class);   // 现金认购
        ((EditText) page.findViewById(R.id.code_et)).setText("510050");
        TextView name = page.findViewById(R.id.name_et);
        TradeStandIn.await(() -> name.length() > 0);   // the page's code lookup (6304) answered
        assertEquals("上证50ETF", name.getText().toString());
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.price_amount)).setText("1000");
        page.findViewById(R.id.trade_ok_btn).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 确定
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // the entrust result
        assertEquals(before - 2750, enableBalance(), 0.001);   // 1000 units at NAV 2.750
    }
}
