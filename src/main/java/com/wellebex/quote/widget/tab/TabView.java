/*
 * Draws a row of text tabs with an indicator bar under them, and moves the bar either to a chosen
 * tab or to a fractional spot while a linked pager is swiped. setTabItems builds the row as label,
 * spacer, label and so on, and re-arms a pre-draw listener. Once the indicator has a measured
 * width, that listener turns tabCenters into gaps between label centers and places the bar.
 * setArrowIndex and setArrowOffset add up those gaps to get the bar's left padding, and
 * highlightTab recolors the labels. Selection reaches the outside through TabViewPager and its
 * TabPageAdapter when a pager is set, otherwise through OnTabChangeListener.
 */
package com.wellebex.quote.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.quote.hs_quote_widget.R;

import java.util.List;

/**
 * Tab头
 */
public abstract class TabView extends LinearLayout {
    /**
     * Indicator from getFocusView; it is moved only by changing its left padding.
     */
    private View focusView;
    private int focusHalfWidth;
    protected LinearLayout tabContainer;
    /**
     * Before the measured pass this holds half text widths for the first and last labels only.
     * Afterwards entry 0 is the first label center's distance from the row's left edge, and entry
     * k is the distance from the center of label k-1 to the center of label k.
     */
    protected int[] tabCenters;
    protected List<String> tabItems;
    private int selectIndex = 0;
    /**
     * False from setTabItems until the next measured pre-draw pass; while false, setArrowIndex
     * only records the index and setArrowOffset does nothing.
     */
    private boolean positionsReady = false;
    private ViewTreeObserver.OnPreDrawListener positionListener;
    private TabViewPager tabPager;
    /**
     * The view's left padding, added to every bar position because initView clears the padding and
     * moves it into the row's margins.
     */
    private int focusOffset;
    /**
     * Colors that highlightTab applies; the setters change them for later highlights.
     */
    private int focusTextColor = getResources().getColor(R.color.common_red);
    private int defaultTextColor = getResources().getColor(R.color.common_black);

    public TabView(Context context) {
        super(context);
        initView();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化View
     */
    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);

        tabContainer = new LinearLayout(getContext());
        // Zero height with weight 1 lets the label row take whatever height the indicator leaves.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        params.leftMargin = getPaddingLeft();
        params.rightMargin = getPaddingRight();
        tabContainer.setLayoutParams(params);

        focusView = getFocusView();
        focusView.setVisibility(INVISIBLE);

        addView(tabContainer);
        addView(focusView);
        focusOffset = getPaddingLeft();
        setPadding(0, 0, 0, 0);

