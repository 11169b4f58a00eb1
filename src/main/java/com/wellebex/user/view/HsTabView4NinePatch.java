/*
 * Horizontal segmented tab bar whose tabs are Buttons sharing the width equally, each wrapped in a
 * RelativeLayout with an optional icon at its right edge. Callers add tabs, set background
 * resources and then call buildLayout, which wraps the buttons, inserts optional dividers, assigns
 * backgrounds by position and posts a click on tab 0. Each button's tag holds its position kind (0
 * first, 1 last, 2 middle), and the click listener uses it to swap between normal and selected
 * backgrounds. Selection state in currentTabIndex and hasSelectedOnce is shared by every tab's
 * listener.
 */
package com.wellebex.user.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellebex.hs_person.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以动态设置列数的Tab选择控件 <br>
 * <p/>
 * 该类内部封装了View显示的细节 <br>
 * 用法： <br>
 * 1、创建一个HsTab的实例 <br>
 * 2、通过addtab添加Tab项的名称 <br>
 * 3、如果需要，添加点击事件监听器 <br>
 * 4、（重要）调用buildLayout()方法，进行最后的整理工作 <br>
 * 5、调用setIcon()设置tab的图标(图标位于tab右侧)<br>
 */
public class HsTabView4NinePatch extends LinearLayout {

    /**
     * sel is the zero-based index of the newly selected tab.
     */
    public interface OnTabChangeListener {
        public void onTabChanged(int sel);
    }

    /**
     * One instance per tab, holding the index fixed when addTab created it.
     */
    private class TabClickListner implements View.OnClickListener {
        private int tabPosition;

        public TabClickListner(int position) {
            this.tabPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Clicking the already selected tab changes nothing and notifies no one.
            if (currentTabIndex == tabPosition) // 相同的项，不再进行选中操作
                return;
            // Before any selection the index is -1, so tab 0 stands in as the previous tab. For
            // the click on tab 0 posted by buildLayout, previous and current are the same button:
            // it is reset first, then drawn selected.
            if (currentTabIndex == -1) {
                currentTabIndex = 0;
            }
            // The position tag is set only by updateTabBackgrounds, so buildLayout or
            // setTabDrawables must run before any click.
            int tabtype = (Integer) v.getTag();

            Button lastTab = tabButtons.get(currentTabIndex);
            Button currentTab = (Button) v;

            int tabType = (Integer) lastTab.getTag();

            lastTab.setTextColor(textColor);
            if (tabType == 0) { // 由于背景是tab的第一位，因此需要单独处理。
                lastTab.setBackgroundResource(firstDrawable);
            } else if ( tabType == 1){
                lastTab.setBackgroundResource(lastDrawable);
            } else if (tabType == 2) {
                lastTab.setBackgroundResource(middleDrawable);
            }

            currentTab.setTextColor(selectedTextColor);

            if (tabtype == 0) { // 由于背景是tab的第一位，因此需要单独处理。
                currentTab.setBackgroundResource(selectedFirstDrawable);
            } else if ( tabtype == 1){
                currentTab.setBackgroundResource(selectedLastDrawable);
            } else if(tabtype == 2) {
                currentTab.setBackgroundResource(selectedMiddleDrawable);
            }

            // 选中切换监听器作为点击事件的最后监听器执行
            if (tabChangeListener != null && hasSelectedOnce) {
                tabChangeListener.onTabChanged(tabPosition);
            }

            hasSelectedOnce = true;
            currentTabIndex = tabPosition;

        }
    }

    /**
     * Normal backgrounds by position, set through setTabDrawables.
     */
    private int firstDrawable;
    private int middleDrawable;
    private int lastDrawable;
    /**
     * Selected backgrounds, applied only when a tab is clicked.
     */
    private int selectedFirstDrawable;
    private int selectedMiddleDrawable;
    private int selectedLastDrawable;
    private int textColor;
    private int selectedTextColor;
    /**
     * Any value other than -1 is used as the divider's background resource.
     */
    private int tabDivider = -1; // 默认为-1是没有分割
    private OnTabChangeListener tabChangeListener;
    private int currentTabIndex = -1; // 当前选中的index
    /**
     * Becomes true after the first selection, so that first one never reaches the listener.
     */
    private boolean hasSelectedOnce = false;

