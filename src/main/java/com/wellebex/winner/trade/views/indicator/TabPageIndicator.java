/*
 * Horizontally scrolling tab strip. setSomeParam inflates a layout holding a RadioGroup of title
 * buttons and an underline indicator, and sizes each tab to the screen width divided by tabCount.
 * Checking a button moves the indicator under it with a short animation, scrolls the strip to
 * follow, and reports the index to the OnTabChangeListener. Scroll changes show or hide the
 * caller's left and right arrow images, depending on whether more tabs lie past either edge.
 * setSomeParam must run first, because every other path reads the views and sizes it sets.
 */
package com.wellebex.winner.trade.views.indicator;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.trade.R;

public class TabPageIndicator extends HorizontalScrollView {

    private ImageView indicatorView;
    private RadioGroup radioGroup;
    private Activity activity;
    private View tabView;
    private LayoutInflater inflater;
    private OnTabChangeListener listener;
    private TextPaint textPaint;
    private String[] titles;
    private int screenWidth = 0;
    /**
     * Pixel width of every tab button. When there are more titles than tabCount, the extra buttons
     * extend past the screen and make the strip scrollable.
     */
    private int tabWidth;
    private int indicatorWidth;
    private int tabCount;
    private int indicatorOffset;
    private ImageView leftArrow;
    private ImageView rightArrow;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(OnTabChangeListener listener, ImageView leftArrow, ImageView rightArrow, String[] titles, int tabCount, Activity activity) {
        textPaint = new TextPaint();
        // Measuring paint at 15sp converted to pixels. The indicator width comes from this paint,
        // not from the buttons' own text.
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);

        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        tabView = inflater.inflate(R.layout.tab_main, null);
        addView(tabView);

        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;

        this.titles = titles;

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        screenWidth = metric.widthPixels;

        this.tabCount = tabCount;
        // tabCount must be nonzero. Example: a 1080-pixel screen with tabCount 4 gives tabWidth
        // 270.
        tabWidth = screenWidth / tabCount;

        measureTabWidth(0);

        // titles needs at least one entry, because measureTabWidth(0) reads titles[0]. This line
        // centres the indicator under tab 0: a first title measuring 60 px gives indicatorWidth 63
        // and an offset of (270 - 63) / 2 = 103.
        indicatorOffset = (tabWidth - indicatorWidth) / 2;

        bindTabs(titles);

    }

    private void bindTabs(String[] titles) {
        radioGroup = (RadioGroup) tabView.findViewById(R.id.rg_nav_content);
        indicatorView = (ImageView) tabView.findViewById(R.id.iv_nav_indicator);

        // The check listener is bound only after addTabButtons has checked the first button, so
        // that initial check moves nothing and does not call the listener.
        updateIndicatorLayout();
        addTabButtons(titles);
        bindCheckListener();
    }

    private void updateIndicatorLayout() {

        final MarginLayoutParams layoutParams = (MarginLayoutParams) indicatorView.getLayoutParams();
        layoutParams.leftMargin = indicatorOffset;
        layoutParams.width = indicatorWidth;
        indicatorView.setLayoutParams(layoutParams);
    }

    private void addTabButtons(String[] titles) {

        radioGroup.removeAllViews();

        for (int index = 0; index < titles.length; index++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.tab_item, null);
            // Each button's id equals its index, so the check listener can use checkedId both as a
            // child index and as the page position.
            radioButton.setId(index);
            radioButton.setText(titles[index]);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);

            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
        }
        // An extra unlabeled button is appended after the titled ones.
        RadioButton nullButton = (RadioButton) inflater.inflate(R.layout.tab_item, null);
        radioGroup.addView(nullButton);
        //mark the first one is selected
        radioGroup.check(radioGroup.getChildAt(0).getId());
    }

    private void bindCheckListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // getChildAt returns null for an id outside the child range; in that case neither
                // the indicator nor the listener is touched.
                View checkedView = radioGroup.getChildAt(checkedId);
                if (checkedView != null) {
                    moveIndicatorTo(checkedId);
                    TabPageIndicator.this.listener.onPageSelected(checkedId);
                }
            }

        });
    }

    /**
     * Update the indicator size for the specified position
     *
     * @param position the specified position
     */
    private void measureTabWidth(int position) {
        // The indicator is the title's measured text width plus 3 pixels, so its size follows the
        // selected title.
        indicatorWidth = (int) textPaint.measureText(titles[position]) + 3;
    }

    /**
     * Update the indicator size and translate it to the specified position
     *
     * @param checkedId the specified position
     */
    private void moveIndicatorTo(int checkedId) {
        measureTabWidth(checkedId);
        final int oldOffset = indicatorOffset;
        // Example: tabWidth 270, checkedId 2 and indicatorWidth 63 give 540 + 103 = 643.
        indicatorOffset = tabWidth * checkedId + (tabWidth - indicatorWidth) / 2;
        TranslateAnimation animation = new TranslateAnimation(oldOffset, indicatorOffset, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        final MarginLayoutParams layoutParams = (MarginLayoutParams) indicatorView.getLayoutParams();
        // The margin is reset to 0 because the translate animation, which setFillAfter keeps in
        // place after it ends, supplies the whole horizontal position, from oldOffset to
        // indicatorOffset.
        layoutParams.leftMargin = 0;
        layoutParams.width = indicatorWidth;
        indicatorView.setLayoutParams(layoutParams);
        indicatorView.startAnimation(animation);

        // The scroll is posted so it runs after the layout change, scrolling the strip to x =
        // indicatorOffset.
        post(scrollRunnable);
    }

    private Runnable scrollRunnable = new Runnable() {

        public void run() {
            smoothScrollTo(indicatorOffset, 0);
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (activity.isFinishing()) {
            return;
        }

        if (tabView == null || rightArrow == null || leftArrow == null) {
            return;
        }
        // Both arrows are hidden when the content fits the screen. At the left edge (l == 0) only
        // the right arrow shows, and at the exact right end only the left one; anywhere else both
        // show.
        if (tabView.getWidth() <= screenWidth) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else if (l == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (tabView.getWidth() - l == screenWidth) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }
}
