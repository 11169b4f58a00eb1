/*
 * Compound view that stacks a header of up to four titles, a list backed by
 * TradeRecyclerViewAdapter and an empty view, all inflated from one layout. setAdapter must come
 * before setOnItemMenuClickListener or refresh, since both use the adapter without a null check.
 * The column info given here only drives the header. The adapter needs the same TitleColumns
 * through its own setColumnInfo so titles line up with cells. refresh redraws the titles, shows
 * the empty view when the adapter has no rows, and rebinds every row.
 */
package com.wellebex.winner.trade.biz.query.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.widget.nestedscrollview.MaxHeightRecyclerView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

public class TradeTitleRecyclerView extends LinearLayout {

    private LinearLayout titleLayout;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private MaxHeightRecyclerView recyclerView;
    private TradeRecyclerViewAdapter adapter;
    private View emptyView;
    private TitleColumns columnInfo;

    private OnItemMenuClickListener menuClickListener;


    public TradeTitleRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public TradeTitleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    /**
     * Called from both constructors. Inflating with this as root places the layout's views
     * directly inside this vertical LinearLayout.
     */
    void initViews() {
        inflate(getContext(), R.layout.trade_title_recycler_view, this);
        setOrientation(VERTICAL);

        titleLayout = (LinearLayout) findViewById(R.id.trade_list_title_layout);
        title1 = (TextView) findViewById(R.id.trade_list_title_1);
        title2 = (TextView) findViewById(R.id.trade_list_title_2);
        title3 = (TextView) findViewById(R.id.trade_list_title_3);
        title4 = (TextView) findViewById(R.id.trade_list_title_4);
        emptyView = findViewById(R.id.empty);

        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.trade_recycler_view);
        // Rows are laid out as a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public MaxHeightRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    /**
     * A null listener is ignored and any earlier one is kept. The adapter must already be set,
     * because the listener is passed straight to it.
     */
    public void setOnItemMenuClickListener(OnItemMenuClickListener menuClickListener) {
        if (menuClickListener != null) {
            this.menuClickListener = menuClickListener;
            adapter.setOnItemMenuClickListener(this.menuClickListener);
        }
    }
    public void setAdapter(TradeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }
    public void setColumnInfo(TitleColumns columnInfo) {
        // The info is only stored here and takes effect on the next refresh or updateTitles call.
        this.columnInfo = columnInfo;
    }
    public void refresh() {
        updateTitles();
        // The empty view follows the adapter's current row count, so the adapter's items should be
        // set before this runs.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The number of visible titles must match the adapter's column count for the same
     * TitleColumns, or the headers won't line up with the cells.
     */
    public void updateTitles() {
        if (columnInfo == null) {
            titleLayout.setVisibility(GONE);
            return;
        }
        titleLayout.setVisibility(VISIBLE);
        title1.setVisibility(VISIBLE);
        title2.setVisibility(VISIBLE);
        title3.setVisibility(VISIBLE);
        title4.setVisibility(VISIBLE);
        // Any non-null id array, even an empty one, switches to one title per id. Otherwise the
        // count is half the raw column count rounded up, with no fallback when that is zero.
        int columnCount = columnInfo.getColumnCount()/2 + columnInfo.getColumnCount()%2;
        boolean useColumnModes = false;
        int[] columnModes = columnInfo.getColumnIds();
        if (columnModes != null) {
            useColumnModes = true;
            columnCount = columnModes.length;
        }

        // i walks the raw titles the same way the adapter walks cells. A column in mode 2, or any
        // column without modes, joins two titles; otherwise it takes one. Modes {1, 2} show title
        // 0, then titles 1 and 2 joined.
        int i = 0;
        if (columnCount > 0) {
            String title = null;
            if (useColumnModes && !(columnModes[0] == 2)) {
                title = columnInfo.getColumnTitle(0);
                i ++;
            } else {
                title = joinTitles(columnInfo.getColumnTitle(0), columnInfo.getColumnTitle(1));
                i += 2;
            }
            title1.setText(title);
        } else {
            title1.setVisibility(GONE);
        }

        if (columnCount > 1) {
            String title = null;
            if (useColumnModes && !(columnModes[1] == 2) ) {
                title = columnInfo.getColumnTitle(i);
                i ++;
            } else {
                title = joinTitles(columnInfo.getColumnTitle(i), columnInfo.getColumnTitle(i+1));
                i += 2;
            }
            title2.setText(title);
        } else {
            title2.setVisibility(GONE);
        }

        if (columnCount > 2) {
            String title = null;
            if (useColumnModes && !(columnModes[2] == 2)) {
                title = columnInfo.getColumnTitle(i);
                i ++;
            } else {
                title = joinTitles(columnInfo.getColumnTitle(i), columnInfo.getColumnTitle(i+1));
                i += 2;
            }
            title3.setText(title);
        } else {
            title3.setVisibility(GONE);
        }
        if (columnCount > 3) {
            String title = null;
            if (useColumnModes && !(columnModes[3] == 2)) {
                title = columnInfo.getColumnTitle(i);
            } else {
                title = joinTitles(columnInfo.getColumnTitle(i), columnInfo.getColumnTitle(i+1));
            }
            title4.setText(title);
        } else {
            title4.setVisibility(GONE);
        }
    }

    /**
     * 标题字段 合并
     * @param title1
     * @param title2
     * @return
     */
    private String joinTitles(String title1, String title2) {
        String title = null;
        /**  "年化/万收益"  长度总和大于5 时斜杠后换行 */
        if ((title1 == null || title1.equals("shortnameblank"))) {
            title = title2;
        } else if ((title2 == null || title2.equals("shortnameblank"))) {
            title = title1;
        } else {
            String split = "/";
            // Two present titles join with a slash, with a line break after it when their lengths
            // sum past 5. "Bid" and "Ask" (6) give "Bid/\nAsk", while "Qty" and "Px" (5) give
            // "Qty/Px".
            if ((title1.length() + title2.length()) > 5) {
                split = "/\n";
            }
            title = title1 + split + title2;
        }
        return title;
    }
}
