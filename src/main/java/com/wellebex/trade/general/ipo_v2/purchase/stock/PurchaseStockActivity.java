/*
 * Hosts the stock subscription screen the same way the bond screen is hosted. On page init it
 * creates a stock fragment and a presenter that attaches itself to it, then adds the fragment into
 * the inflated container. The title bar's single text button opens the bundled help page, here
 * with page=0. The resume, pause and destroy overrides only forward to the base class.
 */
package com.wellebex.trade.general.ipo_v2.purchase.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.TradeHtmlActivity;

/**
 * 打新-申购股票界面
 */
public class PurchaseStockActivity extends AbstractTradeActivity {
    /**
     * Both are created in onWellebexInitPage; the presenter registers itself on the fragment.
     */
    private PurchaseStockPresenter presenter;
    private PurchaseStockFragment fragment;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.activity_container, getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The button id "head_text" is the value onHeaderClick compares against, so the two must
        // stay equal.
        HeaderTypeName name = new HeaderTypeName("head_text", "说明");
        mHeaderView.setButtons(1, name);
    }

    @Override
    public void onHeaderClick(String btnId) {
        super.onHeaderClick(btnId);
        if ("head_text".equals(btnId)) {
            Intent intent = new Intent(this, TradeHtmlActivity.class);
            intent.putExtra("title_name", "打新说明");
            // Differs from the bond screen only in page=0, which picks this screen's view within
            // the shared help asset.
            intent.putExtra("url", "file:///android_asset/new_ipo_help/index.html?page=0");
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        setCached(true);

        fragment = new PurchaseStockFragment();
        // The presenter is attached to the fragment before the commit below, so it is in place by
        // the time the fragment resumes.
        presenter = new PurchaseStockPresenter(fragment);

        // R.id.layout_container comes from activity_container, which onSetContentView inflated
        // into the main layout.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
