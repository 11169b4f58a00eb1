/*
 * Renders market rows through a SubListAdapter inside a drag-scrollable list, with a fixed first
 * title column and a row of draggable column titles. init(Bundle) builds a fresh adapter, attaches
 * it, gets a presenter from the factory and starts it. The presenter then calls back initList,
 * showHeader, showItems and updateItems, and these post their adapter or view work to the UI
 * thread. Scroll stops and row clicks go back to the presenter. Clicking a sortable title cycles
 * the sort order and reports that column's tag and the order. Sort state is held in sortedColumn,
 * sortOrder and sortHolders, and showHeader rebuilds all three.
 */
package com.wellebex.quote.market.sublist.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.TextSizeFitter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.model.SubListAdapter;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.presenter.IMarketListPresenter;
import com.wellebex.quote.market.sublist.presenter.MarketListPresenterFactory;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketDetailListView extends LinearLayout implements MarketList {

    /**
     * Right padding in dp given to every title column that createTitleView builds; it is static,
     * so a change affects later headers in every instance.
     */
    public static int titleRightPadding=5;
    private LinearLayout dragTitleLayout;
    private DragShowMoreItemListView listView;
    private IMarketListPresenter presenter;
    private SubListAdapter adapter;
    /**
     * Index into sortHolders of the sorted title, or -1 when no column is sorted; reset by
     * resetList and set by showHeader or a title click.
     */
    private int sortedColumn = -1;
    /**
     * Only 0 and 1 are stored here: updateSortIcon shows the up icon for 0 and the down icon for
     * 1.
     */
    private int sortOrder = 0;
    private List<TitleHolder> sortHolders;
    private LinearLayout titleLayout;

    public MarketDetailListView(Context context) {
        super(context);
        initViews();
    }

    public MarketDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MarketDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initAdapter() {
        // The 90 dp item width is read back in initViews to size the fixed title column so it
        // lines up with the row cells below it.
        adapter = new SubListAdapter(getContext(), CommonUtils.dpToPx(90), 3);
        adapter.setInsets(0, 0, CommonUtils.dpToPx(15), CommonUtils.dpToPx(5));
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Must run before the inflation below: the fixed title takes its width and padding from
        // the adapter, and skinChanged at the end calls adapter.refreshNightMode.
        initAdapter();
        LayoutInflater.from(getContext()).inflate(R.layout.market_detail_view_layout, this);
        titleLayout = (LinearLayout) findViewById(R.id.market_detail_title);
        TextView textView = (TextView) findViewById(R.id.market_detail_fixed_title);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = adapter.getItemWidth();
        textView.setPadding(adapter.getPaddingLeft(), 0, adapter.getPaddingRight(), 0);
        textView.setLayoutParams(params);
        dragTitleLayout = (LinearLayout) findViewById(R.id.market_detial_drag_title);
        listView = (DragShowMoreItemListView) findViewById(R.id.market_details);
        // A cache colour hint of 0 is transparent, so the skin background set on this view shows
        // through while the list scrolls.
        listView.setCacheColorHint(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Both listeners call presenter, which stays null until init runs; a scroll stop or click
        // before init would throw a NullPointerException.
        listView.setOnScrollStopListener(new DragShowMoreItemListView.onScrollStopListener() {
            @Override
            public void scrollStop(int firstVisiblePosition, int previousOrTotalItemCount) {
                presenter.onScrollTo(firstVisiblePosition, previousOrTotalItemCount);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemClick(adapter.getItemAt(position), position, adapter.getItems());
            }
        });
        skinChanged();
    }

    @Override
    public void init(Bundle arguments) {
        // Destroys any previous presenter and clears sort state so a repeat init with new
        // arguments starts clean; it also nulls the adapter, so initAdapter must follow before
        // setAdapter.
        resetList();
        initAdapter();
        listView.setAdapter(adapter);
        presenter = MarketListPresenterFactory.create(this, arguments);
        TextView fixedTitle = (TextView) titleLayout.getChildAt(0);
        TextSizeFitter.fitTextSize(fixedTitle, fixedTitle.getMaxWidth(), presenter.getFixedTitleName(), 14);
        // Called last because the presenter's callbacks (initList, showItems, ...) use the adapter
        // and presenter assigned just above.
        presenter.start();
    }

    private void resetList() {
        adapter = null;
        sortedColumn = -1;
        sortOrder = 0;
        listView.setEmptyView(null);
        listView.reset();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void updateItems(final List<SubListRow> items, final int start, final int count) {
        // View.post queues the work on the UI thread's message queue, so the adapter change and
        // notifyDataSetChanged run there whatever thread the presenter calls from.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.updateItemsByCode(items, start, count);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void onResume() {
        presenter.onResume();
    }

    @Override
    public void refresh() {
        presenter.onRefresh();
    }

    @Override
    public void onPause() {
        presenter.onPause();
    }

    @Override
    public void skinChanged() {
        // Colours and drawables are looked up again on each call, so calling this after a skin
        // switch repaints the list and titles.
        listView.setSelector(new ColorDrawable(SkinManager.getColor("marketListViewSelectorPress")));
        listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        listView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        ((TextView) titleLayout.getChildAt(0)).setTextColor(SkinManager.getColor("marketListViewTitleColor"));
        // Relies on the layout shape: child 1 of the title row is a LinearLayout whose children
        // are LinearLayouts with a TextView first.
        LinearLayout dragLL = ((LinearLayout) titleLayout.getChildAt(1));
        for (int i = 0; i < dragLL.getChildCount(); i++) {
            ((TextView) ((LinearLayout) dragLL.getChildAt(i)).getChildAt(0))
                    .setTextColor(SkinManager.getColor("marketListViewTitleColor"));
        }
        setBackgroundColor(SkinManager.getColor("marketListViewBg"));
        adapter.refreshNightMode();
        adapter.notifyDataSetChanged();
    }

    /** Back to the top for the next market shown in the same list. */
    public void reset() {
        // Unlike resetList, this keeps the adapter, presenter and sort state and only moves the
        // scroll position.
        moveToTopImmediately();
    }

    @Override
    public void moveToTopImmediately() {
        if (listView != null) {
            // A zero-distance smooth scroll stops any running fling, so the jump to the first row
            // below is not undone by leftover scrolling.
            listView.smoothScrollBy(0, 0);
            listView.setSelectionAfterHeaderView();
        }
    }

    @Override
    public void initList(Integer columns, List<String> dragCols, HashMap<String, Pair<Byte, Integer>> extraInfo) {
        // Reset and capacity are applied on the calling thread right away; only the notify is
        // posted to the UI thread.
        adapter.reset(dragCols, extraInfo);
        adapter.setCapacity(columns);
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @NonNull
    private LinearLayout createTitleView(final int position, String text, Pair<Byte, Integer> pair) {
        LinearLayout colum = (LinearLayout) inflate(getContext(), R.layout.market_detail_title_layout, null);
        colum.setLayoutParams(adapter.getColumnParams());
        colum.setPadding(0, 0, CommonUtils.dpToPx(titleRightPadding), 0);
        // The tag holds the column's sort key (pair.second), or -1 when there is no extra info;
        // bindTitleClick reads it, so it must be set first.
        colum.setTag(pair != null ? pair.second : -1);
        bindTitleClick(colum, position);

        TextView titleText = (TextView) colum.findViewById(R.id.market_detail_title);
        titleText.setText(text);
        titleText.setTextColor(SkinManager.getColor("marketListViewTitleColor"));
        return colum;
    }

    private void bindTitleClick(LinearLayout titleText, final int position) {
        // Columns tagged -1 get no listener and cannot be sorted.
        if ((Integer) titleText.getTag() != -1) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View tag) {
                    // Example: column 2 sorted with order 1, user clicks column 4 — column 2 gets
                    // the default icon (order 2), column 4 becomes sorted with order 1. Clicking
                    // column 4 again gives 0, then 1, and so on.
                    if (sortedColumn != position) {
                        if (sortedColumn != -1) {
                            updateSortIcon(2, sortHolders.get(sortedColumn));
                        }
                        sortedColumn = position;
                        sortOrder = 1;
                    } else if (sortOrder == 0) {
                        sortOrder = 1;
                    } else if (sortOrder == 1) {
                        sortOrder = 0;
                    }
                    updateSortIcon(sortOrder, sortHolders.get(sortedColumn));
                    // The clicked view's tag is the column's sort key from createTitleView, passed
                    // with the new order.
                    presenter.onOrderChange((Integer) tag.getTag(), sortOrder);
                }
            });
        }
    }

    /**
     * Order 0 and 1 highlight the label with up or down icons, 2 restores the plain label with the
     * default icon, and any other value hides the icon.
     */
    private void updateSortIcon(int order, TitleHolder holder) {
        if (order == 0) {
            holder.label.setTextColor(SkinManager.getColor("marketListViewStockNameColor"));
            holder.icon.setImageResource(SkinManager.getResourceId("marketListUpOrderIcon"));
        } else if (order == 1) {
            holder.label.setTextColor(SkinManager.getColor("marketListViewStockNameColor"));
            holder.icon.setImageResource(SkinManager.getResourceId("marketListDownOrderIcon"));
        } else if (order == 2) {
            holder.label.setTextColor(SkinManager.getColor("marketListViewTitleColor"));
            holder.icon.setImageResource(SkinManager.getResourceId("marketListDefaultOrderIcon"));
        } else {
            holder.label.setTextColor(SkinManager.getColor("marketListViewTitleColor"));
            holder.icon.setVisibility(GONE);
        }
    }


    @Override
    public void showHeader(final List<String> keys, final HashMap<String, Pair<Byte, Integer>> extraInfo, final Integer order, final Integer sort) {
        post(new Runnable() {
            @Override
            public void run() {
                // The header is rebuilt from scratch each call, so sortHolders indices always
                // match positions in keys.
                dragTitleLayout.removeAllViews();
                sortHolders = new ArrayList<>();
                for (int i = 0; i < keys.size(); i++) {
                    String key = keys.get(i);
                    Pair<Byte, Integer> column = extraInfo.get(key);
                    LinearLayout colum = createTitleView(i, key, column);
                    TextView label = (TextView) colum.findViewById(R.id.market_detail_title);
                    ImageView sortImg = (ImageView) colum.findViewById(R.id.market_detail_sort_image);
                    sortImg.setImageResource(SkinManager.getResourceId("marketListDefaultOrderIcon"));
                    TitleHolder holder = new TitleHolder(label, sortImg);
                    // Hidden when the column has no extra info or its sort key is -1, the same
                    // columns bindTitleClick leaves unclickable.
                    if (column == null || column.second == -1) {
                        holder.icon.setVisibility(GONE);
                    }
                    // order is unboxed for this comparison, so it must be non-null; e.g. order 3
                    // with sort 0 makes column 3 the sorted one with the up icon.
                    if (i == order) {
                        sortedColumn = order;
                        sortOrder = sort;
                        updateSortIcon(sort, holder);
                    }
                    sortHolders.add(holder);
                    dragTitleLayout.addView(colum);
                }
                listView.setTitle(dragTitleLayout);
            }
        });
    }

    @Override
    public void showItems(final List<SubListRow> items, final int page, final int pages, final Boolean scrollToTop) {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.updateRows(items, page, pages, scrollToTop);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showError(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Label and sort icon of one title column, kept in sortHolders at that column's index.
     */
    private class TitleHolder {

        TextView label;
        ImageView icon;

        TitleHolder(TextView label, ImageView icon) {
            this.label = label;
            this.icon = icon;
        }
    }

    /**
     * Switches the title bottom from the shadow view to the divider line; nothing in this class
     * switches it back.
     */
    public void showTitleDivider() {
        findViewById(R.id.title_divider_view).setVisibility(VISIBLE);
        findViewById(R.id.title_shadow_view).setVisibility(GONE);
    }
}
