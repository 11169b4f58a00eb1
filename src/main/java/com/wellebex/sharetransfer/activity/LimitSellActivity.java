/*
 * Keeps the limit-buy activity's lifecycle handling but installs a single LimitSellPage in its
 * place. It forwards the intent's stock the same way and shows a sell caption by default.
 */
package com.wellebex.sharetransfer.activity;

import android.os.Bundle;
import android.view.View;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class LimitSellActivity extends LimitBuyActivity {

    @Override
    protected void onWellebexInitPage() {
        // The superclass call already builds a buy page and sets an adapter. The adapter set below
        // holds only the sell page, and it is the one the pause and destroy callbacks then reach.
        super.onWellebexInitPage();
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        viewPager = (TabViewPager) findViewById(R.id.tab_pager);
        List data = new ArrayList<>();
        final LimitSellPage sellPage = new LimitSellPage(this, null);
        Stock stock = (Stock) getIntent().getSerializableExtra("stock_key");
        // As on the buy side, a bundle is attached only when the intent carries a stock.
        if (stock != null) {
            Bundle intentBundle = new Bundle();
            intentBundle.putSerializable("stock_key", stock);

            sellPage.setBundle(intentBundle);
        }
        sellPage.setActivity(this);
        data.add(sellPage);
        TabPageAdapter adapter = new TabPageAdapter(data);
        viewPager.setAdapter(adapter);
    }

    @Override
    public CharSequence getCustomeTitle() {
        // The default sell caption is used when the title_name extra is missing or blank.
        return CommonUtils.isBlank(getIntent().getStringExtra("title_name")) ? "限价卖出" : getIntent().getStringExtra("title_name");
    }
}
