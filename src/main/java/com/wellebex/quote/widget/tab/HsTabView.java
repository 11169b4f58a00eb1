package com.wellebex.quote.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of tab buttons, each named by a string resource; selecting one tells the listener the
 * tab text and its string resource id. The first tab added is selected.
 */
public class HsTabView extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(CharSequence tabKey, int tabId);
    }

    private OnTabChangeListener listener;
    private int selected = -1;

    public HsTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void clearTabs() {
        removeAllViews();
        selected = -1;
    }

    /**
     * @param labelRes  string resource of the tab text; it is also the tab id
     * @param contentId view id of the content the tab shows (the same content for every tab here)
     */
    public void addTab(final int labelRes, int contentId) {
        final Button tab = new Button(getContext());
        tab.setText(labelRes);
        final int index = getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index, tab.getText(), labelRes);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selected < 0) {
            select(index, tab.getText(), labelRes);
        }
    }

    private void select(int index, CharSequence text, int tabId) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onTabChanged(text, tabId);
        }
    }

    public void hideTabBar() {
        setVisibility(GONE);
    }

    public void showTabBar() {
        setVisibility(VISIBLE);
    }
}
