package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.htzqxjb.activity.CashHomeActivity;
import com.wellebex.cash.xjb.activity.CashRedeemActivity;
import com.wellebex.cash.xjb.activity.CashRegisterActivity;
import com.wellebex.cash.xjb.activity.FundsReservePositionSetActivity;
import com.wellebex.cash.xjb.activity.ProductPositionAndBenefitInfoActivity;
import com.wellebex.cash.xjb.activity.QuickTakeCashActivity;
import com.wellebex.winner.etc.FundEtcContractReserveCashActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/** Cash product: signing up moves the cash above the amount kept into it; the redeem page takes some back; signing up
 *  from the cash product's home page (its entry in the trade menu before, and after it the client's holding); a quick withdrawal from the cash product; the amount kept out of it changed, on the cash page and on the e-contract menu's; the sign-up page
 *  for a client without the fund company's account. */
@RunWith(RobolectricTestRunner.class)
public class CashProductTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    private INetworkEvent reply() throws Exception {
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        return replies.poll();
    }

    private String enableAmount() throws Exception {
        EnableAmountQuery q = new EnableAmountQuery();
        q.setFundCode("970001");
        TradeRequests.sendDefault(q, handler);
        return new EnableAmountQuery(reply().getMessageBody()).getEnableSell();
    }

    /** Goes to the sign-up as a user does (现金理财 -> 现金理财, the amount kept in the fund account, 确定, 确认), an
     *  assessed client who is no professional investor; returns the suitability confirmation (431) once filled. */
    static android.view.View confirmation(String account, String password, String kept) throws Exception {
        TradeLoginTest.login(account, password);
        CashRegisterActivity page = TradeMoreTest.open("现金理财", "现金理财", CashRegisterActivity.class);
        TextView name = page.findViewById(com.wellebex.cash.R.id.cash_register_name);
        TradeStandIn.await(() -> name.length() > 0);
        ((EditText) page.findViewById(com.wellebex.cash.R.id.cash_register_money)).setText(kept);
        com.wellebex.start.Road.tap(page.findViewById(com.wellebex.cash.R.id.ok_btn));
        com.wellebex.start.Road.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button));   // 交易确认's 确认
        System.gc();   // as may come before the suitability steps' answers (272, 431): the confirmation still shows
        TradeStandIn.await(() -> org.robolectric.Shadows.shadowOf(page.getApplication()).getLatestPopupWindow() != null);
        android.view.View told = org.robolectric.Shadows.shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        TextView result = told.findViewById(R.id.total_result_tv);
        TradeStandIn.await(() -> result.length() > 0);
        return told;
    }

    /** Signs up (confirmation): the suitability confirmation matches the client's level, target kinds and term against
     *  the product's (1, 固定收益类, 1 day) and its 确认 sends the sign-up (7475). Returns the confirmation. */
    static android.view.View signUp(String account, String password, String kept) throws Exception {
        android.view.View told = confirmation(account, password, kept);
        TextView level = told.findViewById(R.id.user_level_tv);
        assertEquals("匹配", ((TextView) told.findViewById(R.id.total_result_tv)).getText().toString());
        assertEquals("匹配", ((TextView) told.findViewById(R.id.kind_result_tv)).getText().toString());
        String kind = ((TextView) told.findViewById(R.id.product_kind_tv)).getText().toString();
        assertTrue(kind, kind.endsWith("投资品种为：固定收益类"));   // the product's kind (finance_type_name), as en_invest_kind names it
        // the two levels, each on a line with its caption
        android.view.ViewGroup productLine = (android.view.ViewGroup) told.findViewById(R.id.product_level_tv).getParent();
        assertEquals("该产品或服务的风险等级为：", ((TextView) productLine.getChildAt(0)).getText().toString());
        assertEquals("您/贵机构的风险承受能力等级为：", ((TextView) ((android.view.ViewGroup) level.getParent()).getChildAt(0)).getText().toString());
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));   // read: 确认 counts down 10 s
        assertTrue(told.findViewById(R.id.confirm_btn).isEnabled());
        com.wellebex.start.Road.tap(told.findViewById(R.id.confirm_btn));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);
        assertEquals(told.getContext().getString(com.wellebex.cash.R.string.hs_xjb_record_sus),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString());
        return told;
    }

    @Test
    public void signedUpCashIsRedeemedOnTheRedeemPage() throws Exception {
        android.view.View told = signUp("10002", "222222", "1000");   // 5000.00 available, 1000 kept; level 1
        String level = ((TextView) told.findViewById(R.id.user_level_tv)).getText().toString();
        // the client's target kinds and term (its 431 codes 1,2 and 2, named by the settings en_invest_kind / en_invest_term)
        assertEquals("您/贵机构目标投资品种为 ：固定收益类,权益类", ((TextView) told.findViewById(R.id.user_kind_tv)).getText().toString());
        assertEquals("您/贵机构目标投资期限为 ：1到5年", ((TextView) told.findViewById(R.id.user_time_limit_tv)).getText().toString());
        // the confirmation names the level as the server's table does (the fund confirmations' 客户风险等级)
        String names = com.wellebex.common.config.ConfigManager2.getInstance().getPreferences().getString("risk_level_name_relationship");
        assertTrue(level + " in " + names, (";" + names + ";").contains(";1=" + level + ";"));
        assertEquals("4000.00", enableAmount());

        CashRedeemActivity page = TradeMoreTest.open("现金理财", "赎回", CashRedeemActivity.class);
        Spinner code = (Spinner) page.findViewById(com.wellebex.cash.R.id.cash_register_code);
        TradeStandIn.await(() -> code.getAdapter() != null && code.getAdapter().getCount() > 0);
        assertEquals("970001", code.getSelectedItem());
        TextView enable = (TextView) page.findViewById(com.wellebex.cash.R.id.cash_redeem_enable_amount);
        TradeStandIn.await(() -> enable.getText().length() > 0);
        assertEquals("4000.00", enable.getText().toString());
        ((EditText) page.findViewById(com.wellebex.cash.R.id.cash_redeem_amount)).setText("1500");
        android.app.Dialog signed = ShadowDialog.getLatestDialog();   // the sign-up's 登记成功
        com.wellebex.start.Road.tap(page.getWindow().getDecorView(), "确定赎回");
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != signed
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);
        assertEquals(page.getString(com.wellebex.cash.R.string.hs_xjb_commend_sus),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString());
        assertEquals("2500.00", enableAmount());
    }

    /** A client whose target kinds (权益类, 衍生品类) leave out the cash product's (固定收益类): its confirmation says
     *  the kinds do not match; its target term (1到5年) holds the product's (1 day). */
    @Test
    public void clientOfOtherKindsIsToldTheCashProductsKindDoesNotMatch() throws Exception {
        android.view.View told = confirmation("10009", "999999", "1000");
        assertEquals("不匹配", ((TextView) told.findViewById(R.id.kind_result_tv)).getText().toString());
        String kind = ((TextView) told.findViewById(R.id.product_kind_tv)).getText().toString();
        assertTrue(kind, kind.endsWith("投资品种为：固定收益类"));   // the product's own kind, beside the client's
        assertEquals("您/贵机构目标投资品种为 ：权益类,衍生品类", ((TextView) told.findViewById(R.id.user_kind_tv)).getText().toString());
        assertEquals("匹配", ((TextView) told.findViewById(R.id.time_limit_result_tv)).getText().toString());
    }

    @Test
    public void clientSignsUpOnTheCashHomePage() throws Exception {
        TradeLoginTest.login("10001", "111111");   // 100000.00 available; e-signature agreement signed; account at J1
        // 更多交易 -> 现金理财 -> 现金理财 asks the cash account (10481): not open, the sign-up page
        TradeMoreTest.open("现金理财", "现金理财", CashRegisterActivity.class);
        CashHomeActivity page = OtcSubscribeTest.open("1-21-17", CashHomeActivity.class);   // 现金理财
        TradeStandIn.await(() -> com.wellebex.cash.htzqxjb.manager.FundNetValueManager.getInstance().getFundCompany() != null);
        ((CheckBox) page.findViewById(com.wellebex.cash.R.id.agreed_check_box)).setChecked(true);
        page.findViewById(com.wellebex.cash.R.id.register_btn).performClick();   // 立即开通
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(com.wellebex.cash.R.string.hs_xjb_is_open_xjb),
                ((TextView) confirm.findViewById(R.id.dialog_content_message)).getText().toString());
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 确认 (7475)
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("100000.00", enableAmount());   // all the available cash went in (nothing kept)
        // signed up: the entry opens the client's cash product (1-21-17-17, 10486): the amount held and the income
        ProductPositionAndBenefitInfoActivity held = TradeMoreTest.open("现金理财", "现金理财", ProductPositionAndBenefitInfoActivity.class);
        TradeStandIn.await(() -> TradeQueryPagesTest.texts(held.getWindow().getDecorView(), true).contains("970001"));
        java.util.List<String> shown = TradeQueryPagesTest.texts(held.getWindow().getDecorView(), true);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("现金添利", "970001", "100000.00", "0.00")));
    }

    /** The cash home (1-21-17) for a client without an account at the cash product's fund company (J1): the page
     *  reads the empty answer of 7414; 立即开通 goes on to the risk assessment (10004 has none on file). */
    @Test
    public void clientWithoutTheFundAccountSignsUpOnTheCashHomePage() throws Exception {
        TradeLoginTest.login("10004", "444444");
        CashHomeActivity page = OtcSubscribeTest.open("1-21-17", CashHomeActivity.class);   // 现金理财
        TradeStandIn.await(() -> com.wellebex.cash.htzqxjb.manager.FundNetValueManager.getInstance().getFundCompany() != null);
        ((CheckBox) page.findViewById(com.wellebex.cash.R.id.agreed_check_box)).setChecked(true);
        page.findViewById(com.wellebex.cash.R.id.register_btn).performClick();   // 立即开通
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null);   // no assessment on file: the assessment first
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString(), TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("风险测评过期"));
    }

    /** A client without an account at the cash product's fund company (J1; its 7414 answer has no row): the sign-up page
     *  (现金理财 -> 现金理财) offers the product and goes on to the order's confirmation and the suitability steps. */
    @Test
    public void clientWithoutTheFundAccountGoesOnToTheSuitabilitySteps() throws Exception {
        TradeLoginTest.login("10005", "555555");
        CashRegisterActivity page = TradeMoreTest.open("现金理财", "现金理财", CashRegisterActivity.class);
        TextView name = page.findViewById(com.wellebex.cash.R.id.cash_register_name);
        TradeStandIn.await(() -> name.length() > 0);   // the product (7413), then the client's account at its company asked (7414)
        assertEquals("现金添利", name.getText().toString());
        ((EditText) page.findViewById(com.wellebex.cash.R.id.cash_register_money)).setText("1000");
        com.wellebex.start.Road.tap(page.findViewById(com.wellebex.cash.R.id.ok_btn));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();   // 交易确认: code, name, amount
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), TradeAccountPagesTest.shown(confirm).containsAll(java.util.Arrays.asList("970001", "1000")));
        com.wellebex.start.Road.tap(confirm.findViewById(R.id.dialog_right_button));   // 确认
        // the suitability steps (AdequacyFlowHelper): not a professional investor (272), no assessment on file: the assessment
        assertEquals(com.wellebex.winner.trade.biz.adequacy.STAdequacyQuestionnaire.class, com.wellebex.start.Road.next().getClass());
    }

    @Test
    public void cashIsTakenQuicklyFromTheCashProduct() throws Exception {
        signUp("10010", "101010", "0");   // 50000.00 available, all of it into the cash product

        QuickTakeCashActivity page = TradeMoreTest.open("现金理财", "快速取现", QuickTakeCashActivity.class);
        ((EditText) page.findViewById(com.wellebex.cash.R.id.cash_code)).setText("970001");
        TextView enable = page.findViewById(com.wellebex.cash.R.id.cash_enable_take);
        TradeStandIn.await(() -> enable.length() > 0);   // the product found (7413), then what may be taken (7472)
        assertEquals("50000.00", enable.getText().toString());
        ((EditText) page.findViewById(com.wellebex.cash.R.id.cash_realtime_take)).setText("1200");
        com.wellebex.start.Road.tap(page.getWindow().getDecorView(), "确定取现");
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 是 (7488)
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);
        String answer = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString();
        assertTrue(answer, answer.startsWith(page.getString(com.wellebex.cash.R.string.hs_xjb_commend_sus_id)));
        assertEquals("48800.00", enableAmount());
    }

    /** The new wallet's page (1-21-73): the product's detail (7413) starts its queries (income, detail, limits, what
     *  may be taken) once; the page then asks nothing more until it shows again. */
    @Test
    public void newWalletPageAsksItsQueriesOnce() throws Exception {
        TradeLoginTest.login("10007", "777777");
        com.wellebex.cash.xinqianbao.NewWalletProfitActivity page =
                OtcSubscribeTest.open("1-21-73", com.wellebex.cash.xinqianbao.NewWalletProfitActivity.class);   // 新钱包
        TextView available = page.findViewById(com.wellebex.cash.R.id.new_pre_input_price);
        TradeStandIn.await(() -> available.length() > 0);   // the sign-ups (7470), the product (7413), what may be taken (7472)
        int[] shown = {0};
        available.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) { shown[0]++; }
        });
        for (int i = 0; i < 20; i++) {   // a second for any answer still on its way
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, shown[0]);
    }

    /** The new wallet's 设置 (its header): switching the wallet on asks the wallet's fund (7413, 000434), the client's
     *  account at its company (7414) and signs up (7475): 开通成功, the switch on. */
    @Test
    public void newWalletIsSwitchedOnOnItsSettingPage() throws Exception {
        TradeLoginTest.login("10007", "777777");   // no sign-up: the switch starts off
        com.wellebex.cash.xinqianbao.NewWalletProfitActivity page =
                OtcSubscribeTest.open("1-21-73", com.wellebex.cash.xinqianbao.NewWalletProfitActivity.class);   // 新钱包
        TextView available = page.findViewById(com.wellebex.cash.R.id.new_pre_input_price);
        TradeStandIn.await(() -> available.length() > 0);   // the product (7413): 设置 opens once it is there
        com.wellebex.start.Road.tap(page.getWindow().getDecorView().findViewWithTag("head_text"));   // 设置
        android.app.Activity setting = com.wellebex.start.Road.next();
        android.widget.ToggleButton status = setting.findViewById(com.wellebex.cash.R.id.prod_status);
        assertTrue(!status.isChecked());
        com.wellebex.start.Road.tap(status);   // on
        TradeStandIn.await(() -> status.isChecked());
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains(setting.getString(com.wellebex.cash.R.string.hs_xjb_open_sus)));
    }

    @Test
    public void amountKeptOutOfTheCashProductIsChanged() throws Exception {
        signUp("10011", "111011", "1000");

        FundsReservePositionSetActivity page = OtcSubscribeTest.open("1-21-17-19", FundsReservePositionSetActivity.class);   // 保留额度设置
        TextView kept = page.findViewById(com.wellebex.cash.R.id.tv_xyzjbled);
        TradeStandIn.await(() -> kept.length() > 0);   // the sign-up (7470)
        assertEquals("1000", kept.getText().toString());
        ((TextView) page.findViewById(com.wellebex.cash.R.id.et_funds_reserve_position)).setText("3000");
        page.findViewById(com.wellebex.cash.R.id.btn_sheding).performClick();   // 设定
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确认 (28503)
        TradeStandIn.await(() -> "3000".equals(kept.getText().toString()));   // asked again after the change
        assertEquals("3000", kept.getText().toString());

        // 电子合同 -> 保留金额设置 (1-21-15-5) shows the same amount kept (28504) and changes it (28503)
        FundEtcContractReserveCashActivity etc = TradeMoreTest.open("电子合同", "保留金额设置", FundEtcContractReserveCashActivity.class);
        TextView current = etc.findViewById(com.wellebex.winner.fund.R.id.current_money_edit);
        TradeStandIn.await(() -> current.length() > 0);
        assertEquals("3000", current.getText().toString());
        ((EditText) etc.findViewById(com.wellebex.winner.fund.R.id.modify_edit)).setText("2500");
        etc.findViewById(com.wellebex.winner.fund.R.id.ok_btn).performClick();
        TradeStandIn.await(() -> "2500".equals(current.getText().toString()));   // asked again after the change
        assertEquals(etc.getString(com.wellebex.winner.fund.R.string.hs_fund_pre_money_set_sus), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** 快速取现: a code the lookup (7413) does not find, typed after one it found, takes nothing out under the
     *  earlier product's fund company: the withdrawal is not offered. */
    @Test
    public void quickTakeIsNotOfferedForACodeNotFound() throws Exception {
        TradeLoginTest.login("10010", "101010");
        QuickTakeCashActivity page = TradeMoreTest.open("现金理财", "快速取现", QuickTakeCashActivity.class);
        EditText code = page.findViewById(com.wellebex.cash.R.id.cash_code);
        code.setText("970001");
        TextView name = page.findViewById(com.wellebex.cash.R.id.cash_name);
        TradeStandIn.await(() -> name.length() > 0);   // found (7413)
        code.setText("999999");
        String notFound = page.getString(com.wellebex.cash.R.string.hs_xjb_no_find_prod_code);
        TradeStandIn.await(() -> notFound.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));   // its lookup finds nothing
        ((EditText) page.findViewById(com.wellebex.cash.R.id.cash_realtime_take)).setText("100");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        com.wellebex.start.Road.tap(page.getWindow().getDecorView(), "确定取现");
        assertTrue(ShadowDialog.getLatestDialog() == before);   // no 是/否 to take it out
        assertEquals(notFound, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
