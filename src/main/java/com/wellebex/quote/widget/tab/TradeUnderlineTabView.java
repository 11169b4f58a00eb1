/*
 * A TabView style where the indicator is a colored bar inside a wrapping container. The base class
 * moves the container through its padding, and setFocusWidth sizes the bar to the widest label
 * text. Labels use a fixed text size.
 */
package com.wellebex.quote.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.quote.hs_quote_widget.R;

/**
 * 下划线的tabview
 */
public class TradeUnderlineTabView extends TabView {
    /**
     * Holds the inner bar, not the container the base class keeps. It is assigned during the super
     * constructor; with no initializer, Java doesn't reset it afterwards.
     */
    private View focusView;

    public TradeUnderlineTabView(Context context) {
        super(context);
    }

    public TradeUnderlineTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected View getFocusView() {
        LinearLayout focusContainer = new LinearLayout(getContext());
        // The container wraps the bar, so its width follows what setFocusWidth gives the bar.
        focusContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        focusView = new View(getContext());
        focusView.setBackgroundColor(getResources().getColor(R.color.common_f24957));
        focusContainer.addView(focusView);

        return focusContainer;
    }

    @Override
    protected TextView getTabItemView() {
        TextView textView = new TextView(getContext());
        // Labels keep this color until highlightTab recolors them after the first measured pass.
        int normal = getContext().getResources().getColor(R.color.common_999999);
        textView.setTextColor(normal);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_textsize_16));
        return textView;
    }

    @Override
    protected void setFocusWidth(int maxWidth) {
        // Bar as wide as the widest label text, with a fixed height from resources.
        LayoutParams params = new LayoutParams(maxWidth, getResources().getDimensionPixelSize(R.dimen.underline_tab_focus_height));
        focusView.setLayoutParams(params);
    }

    @Override
    protected int getFocusTextColor() {
        return getResources().getColor(R.color.common_333333);
    }

    @Override
    protected int getDefaultTextColor() {
        return getResources().getColor(R.color.common_999999);
    }


}
