/*
 * Screen that hosts MyFinanceView and its MyFinancePresenter. Page init looks up the view and
 * builds the presenter from it. The presenter is started on every resume and torn down on every
 * pause, so its work runs only while the screen is in the foreground. A header button tagged
 * "head_text" opens another page through ActivityRouter.
 */
package com.wellebex.sx.finance.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.sx.finance.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class MyFinanceActivity extends AbstractTradeActivity {

    private MyFinancePresenter presenter;
    private MyFinanceView financeView;

    @Override
    protected void onSetContentView(Context context, ViewGroup layout) {
        View.inflate(context, R.layout.my_finance_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // The view exists only after onSetContentView has inflated the layout.
        financeView = (MyFinanceView) findViewById(R.id.my_finance_view);
        // onResume dereferences presenter, so this init must have run before the first resume.
        presenter = new MyFinancePresenter(financeView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.destroy();
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        HeaderTypeName name = new HeaderTypeName("head_text", "定投计划");
        mHeaderView.setButtons(1, name);
    }

    @Override
    public void onHeaderClick(String tag) {
        super.onHeaderClick(tag);
        // Only the tag registered in createTitleView triggers navigation; any other tag gets just
        // the base handling.
        if ("head_text".equals(tag)) {
            ActivityRouter.openActivityById(this, "1-21-54-5");
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "我的理财";
    }

    @Override
    public boolean isCached() {
        return true;
    }
}
