/*
 * Activity that hosts a single BankPRWithdrawPage in a TabViewPager with the tab strip hidden.
 * onWellebexInitPage builds the pager and its adapter. onDestroy hides the shown page and releases
 * the adapter before the activity is torn down.
 */
package com.wellebex.otc.bank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class BankPRWithdrawActivity extends AbstractTradeActivity {

    private TabViewPager tabPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup contentView) {
        // The layout is inflated into getMainLayout(), not into the contentView argument.
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    /**
     * 视图初始化
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // With only one page, the tab row is hidden.
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        List views = new ArrayList<>();

        // The page gets a null TabViewPagerController.
        views.add(new BankPRWithdrawPage(this, null));
        TabPageAdapter adapter = new TabPageAdapter(views);
        adapter.setCurrentIndex(0);
        tabPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Hides the current page and releases the adapter before super.onDestroy. This depends on
        // onWellebexInitPage having set tabPager.
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
        adapter.onPageHide(tabPager.getCurrentItem());
        adapter.release();


        super.onDestroy();
    }
}
