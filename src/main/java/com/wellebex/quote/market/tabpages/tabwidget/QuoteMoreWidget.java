/*
 * Shows one category of market groups as a titled, collapsible grid of labels, and tapping a label
 * opens that market. The constructor strips disabled groups, inflates the layout and builds the
 * views. The grid starts hidden, and a simulated title click then expands it, so it first appears
 * open. Tapping the title toggles the grid's visibility and swaps the title's left arrow icon;
 * isGridExpanded reads that visibility back as the only expanded state. Each grid cell carries its
 * MarketGroup as its view tag, and the shared click listener reads that tag to route.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.model.Category;
import com.wellebex.common.model.MarketGroup;
import com.wellebex.common.widget.NineCaseGridView;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.widget.CommonLabelTitleView1;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuoteMoreWidget extends LinearLayout {
    private TextView titleView;
    private NineCaseGridView gridView;
    private Category model;
    private Context context;
    /**
     * Shared by all grid cells. The group to open comes from the cell's tag, which getView sets,
     * so one listener serves every cell.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MarketGroup marketGroup = (MarketGroup) v.getTag();
            MarketRouter.openMarket(context, marketGroup);
        }
    };

    public QuoteMoreWidget(Context context, Category model) {
        super(context);
        this.context = context;
        List<MarketGroup> items = model.getItems();
        // Removes disabled groups in place from the list that getItems returns. After a removal,
        // i-- keeps the index on the element that shifted down. For [off, off, on], i=0 removes
        // the first entry and steps back, then removes the second entry at index 0 again, then
        // keeps the third.
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i).isEnabled())) {
                items.remove(i);
                i--;
            }
        }
        this.model = model;
        inflate(context, R.layout.quote_more_layout, this);
        initViews();
    }

    private void initViews() {
        CommonLabelTitleView1 layout = (CommonLabelTitleView1) findViewById(R.id.title_layout);
        layout.getLoadMoreIv().setVisibility(GONE);
        titleView = layout.getTitleTv();
        titleView.setText(model.getCode());
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses when the grid is visible and expands it otherwise, resolving the arrow
                // icon from the current skin each time.
                if (isGridExpanded()) {
                    int draw = SkinManager.getDrawableId("marketListClosedIcon");
                    titleView.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
                    gridView.setVisibility(GONE);
                } else {
                    int draw = SkinManager.getDrawableId("marketListExpandedIcon");
                    titleView.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
                    gridView.setVisibility(VISIBLE);
                }
            }
        });
        QuoteMoreAdapter adapter = new QuoteMoreAdapter(context);
        // When QuoteManager's cloud check returns true, groups whose code appears in filterStocks'
        // set are left out of the grid.
        if (QuoteManager.isSHCloudExisted()) {
            adapter.setItems(filterStocks(model.getItems()));
        } else {
            adapter.setItems(model.getItems());
        }

        // gridView must be assigned before the performClick below, because the title listener
        // calls isGridExpanded, which reads gridView.
        gridView = (NineCaseGridView) findViewById(R.id.grid_view);
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        gridView.setAdapter(adapter);
        // Hidden first, so the click that follows sees a collapsed grid, expands it and also sets
        // the expanded icon.
        gridView.setVisibility(GONE);
        titleView.performClick();
    }

    /**
     * Returns a new list in input order without the groups whose code is in the set; the input
     * list is not changed.
     */
    private List<MarketGroup> filterStocks(List<MarketGroup> list) {
        List<MarketGroup> newList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        set.add("");
        set.add("");
        set.add("");
        set.add("");
        set.add("");
        set.add("");
        set.add("");
        for (MarketGroup g : list) {
            if (!set.contains(g.getCode())) {
                newList.add(g);
            }
        }
        return newList;
    }

    /**
     * Re-applies the arrow icon that matches the current grid state without toggling it, so a skin
     * change can refresh the drawable.
     */
    public void refreshArrowIcon() {
        if (isGridExpanded()) {
            int draw = SkinManager.getDrawableId("marketListExpandedIcon");
            titleView.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
        } else {
            int draw = SkinManager.getDrawableId("marketListClosedIcon");
            titleView.setCompoundDrawablesWithIntrinsicBounds(draw, 0, 0, 0);
        }
    }

    /**
     * 判断九宫格是否已经展开
     */
    private boolean isGridExpanded() {
        return gridView.getVisibility() == VISIBLE;
    }

    private class QuoteMoreAdapter extends BaseListAdapter {
        public QuoteMoreAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            MarketGroup info = (MarketGroup) getItem(i);
            if (convertView == null) {
                convertView = LayoutInflater.from(QuoteMoreWidget.this.context).inflate(R.layout.quote_more_layout_item, viewGroup, false);
                // Keeps whatever tag the inflated view had under the skin key, because the default
                // tag slot is overwritten with the MarketGroup on the next line.
                convertView.setTag(R.id.skin_tag_id, convertView.getTag());
            }
            convertView.setTag(info);
            // The item layout's root must be a TextView for this cast to succeed.
            TextView textView = (TextView) convertView;
            textView.setText(info.getCode());
            convertView.setOnClickListener(clickListener);
            SkinManager.getInstance().refreshView(convertView);
            return convertView;
        }
    }

}
