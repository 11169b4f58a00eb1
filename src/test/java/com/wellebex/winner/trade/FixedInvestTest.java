package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.fixedinvest.activity.FundFixedInvestActivity;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;

/** Fixed investment: a plan set up is listed on the fund fixed-investment page. */
@RunWith(RobolectricTestRunner.class)
public class FixedInvestTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    @Test(timeout = 120000)
    public void planSetUpIsListedOnTheFixedInvestPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        BizDataPacket plan = new BizDataPacket(103, 7432);   // what the 定投设置 page sends once confirmed
        for (String[] col : new String[][] {{"fund_code", "000011"}, {"ration_type", "0"}, {"balance", "500"},
                {"start_date", "20270101"}, {"en_fund_date", "8"}, {"end_date", "20271231"}}) plan.insertString(col[0], col[1]);
        TradeRequests.sendDefault(plan, handler);
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        assertEquals(replies.peek().getErrorInfo(), 7432, replies.poll().getFunctionId());

        FundFixedInvestActivity page = OtcSubscribeTest.open("1-21-54-5", FundFixedInvestActivity.class);   // 基金定投
        ListView list = ((TitleListView) page.findViewById(com.wellebex.winner.fund.R.id.viewpage)
                .findViewById(com.wellebex.winner.fund.R.id.trade_titlelist)).getListView();
        TradeStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
    }
}
