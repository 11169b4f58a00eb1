/*
 * Hosts two query pages in a swipeable pager under a two-tab title bar, choosing today's or
 * history queries from the "activity_id" intent extra. The title view builds the tabs and the
 * refresh button, and the page set is built once on the first onResume, so the title view must
 * already exist. Tab checks move the pager and page swipes check the matching tab, so the two stay
 * in step. The refresh button and page swipes refresh the fragment at the current pager index,
 * using the shared fragments list that also backs the adapter.
 */
package com.wellebex.winner.trade.biz.query.sx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 查询(按日期)的分割界面
 */
public class EntrustAndDealActivity extends AbstractTradeActivity {
    /**
     * Intent id that picked the query set; it also decides which page opens first.
     */
    String activityId;
    /**
     * Page fragments in pager order; index i matches tabButtons[i] and the adapter position i.
     */
    ArrayList<QueryFragment> fragments = new ArrayList<QueryFragment>();
    private QueryFragment entrustFragment;
    private QueryFragment dealFragment;
    private ImageButton refreshButton;
    /**
     * Cleared after the first onResume so the pages are built only once; a second build would add
     * two more fragments to the shared list.
     */
    boolean initPending = true;


    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        // Inflates the pager layout into the main layout, so the pager can be looked up right
        // away.
        View.inflate(context, R.layout.sx_entrust_and_deal_activity, this.getMainLayout());

        this.viewPager = (ViewPager) findViewById(R.id.viewpage);
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // Keeps the checked tab in step with swipes and reloads the newly shown page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against a swipe before the tabs exist or past the two tab buttons.
                if (tabButtons == null || position >= tabButtons.length || tabButtons[position] == null) {
                    return;
                }

                // Checking the tab fires the group listener, which finds the pager already on this
                // index and does not move it again, so there is no loop.
                tabButtons[position].setChecked(true);

