/*
 * A horizontally scrolling row of text tabs with left and right arrow buttons. setTabs creates one
 * TextView per title, tags each with its 1-based index, and highlights the tab that matches the
 * given index. Tab clicks move the highlight and notify the listener. The arrow buttons scroll by
 * one tab width, clamped to the content range. The listener must be set before any tab is clicked,
 * and the initial index must match a tab, because clicks dereference both the listener and the
 * current selected view.
 */
package com.wellebex.quote.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：滑动标签
 *
 */
public class MyScrollTabView extends RelativeLayout {
    public static int TAB_MODE_DEFAULT = 0;
    public static int TAB_MODE_ONE = 1;
    public static int TAB_MODE_TWO = 2;

    // 标签选中监听
    private OnTabViewSelectedListener tabListener;
    // tab 标识集合
    private String[] tabTitles;
    // 标签文字大小
    private int textSize;
    // 标签高度
    private int tabHeight;
    // 标签类型
    private TabType tabType;
    // 标签集合
    private List<TextView> tabViews = new ArrayList<TextView>();
    // 展示区域
    private HorizontalScrollView scrollView;
    // 容器
    private LinearLayout contentLayout;
    // 标签宽度
    private int tabWidth = 70;
    // 当前被选中的标签
    private TextView selectedView;
    // 初始化标签
    private int initialIndex;
    // 当前标签index
    private int currentIndex = 1;

    public MyScrollTabView(Context context) {
        super(context);
        init();
    }

    public MyScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.my_scroll_tab_view, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_content);
        scrollView.setSmoothScrollingEnabled(true);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        ImageButton leftForwardBtn = (ImageButton) findViewById(R.id.left_forward_btn);
        ImageButton rightForwardBtn = (ImageButton) findViewById(R.id.right_forward_btn);
        OnClickListener forwardListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls by one tab width, e.g. a 350px viewport with 70px tabs fits 5 tabs; with
                // 8 tabs the right button stops at (8-5)*70 = 210px and the left button stops at
                // 0. Tabs must exist and be measured, since their width is used as a divisor.
                int mScrollViewWidth = scrollView.getWidth();
                int mTabLayoutWidth = contentLayout.getWidth();
                float mCurrentScreenLeft = scrollView.getScrollX();
                float leftValue = mCurrentScreenLeft + tabViews.get(0).getMeasuredWidth();
                int eachTabWidth = tabViews.get(0).getMeasuredWidth();
                int screenTabs = mScrollViewWidth / eachTabWidth;
                int id = v.getId();
                if (id == R.id.left_forward_btn) {
                    leftValue = mCurrentScreenLeft - tabViews.get(0).getMeasuredWidth();
                    if (leftValue < 0)
                        leftValue = 0;
                } else if (id == R.id.right_forward_btn) {
                    if ((leftValue) >= (tabViews.size() - screenTabs) * eachTabWidth)
                        leftValue = ((tabViews.size() - screenTabs)) * eachTabWidth;
                }
                scrollView.scrollTo(Float.valueOf(leftValue).intValue(), 0);
            }
        };
        leftForwardBtn.setOnClickListener(forwardListener);
        rightForwardBtn.setOnClickListener(forwardListener);
        SkinManager.getInstance().refreshView(this);
    }


    /**
     * Each call appends new tabs to any already present, in both the layout and tabViews.
     */
    @TargetApi(11)
    public void setTabs(String[] tabTitles, int textSize, int tabHeight, TabType tabType, int current_index) {
        this.tabTitles = tabTitles;
        this.textSize = textSize;
        this.tabHeight = tabHeight;
        this.currentIndex = current_index;
        this.tabType = tabType;
        this.initialIndex = current_index;

        for (int i = 0; i < tabTitles.length; i++) {
            final TextView tabView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx((float) tabWidth), CommonUtils.dpToPx((float) tabHeight));
            tabView.setGravity(Gravity.CENTER);
            tabView.setLayoutParams(params);
            tabView.setText(tabTitles[i]);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // The tag holds the 1-based position that is passed to the listener and stored as
            // currentIndex.
            tabView.setTag(i + 1);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView currentView = (TextView) v;
                    // While selectable is true, clicking the current tab does nothing; after
                    // setSelect(false), clicking it again repeats the restyling and the listener
                    // call.
                    if (selectedView == v && selectable)
                        return;
                    selectedView.setSelected(false);
                    // The deselected tab gets a different text colour under the night skin than
                    // under other skins.
                    if (!SkinManager.getInstance().isCurrentSkin("night"))
                        selectedView.setTextColor(getResources().getColor(R.color.common_black));
                    else
                        selectedView.setTextColor(getResources().getColor(R.color.common_999999));
                    selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    v.setSelected(true);
                    selectedView = currentView;
                    selectedView.setTextColor(ThemeColors.getColor(R.color.common_title_bg_red));
                    // The listener runs before currentIndex is updated, so getCurrentIndex inside
                    // the callback still returns the previous tab.
                    tabListener.onTabViewSelected((Integer) v.getTag());
                    currentIndex = (Integer) v.getTag();
                    selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_menu_selected);
                }
            });
            // current_index is 1-based, so it is compared with i + 1; if no tab matches,
            // selectedView stays null.
            if (i + 1 == current_index) {
                selectedView = tabView;
                tabView.setSelected(true);
                tabView.setTextColor(ThemeColors.getColor(R.color.common_title_bg_red));
                selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_menu_selected);
            } else {
                if (!SkinManager.getInstance().isCurrentSkin("night"))
                    tabView.setTextColor(getResources().getColor(R.color.common_black));
                else
                    tabView.setTextColor(getResources().getColor(R.color.common_999999));
            }
            tabViews.add(tabView);
            contentLayout.addView(tabView);
        }
        setTabView(tabViews);
    }


    /**
     * Defaults to true, which makes a click on the already selected tab a no-op.
     */
    private boolean selectable = true;

    public void setSelect(boolean selectable) {
        this.selectable = selectable;
    }

    private void setTabView(List<TextView> tabViews) {
        this.tabViews = tabViews;
    }

    public void setOnTabSelectedListener(OnTabViewSelectedListener listener) {
        this.tabListener = listener;
    }

    public interface OnTabViewSelectedListener {
        void onTabViewSelected(int index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the value; it neither moves the highlight nor notifies the listener.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public enum TabType {
        NORMAL,
        INDICATOR
    }
}
