package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.fixedinvest.activity.FundFixedInvestActivity;
import com.wellebex.winner.fixedinvest.activity.FundFixedInvestDetailActivity;
import com.wellebex.winner.fixedinvest.activity.FundFixedUnInvestSettingActivity;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.biz.query.view.TitleListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Fixed investment: a plan set up on the 定投设置 page is listed on the fund fixed-investment page; a listed plan is
 *  stopped from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class FixedInvestTest {

    private static ListView plans(FundFixedInvestActivity page) {
        return ((TitleListView) page.findViewById(R.id.viewpage).findViewById(R.id.trade_titlelist)).getListView();
    }

    @Test(timeout = 120000)
    public void planSetUpOnTheSetupPageIsListed() throws Exception {
        TradeLoginTest.login("10001", "111111");
        // the broker-edition switches (CommonUtils.isConfigValueEmptyX) compare app_type with values the code hides, so
        // with app_type blank all of them are on together; an app_type none of them names turns each off.
        ConfigManager2.getInstance().getPreferences().putString("app_type", "plain");
        FundFixedInvestActivity list = OtcSubscribeTest.open("1-21-54-5", FundFixedInvestActivity.class);   // 基金定投
        list.getWindow().getDecorView().findViewWithTag("head_text").performClick();   // 添加 in the header
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("添加 opened nothing", started);
        assertEquals(FundFixedUnInvestSettingActivity.class.getName(), started.getComponent().getClassName());
        FundFixedUnInvestSettingActivity setup = Robolectric.buildActivity(FundFixedUnInvestSettingActivity.class, started).setup().get();

        ((EditText) setup.findViewById(R.id.code_et)).setText("000011");
        TextView start = setup.findViewById(R.id.fund_start_date);
        TradeStandIn.await(() -> start.length() > 0);   // the fund found (7413), then the trading day (100) as the start
        setup.findViewById(R.id.fund_invest_agreement).performClick();   // read the risk note
        ((EditText) setup.findViewById(R.id.pay_date)).setText("8");
        ((EditText) setup.findViewById(R.id.balance)).setText("500");
        setup.findViewById(R.id.end_date_tv).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        end.updateDate(2099, 11, 31);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TradeStandIn.await(() -> ((TextView) setup.findViewById(R.id.end_date_tv)).length() > 0);
        setup.findViewById(R.id.trade_ok_btn).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != end && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();   // 确认
        TradeStandIn.await(setup::isFinishing);   // added: the page closes

        FundFixedInvestActivity page = OtcSubscribeTest.open("1-21-54-5", FundFixedInvestActivity.class);
        TradeStandIn.await(() -> plans(page).getAdapter() != null && plans(page).getAdapter().getCount() > 0);
        assertEquals(1, plans(page).getAdapter().getCount());
        List<String> row = TradeQueryPagesTest.texts(plans(page).getAdapter().getView(0, null, plans(page)), false);
        assertTrue(row.toString(), row.containsAll(Arrays.asList("000011", "500", "8")));
    }

    @Test(timeout = 120000)
    public void listedPlanIsStoppedFromItsDetailPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        BizDataPacket plan = new BizDataPacket(103, 7432);   // the plan the setup page sends (see the test above)
        for (String[] col : new String[][] {{"fund_code", "000022"}, {"balance", "300"}, {"en_fund_date", "15"}, {"end_date", "20991231"}})
            plan.insertString(col[0], col[1]);
        TradeRequests.sendDefault(plan, new android.os.Handler(android.os.Looper.getMainLooper()));

        FundFixedInvestActivity page = OtcSubscribeTest.open("1-21-54-5", FundFixedInvestActivity.class);   // 基金定投
        TradeStandIn.await(() -> plans(page).getAdapter() != null && plans(page).getAdapter().getCount() > 0);
        int row = 0;   // the plan's row (the other case of this class may have listed one before)
        while (!TradeQueryPagesTest.texts(plans(page).getAdapter().getView(row, null, plans(page)), false).contains("000022")) row++;
        plans(page).getAdapter().getView(row, null, plans(page)).findViewById(com.wellebex.winner.trade.R.id.title_list_items).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundFixedInvestDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("000022", started.getStringExtra("fund_code"));
        FundFixedInvestDetailActivity detail = Robolectric.buildActivity(FundFixedInvestDetailActivity.class, started).setup().resume().get();
        TradeStandIn.await(() -> TradeQueryPagesTest.texts(detail.findViewById(R.id.trade_detail_view), false).contains("基金代码:\t000022"));
        detail.findViewById(R.id.cancel_btn).performClick();   // 取消定投
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();   // 取消本基金定投
        TradeStandIn.await(detail::isFinishing);   // stopped: the page closes

        FundFixedInvestActivity again = OtcSubscribeTest.open("1-21-54-5", FundFixedInvestActivity.class);
        TradeStandIn.await(() -> plans(again).getAdapter() != null);
        for (int i = 0; i < plans(again).getAdapter().getCount(); i++)
            assertFalse(TradeQueryPagesTest.texts(plans(again).getAdapter().getView(i, null, plans(again)), false).contains("000022"));
    }
}
