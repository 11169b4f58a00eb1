/*
 * Collapsible list section. Tapping the title toggles a ListView between hidden and shown, and
 * whenever the list ends up shown the presenter's loadData is called. setPresenter sets the title
 * and fills the list with totalNum placeholder rows; setData later replaces them on the UI thread,
 * trimmed to totalNum. Each row shows four cells whose field types come from the presenter.
 * Tapping a row hands that row and every current row to the presenter.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.model.CellValue;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.tabpages.tabwidget.presenter.BaseMarketPresenter;
import com.wellebex.quote.widget.CommonLabelTitleView1;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情总览中的列表
 *
 */
public class MarketOverviewList extends LinearLayout {

    /**
     * getView, the click listeners and loadPlaceholders use it without a null check, so
     * setPresenter must come before the list is filled or tapped.
     */
    protected BaseMarketPresenter presenter;
    protected TextView titleView;
    protected ListView listView;
    protected OverviewAdapter adapter;
    private Drawable pressBackground;
    /**
     * Cap on rows: the number of placeholders and the length setData trims to.
     */
    private int totalNum = 10;


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the row stored as tag in getView and passes it with the adapter's whole item
            // list.
            SubListRow row = (SubListRow) v.getTag();
            presenter.openStockDetail(row, (List) adapter.getItems());
        }
    };

    /**
     * Shows the pressed color while a finger is down and removes the background on up or cancel.
     * Returning false leaves the event to the view, so the click listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch(action){
                case MotionEvent.ACTION_DOWN:
                    v.setBackground(pressBackground);
                    break;

                case MotionEvent.ACTION_UP:
                    v.setBackgroundResource(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundResource(0);
                    break;
            }
            return false;
        }
    };

    /**
     * Built in code this way the list starts hidden, since initView(false) calls
     * updateArrow(true).
     */
    public MarketOverviewList(Context context) {
        super(context);
        initView(false);
    }

    /**
     * Inflated from XML, the list starts visible.
     */
    public MarketOverviewList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(true);
    }

    /**
     * isCollapse false hides the list and true shows it, through updateArrow(!isCollapse).
     */
    public MarketOverviewList(Context context, boolean isCollapse) {
        super(context);
        initView(isCollapse);
    }

    public void setPresenter(BaseMarketPresenter presenter) {
        this.presenter = presenter;
        titleView.setText(this.presenter.getTitle());
        // Placeholders need the presenter's field types, so they load only after it is stored.
        loadPlaceholders();
    }

    private void initView(boolean isCollapse) {
        inflate(getContext(), R.layout.market_overview_list_layout, this);
        CommonLabelTitleView1 titleLayout = (CommonLabelTitleView1) findViewById(R.id.title_layout);
        titleView = titleLayout.getTitleTv();
        ImageView loadMoreView = titleLayout.getLoadMoreIv();
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current visibility flips it: a visible list gets true and is hidden,
                // a hidden one gets false and is shown. notifyExpand then loads data only if the
                // list is now visible.
                updateArrow(isListVisible());
                notifyExpand();
            }
        });
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onHeaderClick();
            }
        });

        initListView();

        updateArrow(!isCollapse);
    }

    protected void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        // The pressed color is resolved once into a drawable; refreshSkin rebuilds it after a skin
        // change.
        pressBackground = new ColorDrawable(SkinManager.getColor("marketListViewSelectorPress"));
        listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        listView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        adapter = new OverviewAdapter(getContext());
        listView.setAdapter(adapter);
    }
    /**
     * Affects later placeholder loads and setData calls; rows already in the adapter are not
     * trimmed.
     */
    public void setTotalNum(int totalNum){
        this.totalNum = totalNum;
    }
    /**
     * 加载固定数量的占位数据
     */
    protected void loadPlaceholders() {
        List<SubListRow> rows = new ArrayList<>();
        // One row object is added totalNum times, so every entry is the same placeholder. Only
        // presenter field types 0 to 3 are read, so that list needs at least four entries.
        SubListRow row = new SubListRow(new CodeInfo("", 0));
        CellValue placeHolder = new CellValue("--", "marketListViewStockNameColor");
        for (int i = 0; i < totalNum; i++) {
            row.putCell(presenter.getStockFieldTypes().get(0), placeHolder);
            row.putCell(presenter.getStockFieldTypes().get(1), placeHolder);
            row.putCell(presenter.getStockFieldTypes().get(2), placeHolder);
            row.putCell(presenter.getStockFieldTypes().get(3), placeHolder);
            rows.add(row);
        }
        adapter.setItems(rows);
        adapter.notifyDataSetChanged();
    }

    private synchronized void updateArrow(boolean isExpand) {
        // true selects the closed icon and hides the list; false selects the expanded icon and
        // shows it.
        int resId = isExpand ? SkinManager.getResourceId("marketListClosedIcon") : SkinManager.getResourceId("marketListExpandedIcon");
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        listView.setVisibility(isExpand ? GONE : VISIBLE);
    }

    public void setData(final List<SubListRow> rows) {
        // Trims the caller's list in place from the end: 15 rows with totalNum 10 removes indices
        // 14 down to 10, leaving 10. A null list skips the trim and goes to the adapter as is.
        if (rows != null && rows.size() > totalNum){
            for(int i = rows.size()-1 ; i > totalNum - 1 ; i--){
                rows.remove(i);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(rows);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void notifyExpand() {
        // Loads only when the list is visible and a presenter is set, so onShow, refreshData and
        // onHide do nothing for a hidden list.
        if (isListVisible() && presenter != null) {
            presenter.loadData();
        }
    }

    public void onShow() {
        notifyExpand();
    }

    /** Reloads the list when it is open (timer refresh). */
    public void refreshData() {
        notifyExpand();
    }

    public void onHide() {
        notifyExpand();
    }

    public void onRefresh() {
        presenter.onPageHidden();
    }

    private boolean isListVisible() {
        return listView.getVisibility() == VISIBLE;
    }

    public void refreshSkin() {      //驱动更换主题颜色
        // Same pairing as updateArrow: a visible list gets the expanded icon and a hidden one the
        // closed icon.
        if (isListVisible()) {
            int resId = SkinManager.getResourceId("marketListExpandedIcon");
            titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            int resId = SkinManager.getResourceId("marketListClosedIcon");
            titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
        // The pressed drawable and divider are rebuilt from the current skin, and
        // notifyDataSetChanged rebinds the rows.
        pressBackground = new ColorDrawable(SkinManager.getColor("marketListViewSelectorPress"));
        listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        listView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        adapter.notifyDataSetChanged();
    }

    // 内部列表的adapter
    private class OverviewAdapter extends BaseListAdapter {

        public OverviewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled view is reused as is; its four text views are looked up again on
                // every bind.
                view = LayoutInflater.from(context).inflate(R.layout.market_overview_list_item, parent, false);
            }
            SubListRow row = (SubListRow) getItem(position);
            //绑定行情数据
            TextView stockName = (TextView) view.findViewById(R.id.market_stock_name);
            TextView stockCode = (TextView) view.findViewById(R.id.market_stock_code);
            TextView stockPrice = (TextView) view.findViewById(R.id.stock_price);
            TextView stockRatio = (TextView) view.findViewById(R.id.price_change_rate);
            CellValue cellValue;

            // Presenter field types 0 to 3 feed name, code, price and change rate, the same
            // positions loadPlaceholders fills.
            cellValue = row.getCell(presenter.getStockFieldTypes().get(0));
            bindCell(stockName, cellValue);

            cellValue = row.getCell(presenter.getStockFieldTypes().get(1));
            bindCell(stockCode, cellValue);

            cellValue = row.getCell(presenter.getStockFieldTypes().get(2));
            bindCell(stockPrice, cellValue);

            cellValue = row.getCell(presenter.getStockFieldTypes().get(3));
            bindCell(stockRatio, cellValue);

            //绑定点击事件
            view.setTag(row);
            view.setOnClickListener(itemClickListener);
            view.setOnTouchListener(touchListener);
            return view;
        }

        /**
         * Both text and color come from the cell.
         */
        private void bindCell(TextView textView, CellValue cell) {
            textView.setText(cell.getText());
            textView.setTextColor(cell.getColor());
        }
    }
}
