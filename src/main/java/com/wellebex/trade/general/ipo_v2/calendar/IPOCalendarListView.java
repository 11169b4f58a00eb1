/*
 * Base LinearLayout for a calendar table: on construction it inflates a title row above a vertical
 * RecyclerView with dividers and an empty view, asks the subclass for column weights and titles,
 * and builds the header from them. Subclasses load their data and then call showList or
 * showEmptyView, which post to the main thread, so they can be called from any thread.
 */
package com.wellebex.trade.general.ipo_v2.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;

public abstract class IPOCalendarListView extends LinearLayout {
    protected LinearLayout titleLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;

    protected int[] columnWeights;
    /**
     * Bound to the main looper at construction, so anything posted through it runs on the UI
     * thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    public IPOCalendarListView(Context context) {
        super(context);
        initViews();
    }

    public IPOCalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from both constructors, so the abstract getColumnWeights and getTitles run while the
     * superclass is still being constructed, before any subclass field initializers; their results
     * must not depend on those fields.
     */
    void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.c7_background_page));
        inflate(getContext(), R.layout.list_ipo_calendar, this);

        titleLayout = (LinearLayout) findViewById(R.id.linear_titles);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_ipo_calendar_list);
        emptyView = findViewById(R.id.empty_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_c2_divide_line));
        recyclerView.addItemDecoration(itemDecoration);

        // Read before fillTitles, which indexes columnWeights by title position.
        columnWeights = getColumnWeights();

        fillTitles();
    }

    protected void fillTitles() {
        // Cleared first so that a repeated call rebuilds the header rather than appending a second
        // set of titles.
        titleLayout.removeAllViews();

        for (int i = 0; i < getTitles().length; i++) {
            TextView title = new TextView(getContext());
            title.setText(getTitles()[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            title.setTextColor(getResources().getColor(R.color.c5_text_other));

            // A width of zero lets the weight alone decide the width: weights {2,1,1} give the
            // first title half the row and the others a quarter each, the same proportions
            // IPOCalendarAdapter applies to row columns given the same array.
            LayoutParams columnParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            columnParams.weight = columnWeights[i];

            // The first title aligns to the start and the rest to the end, each of those with a
            // 10dp gap from its left neighbour.
            if (i == 0) {
                title.setGravity(Gravity.START);
            } else {
                title.setGravity(Gravity.END);
                columnParams.leftMargin = CommonUtils.dpToPx(10);
            }

            titleLayout.addView(title, columnParams);
        }
    }

    protected void showEmptyView() {
        // Posted so a data callback on a worker thread can switch views; even when called on the
        // main thread, the swap happens on a later pass of the looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /** Shows the list with the adapter in place of the empty view; posted like showEmptyView. */
    protected void showList(final RecyclerView.Adapter adapter) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter is attached inside the same post, so it takes effect together with
                // the visibility swap.
                recyclerView.setAdapter(adapter);
            }
        });
    }

    protected abstract int[] getColumnWeights();

    protected abstract String[] getTitles();
}
