/*
 * Exercises net voting: the Shanghai tab's meeting list, a meeting's detail page with its motions,
 * and submission through a confirm dialog whose answer text is returned. meeting() and submit()
 * are the shared steps; each test first logs in with trade type 1, and the unlink after each test
 * drops the session so the next login starts fresh. The second submit in votesEveryMotionOnce
 * relies on the server keeping the first vote between the two calls.
 */
package com.wellebex.trade.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.general.StandIn;
import com.wellebex.trade.other.vote.NetVoteDetailActivity;
import com.wellebex.trade.other.vote.NetVoteTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Net voting at a shareholder meeting from the app's 网络投票 page (1-21-69) against the stand-in's meetings. */
@RunWith(RobolectricTestRunner.class)
public class NetVoteTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** The meeting's vote page, opened from its row on the Shanghai tab. */
    private static NetVoteDetailActivity meeting() throws Exception {
        // getPages().get(0) is taken as the Shanghai tab, so the tab order decides which market is
        // tested.
        NetVoteTabActivity tabs = StandIn.open("1-21-69", NetVoteTabActivity.class);
        View shanghai = ((TabPageAdapter) ((TabViewPager) tabs.findViewById(R.id.tab_pager)).getAdapter()).getPages().get(0);
        ListView meetings = shanghai.findViewById(R.id.list);
        // Both conditions are needed, because the list has no child rows until an adapter is set
        // and the rows are laid out.
        StandIn.await(() -> meetings.getAdapter() != null && meetings.getChildCount() > 0);   // the meetings (7806)
        assertEquals("浦发银行2026年第一次临时股东大会", ((TextView) meetings.getChildAt(0).findViewById(R.id.vote_info)).getText().toString());
        // The row's click only records a start intent under Robolectric, so the detail page is
        // built from that intent below.
        meetings.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        NetVoteDetailActivity page = Robolectric.buildActivity(NetVoteDetailActivity.class, started).setup().get();
        LinearLayout motions = page.findViewById(R.id.net_vote_content);
        // Exactly two motions are expected; anUnansweredMotionIsNotSent answers the first and
        // expects the second to be reported.
        StandIn.await(() -> motions.getChildCount() == 2);   // its motions (7805)
        return page;
    }

    /** Presses 提交 in the title bar and confirms; the message of the answer. */
    private static String submit(NetVoteDetailActivity page) throws Exception {
        // Searches the whole decor view, because the button sits in the title bar rather than in
        // the content layout.
        View button = StandIn.find(page.getWindow().getDecorView(), "提交");
        ((View) button.getParent()).performClick();   // the title bar's button holds its text
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog must be the submit question; texts collects every TextView under its window,
        // in order.
        assertTrue(StandIn.texts(ask.getWindow().getDecorView()).contains("确定提交投票吗?"));
        ask.findViewById(R.id.dialog_right_button).performClick();
        // The new dialog must also be showing, so that one created but not yet shown cannot end
        // the wait early.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message);
        return message.getText().toString();
    }

    @Test
    public void votesEveryMotionOnce() throws Exception {
        StandIn.login("10001", "111111", 1);   // holds 浦发银行 on its Shanghai account
        NetVoteDetailActivity page = meeting();
        assertEquals(View.VISIBLE, page.findViewById(R.id.all_vote).getVisibility());
        // r1 in the all-vote row sets the same choice for every motion; its visibility is checked
        // first.
        page.findViewById(R.id.all_vote).findViewById(R.id.r1).performClick();   // 全部: 同意
        assertEquals("投票提交成功", submit(page));
        assertEquals("议案1.00已投票", submit(page));   // the meeting keeps the votes cast
    }

    @Test
    public void aMeetingIsOpenOnItsLastDay() throws Exception {
        StandIn.login("10001", "111111", 1);
        NetVoteTabActivity tabs = StandIn.open("1-21-69", NetVoteTabActivity.class);
        View shanghai = ((TabPageAdapter) ((TabViewPager) tabs.findViewById(R.id.tab_pager)).getAdapter()).getPages().get(0);
        ListView meetings = shanghai.findViewById(R.id.list);
        // getChildAt indexes only the rows laid out, so at least two must be on screen before the
        // second is read.
        StandIn.await(() -> meetings.getAdapter() != null && meetings.getChildCount() > 1);   // the second ends today
        assertEquals("浦发银行2025年年度股东大会", ((TextView) meetings.getChildAt(1).findViewById(R.id.vote_info)).getText().toString());
        meetings.getChildAt(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NetVoteDetailActivity page = Robolectric.buildActivity(NetVoteDetailActivity.class, started).setup().get();
        assertEquals("状态：正在投票", ((TextView) page.findViewById(R.id.vote_status)).getText().toString());
    }

    @Test
    public void anUnansweredMotionIsNotSent() throws Exception {
        StandIn.login("10001", "111111", 1);
        NetVoteDetailActivity page = meeting();
        ViewGroup motions = page.findViewById(R.id.net_vote_content);
        // Only the first motion gets a choice, so the page stops before any confirm dialog and the
        // latest dialog is its message.
        motions.getChildAt(0).findViewById(R.id.r2).performClick();   // 反对 on the first only
        ((View) StandIn.find(page.getWindow().getDecorView(), "提交").getParent()).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message);
        // Motions are counted from 1, so the second motion is named as the first without a choice.
        assertEquals("第2项未选择!", message.getText().toString());
    }
}
