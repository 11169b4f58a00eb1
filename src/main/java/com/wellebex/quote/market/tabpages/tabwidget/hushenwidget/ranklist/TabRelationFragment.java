/*
 * Hosts one rank list page. newInstance stores its RankListModel in the arguments, attachPresenter
 * finds the overview list, and loadData builds a RankListPresenter from the model and lets
 * TabRelationPresenter show the list. markVisible and refreshData are the entry points
 * RankListPageAdapter uses for skin and timer updates.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist;

import android.os.Bundle;
import android.view.View;

import com.wellebex.common.base.BaseMVPFragment;
import com.wellebex.common.base.BasePresenter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.model.RankListModel;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;

public class TabRelationFragment extends BaseMVPFragment {

    private MarketOverviewList overviewList;

    /**
     * A fragment made without this factory has no page_model argument, so loadData would then fail
     * on getArguments.
     */
    public static TabRelationFragment newInstance(RankListModel model){
        Bundle args = new Bundle();
        args.putSerializable("page_model",model);
        TabRelationFragment fragment = new TabRelationFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected BasePresenter createPresenter() {
        return markInvisible();
    }

    @Override
    protected void attachPresenter(View view) {
        overviewList = view.findViewById(R.id.overview_list);
        // overviewList is assigned before the base call, so it is already set whatever the base
        // method does next.
        super.attachPresenter(view);
    }

    protected TabRelationPresenter markInvisible(){
        return new TabRelationPresenter();
    }

    @Override
    protected void loadData() {
        if (overviewList != null) {
            RankListModel model = (RankListModel) getArguments().getSerializable("page_model");
            RankListPresenter listPresenter = new RankListPresenter(model.getText(), overviewList,model.getSequenceId(),model.getUpDownType());
            overviewList.setTotalNum(8);
            // loadData creates a new RankListPresenter each time it runs, and the list is shown
            // only after that presenter is set.
            overviewList.setPresenter(listPresenter);
            ((TabRelationPresenter)getPresenter()).bindOverviewList(overviewList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_relation_fragment;
    }

    public void markVisible(){
        if (overviewList!=null){
            overviewList.refreshSkin();
        }
    }

    public void refreshData() {
        if (overviewList!=null){
            overviewList.onHide();
        }
    }
}
