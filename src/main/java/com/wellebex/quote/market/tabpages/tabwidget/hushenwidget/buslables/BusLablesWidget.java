/*
 * Shows a paged strip of four labels, each bound by BusLabelViewHolder. The constructor builds the
 * views and adapter before filling the list, so loadLabels can push its items to a live adapter.
 * Tapping the first or second label opens a page with that label's URL and title. A skin change
 * rebinds every item.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.buslables;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.model.TripleTextModel;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridLayoutManager;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridSnapHelper;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;

import java.util.ArrayList;

public class BusLablesWidget extends WidgetInterface implements PageGridLayoutManager.PageListener {
    private RecyclerView recyclerView;
    private PageGridLayoutManager layoutManager;
    /**
     * Backing list shared by reference with the adapter. loadLabels clears and refills it in
     * place.
     */
    private ArrayList<TripleTextModel> items = new ArrayList<>();
    private RAdapter adapter;

    public BusLablesWidget(Context context) {
        super(context);
        initViews();
        loadLabels();
    }

    /**
     * Rebuilds the fixed set of four labels. For each, the first field is the shown text, the
     * second is a URL from server config used on click, and the third is the icon name stem used
     * by the view holder.
     */
    private void loadLabels() {
        items.clear();
        TripleTextModel model1 = new TripleTextModel();
        model1.setFirst("");
        model1.setSecond(ConfigManager2.getInstance().getServerConfig().getUrl(""));
        model1.setThird("");
        items.add(model1);

        TripleTextModel model2 = new TripleTextModel();
        model2.setFirst("");
        model2.setSecond(ConfigManager2.getInstance().getServerConfig().getUrl(""));
        model2.setThird("");
        items.add(model2);

        TripleTextModel model3 = new TripleTextModel();
        model3.setFirst("");
        model3.setSecond(ConfigManager2.getInstance().getServerConfig().getUrl(""));
        model3.setThird("");
        items.add(model3);

        TripleTextModel model4 = new TripleTextModel();
        model4.setFirst("");
        model4.setSecond(ConfigManager2.getInstance().getServerConfig().getUrl(""));
        model4.setThird("");
        items.add(model4);

        // Pushes the rebuilt list to the adapter. The adapter is null only if this runs before
        // initViews.
        if (adapter != null) adapter.setItems(items);
    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new PageGridLayoutManager(1, 4, 1);
        layoutManager.setAllowContinuousScroll(false);

        // Registers this widget for page callbacks. Both callbacks are empty, so page changes
        // trigger nothing.
        layoutManager.setPageListener(this);

        recyclerView.setLayoutManager(layoutManager);

        PageGridSnapHelper pageSnapHelper = new PageGridSnapHelper();

        pageSnapHelper.attachToRecyclerView(recyclerView);

        // The delegate is a field initializer, so it is already set when the constructor body
        // calls initViews and the adapter is built here.
        adapter = new RAdapter<TripleTextModel>(getContext(), items, delegate);


        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes items directly, so this relies on the adapter showing items
                // in list order.
                if (items != null && items.size() > 0) {

                    TripleTextModel itemModel = items.get(position);
                    // the third and fourth labels open no page
                    if (position == 2||position==3){
                        return;
                    }
                    // The extras carry the label's URL and title to the page opened through
                    // ActivityNavigator.
                    Intent intent = new Intent();
                    intent.putExtra("url", itemModel.getSecond());
                    intent.putExtra("no_title", false);
                    intent.putExtra("title_name", itemModel.getFirst());
                    intent.putExtra("isShowCollectionTitle", true);
                    ActivityNavigator.startPageWithIntent(getContext(), "", intent);
                }
            }
        });
    }

    /**
     * Every item uses BusLabelViewHolder, whatever its data type.
     */
    RAdapterDelegate delegate = new RAdapterDelegate() {
        @Override
        public Class<? extends RViewHolder> getViewHolderClass(int dataType) {
            return BusLabelViewHolder.class;
        }
    };

    @Override
    public void onPageSelect(int pageIndex) {


    }


    @Override
    public void onPageSizeChanged(int pageSize) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bus_lables_widget;
    }

    @Override
    public void skinChanged() {
        // Rebinding all items reruns BusLabelViewHolder.refresh, which picks the day or night icon
        // and text colour.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
