package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account services the trade menu opens (page config ids), after a trade login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeAccountPagesTest {

    /** Clicks the view showing text under root; false when there is none. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void change(Activity page, String oldPassword, String newPassword) throws Exception {
        ((EditText) page.findViewById(R.id.oldpwd)).setText(oldPassword);
        ((EditText) page.findViewById(R.id.newpwd)).setText(newPassword);
        ((EditText) page.findViewById(R.id.checkpwd)).setText(newPassword);
        page.findViewById(R.id.submit_ok_button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("no confirm question", click(ask.getWindow().getDecorView(), "确认"));
    }

    static java.util.List<String> shown(Dialog d) {
        return TradeQueryPagesTest.texts(d.getWindow().getDecorView(), true);
    }

    @Test
    public void tradePasswordIsChanged() throws Exception {
        TradeLoginTest.login("10002", "222222");   // an account the other tests leave alone
        com.wellebex.start.Road.tap(TradeStandIn.main().getWindow().getDecorView(), "修改密码");   // its first entry
        Activity page = com.wellebex.start.Road.next();
        assertEquals("1-21-2", page.getIntent().getStringExtra("activity_id"));
        change(page, "222222", "246810");
        TradeStandIn.await(() -> shown(ShadowDialog.getLatestDialog()).contains("密码修改"));
        assertTrue(shown(ShadowDialog.getLatestDialog()).toString(), shown(ShadowDialog.getLatestDialog()).contains("密码修改"));
        // the server now holds the new password: the old one is refused with its message
        ShadowToast.reset();
        change(page, "222222", "135790");
        TradeStandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a bank-securities transfer page of the trade menu, once its bank list (9601) is shown. */
    static Activity bankPage(String pageId) throws Exception {
        Activity page = TradeQueryPagesTest.open(pageId, new Intent());
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(page).contains("工商银行"));
        return page;
    }

    /** One transfer on the page; returns the texts of the answer dialog. */
    static java.util.List<String> transfer(Activity page, String amount) throws Exception {
        ((EditText) page.findViewById(R.id.balance)).setText(amount);
        ((EditText) page.findViewById(R.id.bankpwd)).setText("888888");
        ((EditText) page.findViewById(R.id.securitiespwd)).setText("444444");
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.submit_ok_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return shown(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bankToSecuritiesTransferRaisesTheFunds() throws Exception {
        TradeLoginTest.login("10004", "444444");   // 20000.00 in the fund account
        java.util.List<String> in = transfer(bankPage("1-21-6-1"), "1000");
        assertTrue(in.toString(), !in.toString().contains("失败"));
        // the 1000 came in: all 21000 can go back out to the bank, and no more
        Activity out = bankPage("1-21-6-2");
        java.util.List<String> all = transfer(out, "21000");
        assertTrue(all.toString(), !all.toString().contains("失败") && !all.contains("可取资金不足"));
        assertTrue(transfer(out, "1").contains("可取资金不足"));
    }

    /**
     * Logs in, taps the trade home's row 适当性管理 (a function of the trade menu's home group; the stock trade
     * screen has no "更多" tab under the shipped app_type) and the entry of that caption in the sub-menu it opens;
     * the page it opens, set up.
     */
    private static Activity otherFunction(String account, String password, String caption) throws Exception {
        TradeLoginTest.login(account, password);
        com.wellebex.start.Road.tap(TradeStandIn.main().getWindow().getDecorView(), "适当性管理");
        Activity menu = com.wellebex.start.Road.next();
        com.wellebex.start.Road.tap(menu.getWindow().getDecorView(), caption);
        return com.wellebex.start.Road.next();
    }

    /** The suitability information page for the logged-in account; its texts once shown. */
    private static java.util.List<String> suitability(String account, String password) throws Exception {
        Activity page = otherFunction(account, password, "适当性信息");
        TextView level = page.findViewById(R.id.corp_risk_level);
        TradeStandIn.await(() -> level.getText().length() > 0);
        return TradeQueryPagesTest.screen(page);
    }

    @Test
    public void suitabilityInformationShowsTheRiskLevelAndWhenTheAssessmentEnds() throws Exception {
        java.util.List<String> shown = suitability("10001", "111111");   // level 3, assessed until 2099-12-31
        assertTrue(shown.toString(), shown.contains("稳健型"));
        assertTrue(shown.toString(), shown.toString().contains("风险评测到期日期为2099.12.31"));
        // an account with no assessment on file: its level, and the end-date line with no date in it (the shipped
        // app_type is no web hall edition, the one edition that hides the line)
        shown = suitability("10003", "333333");
        assertTrue(shown.toString(), shown.contains("稳健型") && shown.contains("风险评测到期日期为\n请在此日期前再次参加风险评测"));
    }

    /** Picks the choice of that text in each question group of the risk assessment page. */
    private static void answer(Activity page, String... choices) {
        for (String choice : choices) {
            android.widget.CompoundButton b = (android.widget.CompoundButton) TradeStockPagesTest.showing(page.findViewById(R.id.ade_question_lin), choice);
            b.performClick();
            assertTrue(choice, b.isChecked());
        }
    }

    @Test
    public void riskAssessmentGivesTheLevelOfItsScoreForAYear() throws Exception {
        Activity paper = otherFunction("10005", "555555", "风险测评");   // level 3, no assessment on file
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(paper).contains("确定"));
        assertTrue(TradeQueryPagesTest.screen(paper).containsAll(java.util.Arrays.asList("3.您能承受的最大亏损是多少？", "31-60岁")));
        // a question left open is named and nothing is sent
        answer(paper, "31-60岁", "5年以上");
        ShadowToast.reset();
        assertTrue(click(paper.getWindow().getDecorView(), "确定"));
        assertEquals(String.format(paper.getString(R.string.hs_trade_which_no_select), 3), ShadowToast.getTextOfLatestToast());
        // 2 + 4 + 4 = 10: the highest level; the letter of the result follows, the page closes
        Thread.sleep(3100);   // the button ignores a tap within 3 s of the last
        answer(paper, "本金的30%以上");
        assertTrue(click(paper.getWindow().getDecorView(), "确定"));
        TradeStandIn.await(paper::isFinishing);
        Intent letter = org.robolectric.Shadows.shadowOf(paper).getNextStartedActivity();
        assertEquals("10", letter.getStringExtra("total"));
        assertEquals("激进型", letter.getStringExtra("riskLevelName"));
        Activity shownLetter = org.robolectric.Robolectric.buildActivity(com.wellebex.winner.trade.biz.adequacy.AppropriatenessMatchActivity.class, letter).setup().get();
        assertTrue(TradeQueryPagesTest.screen(shownLetter).contains("投资者风险承受能力评估结果告知函"));   // the title of editions other than the one switch N names
        // the server keeps it: the suitability page shows the new level, in force for a year
        java.util.List<String> shown = suitability("10005", "555555");
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.YEAR, 1);
        assertTrue(shown.toString(), shown.contains("激进型"));
        assertTrue(shown.toString(), shown.toString().contains("风险评测到期日期为" + new java.text.SimpleDateFormat("yyyy.MM.dd").format(end.getTime())));
    }
}