    private List<Button> tabButtons = new ArrayList<Button>();// button
    private List<ImageView> tabIcons = new ArrayList<>(); // tab右侧的icons

    public HsTabView4NinePatch(Context context) {
        super(context);
        init();
    }

    public HsTabView4NinePatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        currentTabIndex = -1;
        textColor = getResources().getColor(R.color.common_home_text_color);
        // Until setSelectedTabColor is called, selected tabs use the same color as normal ones.
        selectedTextColor = textColor;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * * 创建TAB内部按钮
     */
    public void addTab(String name, float textSize, int textColor) {

        // Each call overwrites the shared normal and selected text colors with textColor. The last
        // added tab's color wins, so setSelectedTabColor has to follow all addTab calls.
        Button tabButton = new Button(getContext());
        LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerLayoutParams.weight = 1;
        tabButton.setText(name);
        tabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        this.textColor = textColor;
        this.selectedTextColor = textColor;
        tabButton.setTextColor(textColor);
        tabButton.setPadding(0, 0, 0, 0);
        tabButtons.add(tabButton);
        tabButton.setLayoutParams(centerLayoutParams);
        // The index is the button's position in tabButtons. For example, the third addTab gets
        // index 2.
        tabButton.setOnClickListener(new TabClickListner(tabButtons.size() -1));
        // 其次，创建button右侧的icon
        ImageView tabIcon = new ImageView(getContext());
        // RelativeLayout params because buildLayout puts the icon into a RelativeLayout next to
        // the button, pinned right and centered vertically.
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        tabIcon.setLayoutParams(rightLayoutParams);
        // Stays hidden until setIcon supplies an image.
        tabIcon.setVisibility(View.GONE);
        tabIcons.add(tabIcon);
    }

    public void setTabTextSize(int size) {
        for (int i = 0; i < tabButtons.size(); i++) {
            // The one-argument setTextSize uses scaled pixels, the same unit addTab uses.
            tabButtons.get(i).setTextSize(size);

        }
    }

    public void setTabTextColor(int color) {

        for (int i = 0; i < tabButtons.size(); i++) {
            // The color is applied but not stored, so the next click resets tabs to the color kept
            // by addTab or setSelectedTabColor.
            tabButtons.get(i).setTextColor(color);
        }

    }

    /**
     * 将Tab元素构建成最终的可显示内容
     */
    public void buildLayout() {
        for (int i = 0; i < tabButtons.size(); i++) {
            RelativeLayout linearLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams paramsForMainLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Weight 1 on every wrapper makes the tabs share the width equally.
            paramsForMainLayout.weight = 1;
            linearLayout.setLayoutParams(paramsForMainLayout);

            linearLayout.addView(tabButtons.get(i));
            linearLayout.addView(tabIcons.get(i));

            addView(linearLayout);

            // Each divider is 2 pixels wide and full height and sits only between tabs. Four tabs
            // get three dividers.
            if (tabDivider != -1) {
                // 如果最后一项就不用再加入divider
                if (i == tabButtons.size() -1) {
                    continue;
                }

                ImageView divider = new ImageView(getContext());
                divider.setBackgroundResource(tabDivider);
                addView(divider,2, LayoutParams.MATCH_PARENT);
            }
        }

        // 按位置设置各tab的背景
        updateTabBackgrounds();
        setSelectedTab(0);
    }