                //仅在fragment已添加时才刷新
                if (fragments.get(position).isAlive()) {
                    // Only pages attached to the activity are refreshed; a page not yet added has
                    // not run its start-up and has no views to fill.
                    fragments.get(position).onRefreshClick();
                }
            }
        });
    }

    @Override
    protected void createTitleView() {
        // Builds a custom title bar instead of the base header and puts it at index 0 so it sits
        // above the content.
        super.preCreateTitleView();
        RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.sx_entrust_deal_title_layout, null);
        this.getMainLayout().addView(relativeLayout, 0);

        ImageButton back = (ImageButton) relativeLayout.findViewById(R.id.left_back_button);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        refreshButton = (ImageButton) relativeLayout.findViewById(R.id.refresh_button);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter is set only when the pages are built, so this skips clicks
                    // before fragments has entries.
                    if (viewPager == null || viewPager.getAdapter() == null) {
                        return;
                    }
                    // The pager index is used directly as an index into fragments, which relies on
                    // the adapter order.
                    fragments.get(viewPager.getCurrentItem()).onRefreshClick();
                    RefreshAnimationUtils.startRefreshAnimation(refreshButton);
                }
            });
        }

        RadioGroup tabGroup = (RadioGroup) relativeLayout.findViewById(R.id.radio_group);
        // Exactly two tabs; the group listener below reads tabButtons[i] for each adapter
        // position, so the adapter must not hold more than two pages.
        tabButtons = new RadioButton[2];
        tabButtons[0] = (RadioButton) tabGroup.findViewById(R.id.btn_entrust);
        tabButtons[1] = (RadioButton) tabGroup.findViewById(R.id.btn_deal);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (viewPager == null || viewPager.getAdapter() == null) {
                    return;
                }
                // Maps the checked radio id back to its page index, e.g. checking btn_deal gives
                // index 1 and moves the pager there if it is not already showing.
                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    if (checkedId == tabButtons[i].getId()) {
                        if (i != viewPager.getCurrentItem()) {
                            viewPager.setCurrentItem(i);
                        }
                        break;
                    }
                }
            }
        });
        setImmersive(relativeLayout);
    }

    /**
     * Serves pages from the shared list; the state adapter may drop off-screen fragment views and
     * recreate them from this list.
     */
    class QueryPagerAdapter extends FragmentStatePagerAdapter {
        List<QueryFragment> fragments;

        public QueryPagerAdapter(FragmentManager fm, List<QueryFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private ViewPager viewPager;
    private RadioButton tabButtons[];


    void applyFontScale() {
        // Reads the entry id and picks the today or history page set; any other id closes the
        // activity.
        activityId = this.getIntent().getStringExtra("activity_id");
        switch (activityId) {
            case "1-21-4-10": //当日成交
            case "1-21-4-9": //当日委托
                setupTodayQuery();
                break;
            case "1-21-4-12": //历史成交
            case "1-21-4-11": //历史委托
                setupHistoryQuery();
                break;
            default:
                finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the title view exists, because the setup methods write into tabButtons and
        // refreshButton.
        if (initPending) {
            applyFontScale();
            initPending = false;
        }
    }

    /**
     * 当日委托 当日成交 --- 此处一一对应
     */
    void setupTodayQuery() {
        // Tab 0 is today's entrusts and tab 1 is today's deals.
        tabButtons[0].setText("当日委托");
        tabButtons[1].setText("当日成交");

        entrustFragment = new QueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", "1-21-4-9");
        bundle.putString("next_activity_id", "1-21-4-9-1");
        bundle.putString("title_name", "当日委托明细");
        entrustFragment.setArguments(bundle);

        dealFragment = new QueryFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("activity_id", "1-21-4-10");
        bundle2.putString("next_activity_id", "1-21-4-10-1");
        bundle2.putString("title_name", "当日成交明细");

        dealFragment.setArguments(bundle2);

        fragments.add(entrustFragment);
        fragments.add(dealFragment);
        // Each presenter constructor registers itself with its fragment, so the fragment has a
        // presenter before it starts.
        new QueryPresenter(entrustFragment);
        new QueryPresenter(dealFragment);
        QueryPagerAdapter pagerAdapter = new QueryPagerAdapter(getSupportFragmentManager(), fragments);
        this.viewPager.setAdapter(pagerAdapter);
        // Opens on the page that matches the entry id, e.g. "1-21-4-10" opens the deals page at
        // index 1.
        if ("1-21-4-9".equals(activityId)) {
            viewPager.setCurrentItem(0);
        } else if ("1-21-4-10".equals(activityId)) {
            viewPager.setCurrentItem(1);
        }

        // Only the today set makes the refresh button visible.
        refreshButton.setVisibility(View.VISIBLE);
    }


    /**
     * 历史成交 历史委托 --- 此处一一对应
     */
    void setupHistoryQuery() {
        // In the history set the order is reversed: tab 0 is history deals and tab 1 is history
        // entrusts.
        tabButtons[0].setText("历史成交");
        tabButtons[1].setText("历史委托");

        dealFragment = new QueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", "1-21-4-12");
        bundle.putString("next_activity_id", "1-21-4-12-1");
        bundle.putString("title_name", "历史成交明细");
        dealFragment.setArguments(bundle);

        entrustFragment = new QueryFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("activity_id", "1-21-4-11");
        bundle2.putString("next_activity_id", "1-21-4-11-1");
        bundle2.putString("title_name", "历史委托明细");
        entrustFragment.setArguments(bundle2);

        fragments.add(dealFragment);
        fragments.add(entrustFragment);
        new QueryPresenter(dealFragment);
        new QueryPresenter(entrustFragment);
        QueryPagerAdapter pagerAdapter = new QueryPagerAdapter(getSupportFragmentManager(), fragments);
        this.viewPager.setAdapter(pagerAdapter);
        // The history set also checks the matching tab by hand, e.g. "1-21-4-11" selects page 1
        // and checks tab 1.
        if ("1-21-4-11".equals(activityId)) {
            viewPager.setCurrentItem(1);
            tabButtons[1].setChecked(true);
        } else if ("1-21-4-12".equals(activityId)) {
            viewPager.setCurrentItem(0);
            tabButtons[0].setChecked(true);
        }
    }

}
