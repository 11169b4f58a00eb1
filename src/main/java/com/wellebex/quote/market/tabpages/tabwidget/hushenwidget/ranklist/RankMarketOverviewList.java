/*
 * A MarketOverviewList variant for rank tabs. It inflates the shared overview layout, hides its
 * title area and the view with id view, and appends a clickable 40dp footer made of a thin divider
 * over centred text. Clicking the footer calls the presenter's onHeaderClick, which for
 * RankListPresenter opens the full market list. refreshSkin reapplies the divider drawable and the
 * text colour, chosen the same way as at construction.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.winner.skin_module.SkinManager;

public class RankMarketOverviewList extends MarketOverviewList {
    private TextView titleText;
    private View dividerView;

    public RankMarketOverviewList(Context context) {
        super(context);
        initFooter(context);
    }

    public RankMarketOverviewList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    private void initFooter(Context context) {

        // Inflation must come before the findViewById calls and before listView is used.
        inflate(getContext(), R.layout.market_overview_list_layout, this);

        findViewById(R.id.title_layout).setVisibility(View.GONE);
        findViewById(R.id.view).setVisibility(View.GONE);

        initListView();

        // The footer fills the width minus 15dp on each side and is 40dp tall; the divider takes
        // 0.5dp and the text fills the rest.
        LinearLayout.LayoutParams itemRootRl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(40));
        itemRootRl.leftMargin = CommonUtils.dpToPx(15);
        itemRootRl.rightMargin = CommonUtils.dpToPx(15);
        LinearLayout headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(itemRootRl);

        //添加底部颜色View
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(0.5f));
        dividerView = new View(context);
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackground(SkinManager.getDrawable("marketListViewDividerBg"));
        // Putting the divider at index 0 and the text at index 1 places the divider above the
        // text.
        headerView.addView(dividerView, 0);


        titleText = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleText.setLayoutParams(textParams);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(14);
        titleText.setText("");
        // The night colour is used when the current skin is night and the day colour otherwise;
        // refreshSkin repeats this choice.
        if (SkinManager.getInstance().getCurrentSkin().equals("night")) {
            titleText.setTextColor(context.getResources().getColor(R.color.skin_tc_333333_cacaca_night));
        } else {
            titleText.setTextColor(context.getResources().getColor(R.color.skin_tc_333333_cacaca_day));
        }
        headerView.addView(titleText, 1);

        // Passing false makes the footer unselectable as a list item; clicks come from its own
        // listener below.
        listView.addFooterView(headerView, null, false);

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onHeaderClick();
                }
            }
        });
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        dividerView.setBackground(SkinManager.getDrawable("marketListViewDividerBg"));
        if (SkinManager.getInstance().getCurrentSkin().equals("night")) {
            titleText.setTextColor(getContext().getResources().getColor(R.color.skin_tc_333333_cacaca_night));
        } else {
            titleText.setTextColor(getContext().getResources().getColor(R.color.skin_tc_333333_cacaca_day));
        }
    }
}
