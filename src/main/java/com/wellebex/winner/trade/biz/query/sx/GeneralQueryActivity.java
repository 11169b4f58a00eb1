/*
 * Shows one query page in a single fragment, chosen by the "activity_id" intent extra. The page
 * setup maps that id to a detail id and a detail title, builds a QueryFragment with them as
 * arguments, links it to a presenter and adds it to the container. A refresh button in the header
 * makes the fragment send its query again.
 */
package com.wellebex.winner.trade.biz.query.sx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;

/*
  一般查询界面
 */
public class GeneralQueryActivity extends AbstractTradeActivity {

    private QueryFragment fragment;
    boolean isToday = true;
    private QueryPresenter presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        View.inflate(context, R.layout.sx_activity_entrust_detail_layout, this.getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // A blank or unknown id closes the activity before any fragment is created.
        String activityId = this.getIntent().getStringExtra("activity_id");
        String nextActivityId;
        String titleName;

        if (CommonUtils.isBlank(activityId)) {
            finish();
            return;
        }

        // Each case gives the detail page id and title that the fragment uses when a row is
        // opened.
        switch (activityId) {
            case "1-21-9-1-8":
                nextActivityId = "1-21-4-9-1";
                titleName = "当日委托明细";
                break;
            case "1-21-9-1-9":
                nextActivityId = "1-21-4-10-1";
                titleName = "当日成交明细";
                break;
            case "1-21-9-1-10":
                isToday = false;
                nextActivityId = "1-21-4-11-1";
                titleName = "历史委托明细";
                break;
            case "1-21-9-1-11":
                isToday = false;
                nextActivityId = "1-21-4-12-1";
                titleName = "历史成交明细";
                break;
            case "1-21-4-51":
                nextActivityId = "1-21-4-51-1";
                titleName = "交割单明细";
                break;
            // Both funds-flow ids use InitDatePresenter, which presets the date range to the
            // session's initial date.
            case "1-21-4-8":
            case "1-21-9-5-16":
                isToday = false;
                nextActivityId = "1-21-4-8-1";
                titleName = "资金流水明细";
                presenter = new InitDatePresenter();
                break;
            case "1-21-4-16":
                nextActivityId = "1-21-4-16-1";
                titleName = "对账单明细";
                break;
            default:
                finish();
                return;
        }

        fragment = new QueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", activityId);
        bundle.putString("next_activity_id", nextActivityId);
        bundle.putString("title_name", titleName);
        fragment.setArguments(bundle);
        // Every other id uses the plain presenter.
        if (presenter == null) {
            presenter = new QueryPresenter();
        }
        // The presenter must be set on the fragment before the fragment starts, because its list
        // setup calls presenter.start.
        presenter.setView(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.entrust_detail_view_ll, fragment);
        ft.commit();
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
    protected void createTitleView() {
        super.createTitleView();
        HeaderTypeName headerTypeName = new HeaderTypeName("head_btn_refresh", null);

        // Adds one refresh button whose tag is matched in onHeaderClick.
        mHeaderView.setButtons(1, headerTypeName);
    }

    @Override
    public void onHeaderClick(String tag) {
        super.onHeaderClick(tag);
        // Starts the spinning animation and makes the fragment send its query again with its
        // current dates.
        if (tag.equals("head_btn_refresh")) {
            RefreshAnimationUtils.startRefreshAnimation(mHeaderView.findViewWithTag("head_btn_refresh"));
            fragment.onRefreshClick();
        }
    }

}