    /**
     * 设置tab右侧的icon的位置 <br>
     * <p/>
     * 从左至右从0开始
     *
     * @param position tab的位置
     * @param icon     要显示的icon如果是null，则隐藏icon
     */
    public void setIcon(final int position, final Drawable icon) {
        // -1 and positions past the last tab are ignored.
        if (position == -1 || position >= tabIcons.size()) {
            return;
        }

        // Posting runs the change later on the UI thread, after any pending layout work.
        post(new Runnable() {
            @Override
            public void run() {
                final ImageView icons = tabIcons.get(position);
                icons.setVisibility(icon == null ? View.GONE : View.VISIBLE);
                icons.setImageDrawable((icon));
            }
        });

    }

    /**
     * 设置tab右侧的icon的位置 <br>
     * <p/>
     * 从左至右从0开始
     *
     * @param position  tab的位置
     * @param iconResId 要显示的icon，如果是-1，则隐藏icon
     */
    public void setIcon(final int position, final int iconResId) {
        if (position == -1 || position >= tabIcons.size()) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                final ImageView icons = tabIcons.get(position);
                icons.setVisibility(iconResId == -1 ? View.GONE : View.VISIBLE);
                icons.setImageResource(iconResId);
            }
        });

    }

    public int getTabSize() {
        return tabButtons == null ? 0 : tabButtons.size();
    }

    public void setTabDrawables(int firstDrawable, int middleDrawable, int lastDrawable){
        this.firstDrawable = firstDrawable;
        this.middleDrawable = middleDrawable;
        this.lastDrawable = lastDrawable;
        // Reapplies backgrounds and position tags to tabs already added.
        updateTabBackgrounds();
    }

    private void updateTabBackgrounds() {
        int size = tabButtons.size();
        // With three or more tabs the positions are first, middle and last; two tabs get first and
        // last; a single tab gets the middle drawable with tag 2. For example, four tabs get tags
        // 0, 2, 2, 1.
        if (size >= 3 ) {
            for (int i = 0; i < size; i++) {
                Button button = tabButtons.get(i);

                if (i == 0) {
                    button.setBackgroundResource(this.firstDrawable);
                    button.setTag(0);
                } else if (i == size - 1) {
                    button.setBackgroundResource(this.lastDrawable);
                    button.setTag(1);
                } else {
                    button.setBackgroundResource(this.middleDrawable);
                    button.setTag(2);
                }

        }
        } else if (size == 2) { // 只有两个
            Button button = tabButtons.get(0);
            button.setBackgroundResource(this.firstDrawable);
            button.setTag(0);

            button = tabButtons.get(1);
            button.setBackgroundResource(this.lastDrawable);
            button.setTag(1);
        } else if (size == 1) {
            Button button = tabButtons.get(0);
            button.setBackgroundResource(this.middleDrawable);
            button.setTag(2);
        }
    }

    /**
     * 设置选中某项
     *
     * @param selectIndex 从左至右位置从0起
     */
    public void setSelectedTab(int selectIndex) {
        // Selection works by posting a real click, so the click listener does the redraw and its
        // notification rules apply.
        if (selectIndex >= tabButtons.size())
            return;

        final Button tab = tabButtons.get(selectIndex);
        post(new Runnable() {
            @Override
            public void run() {
                tab.performClick();
            }
        });
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setTabDivider(int tabDivider) {
        // Read only in buildLayout, so it must be set before that call.
        this.tabDivider = tabDivider;
    }

    /**
     * 设置选中状态的背景（完成三部切片，水平）
     * @param firstDrawable 第一个图片
     * @param middleDrawable 中间的图片
     * @param lastDrawable 后一个图片
     */
    public void setSelectedTabDrawables(int firstDrawable, int middleDrawable, int lastDrawable) {
        // Only stored here; the new drawables take effect on the next click.
        this.selectedFirstDrawable = firstDrawable;
        this.selectedMiddleDrawable = middleDrawable;
        this.selectedLastDrawable = lastDrawable;
    }

    public void setSelectedTabColor(int selectedColor) {
        // Takes effect on the next click.
        this.selectedTextColor = selectedColor;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }
}