        if (focusView != null) {
            focusView.getViewTreeObserver().addOnPreDrawListener(positionListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int focusWidth = focusView.getWidth();
                    // The indicator isn't sized yet; let this frame draw and try again on the next
                    // pass.
                    if (focusWidth == 0) {
                        return true;
                    }
                    // Removed after the first measured pass, so the conversion below runs once per
                    // setTabItems call.
                    focusView.getViewTreeObserver().removeOnPreDrawListener(this);
                    focusHalfWidth = focusWidth / 2;

                    int childCount = tabContainer.getChildCount();
                    int sum = 0;
                    // Even children are labels (tab i/2) and odd ones are spacers; sum carries the
                    // distance from the previous label center. Example with three tabs, label
                    // width 100, spacer d and text widths 60 and 40: the array starts as
                    // [30,0,20]; i=0 gives sum 70, i=1 gives 70+d, i=2 sets entry 1 to 120+d and
                    // sum to 50, i=3 gives 50+d, and i=4 sets entry 2 to 130+d.
                    for (int i = 0; i < childCount; i++) {

                        View child = tabContainer.getChildAt(i);
                        if (i == 0) {
                            // The first label is left-aligned, so its center sits tabCenters[0]
                            // from its left edge, and sum becomes the stretch from that center to
                            // its right edge.
                            sum = child.getWidth() - tabCenters[i];
                            continue;
                        }
                        if (i % 2 == 1) {
                            sum += child.getWidth();
                            continue;
                        }

                        if (i == (childCount - 1)) {
                            // The last label is right-aligned, so its center lies half its text
                            // width short of its right edge.
                            tabCenters[i / 2] = sum + child.getWidth() - tabCenters[i / 2];
                            continue;
                        }

                        int cur = child.getWidth() / 2;
                        tabCenters[i / 2] = sum + cur;
                        sum = cur;
                    }

                    // Returning false cancels this frame's draw, so the bar first appears at the
                    // padding just set.
                    positionsReady = true;
                    setArrowIndex(selectIndex);
                    return false;
                }
            });
        }
    }

    protected abstract View getFocusView();

    protected abstract TextView getTabItemView();

    /**
     * 设置需要显示的tab变迁
     *
     * @param tabItems tab选项
     */
    public void setTabItems(List<String> tabItems) {
        // A null list is ignored and the current tabs stay.
        if (tabItems == null) return;
        this.tabItems = tabItems;
        this.tabContainer.removeAllViews();
        positionsReady = false;
        // Removing before adding keeps a single registration while making the listener run again
        // after the new labels are laid out.
        if (positionListener != null) {
            focusView.getViewTreeObserver().removeOnPreDrawListener(positionListener);
            focusView.getViewTreeObserver().addOnPreDrawListener(positionListener);
        }
        this.tabCenters = new int[this.tabItems.size()];
        // WRAP_CONTENT is negative, so the first measured text width replaces it.
        int maxWidth = LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < this.tabItems.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                // Spacers share the leftover width equally, which spreads the labels across the
                // row.
                LayoutParams params = new LayoutParams(0 ,LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(params);
                tabContainer.addView(divider);
            }
            TextView textView = getTabItemView();
            textView.setText(tabItems.get(i));
            int width = (int) textView.getPaint().measureText(tabItems.get(i));
            maxWidth = Math.max(width, maxWidth);
            if (i == 0) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Half the text width is this label's center, measured from its left edge; middle
                // labels keep 0 here until the listener fills them in.
                tabCenters[i] = width / 2;
            } else if (i == (this.tabItems.size() - 1)) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                tabCenters[i] = width / 2;
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setTag(i);
            textView.setOnClickListener(tabClickListener);
            tabContainer.addView(textView);
        }
        int childCount = tabContainer.getChildCount();
        // Every label gets the widest text width, so all tabs are the same width.
        for (int i = 0; i < childCount; i++) {
            View view = tabContainer.getChildAt(i);
            if (view instanceof TextView) {
                view.setLayoutParams(new LayoutParams(maxWidth, LayoutParams.MATCH_PARENT));
            }
        }
        setFocusWidth(maxWidth);
        // At least the labels' width: in a sideways scroll (quote_main_activity) a row wider than the screen scrolls.
        setMinimumWidth(maxWidth * tabItems.size());
        focusView.setVisibility(VISIBLE);
        // A single tab hides the whole view.
        if (tabItems.size() == 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 设置选中字体颜色
     */
    public void setFocusTextColor(int focusTextColor) {
        this.focusTextColor = focusTextColor;
    }

    /**
     * 设置平时字体颜色
     */
    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    /**
     * 设置focusView的宽度
     */
    protected void setFocusWidth(int maxWidth) {
    }

    /**
     * 设置选中第几个
     */
    private void setArrowIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        if (!positionsReady) return;
        if (tabCenters != null) {
            // Starting at minus half the bar width makes the sum land on the bar's left edge.
            // Example with gaps [30,120+d,130+d], half width 50 and index 1: -50+30+120+d = 100+d.
            int sum = -focusHalfWidth;
            // An index past the end is clamped to the last tab for positioning and highlighting,
            // while the field keeps the value it was given.
            if (selectIndex >= tabCenters.length - 1) {
                selectIndex = tabCenters.length - 1;
            }
            for (int i = 0; i <= selectIndex; i ++) {
                sum += tabCenters[i];
            }
            focusView.setPadding(sum + focusOffset, 0, 0, 0);
            focusView.postInvalidate();
        }
        highlightTab(selectIndex);
    }

    /**
     * 高亮显示tab index为position的item
     */
    public void highlightTab(int position) {
        // Only TextViews are counted, so spacers are skipped; a position that matches no label
        // leaves every label in the default style.
        int count = -1;
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof TextView) {
                count++;
                if (count == position) {
                    TextView textView = (TextView) child;
                    textView.setTextColor(focusTextColor);
                    textView.getPaint().setFakeBoldText(true);
                } else {
                    TextView textView = (TextView) child;
                    textView.setTextColor(defaultTextColor);
                    textView.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * 获取字体的选中颜色
     */
    protected int getFocusTextColor() {
        return getResources().getColor(R.color.common_red);
    }

    /**
     * 获取字体的非选中颜色
     */
    protected int getDefaultTextColor() {
        return getResources().getColor(R.color.common_black);
    }

    /**
     * The adapter learns of the old tab leaving before the bar moves and of the new tab after.
     */
    public void setSelectIndex(int position) {
        if (tabPager != null) {
            ((TabPageAdapter) tabPager.getAdapter()).onTabUnselected(selectIndex);
        }
        setArrowIndex(position);
        if (tabPager != null) {
            ((TabPageAdapter) tabPager.getAdapter()).onTabSelected(position);
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setArrowOffset(float offset) {
        if (!positionsReady) return;
        int sum = -focusHalfWidth;
        // This adds the gaps up to the whole part of offset, which puts sum at the left edge of
        // the bar for that tab.
        for (int i = 0; i <= offset; i++) {
            sum += tabCenters[i];
        }

        // remain is the signed distance from the committed tab. Example: from tab 1 at offset 1.4,
        // remain is 0.4, index is 2, and the bar goes 0.4 of gap 2 past tab 1. From tab 2 at
        // offset 1.6, remain is -0.4, the factor is 0.6, and the bar lands at the same point, so
        // it moves smoothly either way.
        float remain = offset - selectIndex;
        int index = selectIndex + (remain > 0 ? 1 : 0);
        int cnt = tabItems.size() - 1;
        if (index > cnt) index = cnt;

        int curOffset = (int) (sum + (remain < 0 ? (1 + remain) : remain) * tabCenters[index]);
        focusView.setPadding(curOffset + focusOffset, 0, 0, 0);
        focusView.postInvalidate();
    }

    /**
     * Returns the first exact match, or -1 when no tab has this name.
     */
    public int indexOf(String tabName) {
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).equals(tabName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing when no tab has this name.
     */
    public void setSelectIndex(String tabName) {
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).equals(tabName)) {
                setSelectIndex(i);
                return;
            }
        }
    }

    private OnTabChangeListener onTabChangeListener;

    protected OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the tab index that setTabItems stored.
            int pos = (int) ((TextView) v).getTag();
            if (selectIndex == pos) return;
            if (tabPager != null) {
                // A jump without animation; the pager tells the adapter, and setArrowIndex below
                // then moves the bar without more adapter callbacks.
                tabPager.setCurrentItem(pos, false);
            } else if (onTabChangeListener != null) {
                onTabChangeListener.onTabChanged(pos);
            }
            setArrowIndex(pos);
        }
    };

    public void setTabPager(TabViewPager pager) {
        this.tabPager = pager;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int i);
    }
}
