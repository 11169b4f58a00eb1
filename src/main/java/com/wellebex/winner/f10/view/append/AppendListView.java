package com.wellebex.winner.f10.view.append;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for the next page when scrolled to its last row: onAppend gets the number of
 * rows already shown. One request runs at a time (until completeAppend); after showNoMore no
 * more pages are asked for.
 */
public class AppendListView extends ListView {

    public interface AppendListViewListener {
        void onAppend(int currpage);
    }

    private AppendListViewListener listener;
    private boolean appending;
    private boolean noMore;

    public AppendListView(Context context) {
        this(context, null);
    }

    public AppendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    append(totalItemCount);
                }
            }
        });
    }

    public void setAppendListViewListener(AppendListViewListener listener) {
        this.listener = listener;
    }

    private void append(int shown) {
        if (listener != null && !appending && !noMore) {
            appending = true;
            listener.onAppend(shown);
        }
    }

    /** The page asked for has arrived. */
    public void completeAppend() {
        appending = false;
    }

    /** The last page has arrived. */
    public void showNoMore() {
        appending = false;
        noMore = true;
    }
}
