/*
 * Builds a network-vote screen with three tabs and a code input field that filters the meeting
 * lists. Tabs 0 and 1 hold meeting pages, and tab 2 holds a query list page. applyFontScale must
 * run before initInputView, because the input listeners read tabPager. The shared field currentTab
 * lets the page-change listener reset the filter of the tab being left and clear the input. The
 * input's text watcher then filters the current meeting page, or resets it when the text is empty.
 */
package com.wellebex.trade.other.vote;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.SoftKeyboard;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.quote.widget.tab.TradeUnderlineTabView;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.vote.model.NetVoteMeetingPage;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeQueryListPage;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:网络投票主界面
 */
public class NetVoteTabActivity extends AbstractTradeActivity implements TabViewPagerController {

    /**
     * Assigned in applyFontScale; the text watcher and getCurrentPage dereference it, so it must
     * be set before any text change.
     */
    private TabViewPager tabPager;

    /**
     * Index (0 to 2) of the last selected tab, kept so the filter of the page being left can be
     * reset on a tab switch.
     */
    private int currentTab = 0;

    private ImageView clearButton;
    private EditText codeEdit;

    private INewSoftKeyboard keyboard;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.stock_net_vote_tab_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // Runs first so that tabPager and the pages exist before initInputView attaches listeners
        // that use them.
        applyFontScale();

        initInputView();
    }

    private void initInputView() {
        keyboard = new SoftKeyboard(getActivity());

        codeEdit = (EditText) findViewById(R.id.code_edit);
        clearButton = (ImageView) findViewById(R.id.clear_input);
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the field has focus and holds non-blank text;
                // otherwise it stays INVISIBLE, keeping its layout space.
                if (hasFocus && !CommonUtils.isBlank(codeEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // the query list tab has no filter input
                if (tabPager.getCurrentItem() == 2) {
                    return;
                }
                // This cast holds only for positions 0 and 1, which are the two NetVoteMeetingPage
                // instances; the early return above excludes position 2.
                NetVoteMeetingPage page = (NetVoteMeetingPage) getCurrentPage();
                // Any non-empty text, whitespace included, is passed whole as the company filter;
                // empty text restores the unfiltered list.
                if (editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    page.filterByCompany(codeEdit.getText().toString());
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    page.resetFilter();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the button and resets the
                // page filter, so no extra work is needed here.
                codeEdit.setText("");
            }
        });

        keyboard.addEditText(codeEdit, 6);
    }

    private void applyFontScale() {
        TradeUnderlineTabView tabView = (TradeUnderlineTabView) findViewById(R.id.tab_view);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);

        List<String> tabItem = new ArrayList<String>();

        tabItem.add("上海");
        tabItem.add("深圳");
        tabItem.add("其他");

        tabView.setTabItems(tabItem);
        tabView.setFocusTextColor(getResources().getColor(R.color.common_f24957));
        tabView.setDefaultTextColor(getResources().getColor(R.color.common_444444));
        tabView.setTabPager(tabPager);
        List<TabPage> pages = new ArrayList<TabPage>();
        // The page order must match the three tab labels above: index 2 is the query list page,
        // which every index-2 check in this class relies on.
        pages.add(new NetVoteMeetingPage(this, this, 1));
        pages.add(new NetVoteMeetingPage(this, this, 2));
        TradeQueryListPage queryListPage = new TradeQueryListPage(this);

        // The query list's data comes from the business created for the "general_netvote_query"
        // key.
        queryListPage.setBusiness(TradeBusinessFactory.createQueryListBusiness("general_netvote_query"));

        queryListPage.setTabViewPagerController(this);
        pages.add(queryListPage);
        TabPageAdapter tabPageAdapter = new TabPageAdapter(pages);
        tabPager.setAdapter(tabPageAdapter);
        tabPager.setTabView(tabView);
        tabPager.setOnpageChageListener(new TabViewPager.OnpageChageListener() {
            @Override
            public void pageChage(int i) {
                // The header button tagged "head_text" is hidden on the query list tab and shown
                // on the meeting tabs.
                if (mHeaderView != null) {
                    if (i == 2) {
                        mHeaderView.setButtonVisibility("head_text", View.GONE);
                    } else {
                        mHeaderView.setButtonVisibility("head_text", View.VISIBLE);
                    }
                }
                // Acts only on a real change. For example, going from 0 to 2 resets page 0's
                // filter, sets currentTab to 2 and clears the text; going from 2 to 1 skips the
                // reset because page 2 is not a meeting page.
                if (currentTab != i) {
                    if (currentTab != 2) {
                        ((NetVoteMeetingPage) ((TabPageAdapter) tabPager.getAdapter()).getPages().get(currentTab)).resetFilter();
                    }
                    currentTab = i;
                    codeEdit.setText("");
                }
            }
        });
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "网络投票";
    }

    @Override
    public void onTabChange(String tag, Bundle options) {

    }

    /**
     * Returns the page at the pager's current index, or null when the adapter or its page list is
     * absent or the index is -1.
     */
    private TabPage getCurrentPage() {
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
        if (adapter != null && adapter.getPages() != null) {
            int index = tabPager.getCurrentItem();
            if (-1 != index) {
                return adapter.getPages().get(index);
            }
        }
        return null;
    }
}
