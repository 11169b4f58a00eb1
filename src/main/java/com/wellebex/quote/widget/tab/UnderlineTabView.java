/*
 * A TabView style on a tinted background where the indicator is a colored bar inside a wrapping
 * container. The base class moves the container through its padding, and setFocusWidth sizes the
 * bar and pins it bottom-left. Labels use a fixed text size.
 */
package com.wellebex.quote.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.quote.hs_quote_widget.R;

/**
 * 下划线的tabview
 */
public class UnderlineTabView extends TabView {
    /**
     * Holds the inner bar, set during the super constructor; with no initializer, Java leaves that
     * value in place.
     */
    private View focusView;

    public UnderlineTabView(Context context) {
        super(context);
    }

    public UnderlineTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, so the row and indicator already exist when the background is
        // applied.
        setBackgroundColor(getResources().getColor(R.color.share_f6f6f8));
    }

    @Override
    protected View getFocusView() {
        LinearLayout focusContainer = new LinearLayout(getContext());
        focusContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        focusView = new View(getContext());
        focusView.setBackgroundColor(getResources().getColor(R.color.common_red));
        focusContainer.addView(focusView);

        return focusContainer;
    }

    @Override
    protected TextView getTabItemView() {
        TextView textView = new TextView(getContext());
        // Labels keep this color until highlightTab recolors them after the first measured pass.
        int normal = getContext().getResources().getColor(R.color.share_f6f6f8);
        textView.setTextColor(normal);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_textsize_14));
        return textView;
    }

    @Override
    protected void setFocusWidth(int maxWidth) {
        LayoutParams params = new LayoutParams(maxWidth, getResources().getDimensionPixelSize(R.dimen.underline_tab_focus_height));
        // Pins the bar to the container's bottom-left, so the container's left padding alone sets
        // its position.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        focusView.setLayoutParams(params);
    }
}
