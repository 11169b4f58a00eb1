/*
 * Preference whose widget area uses the preference_text_view layout, which both constructors set;
 * on each bind it writes this class's own summary text into that layout's text view.
 */
package com.wellebex.user.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hs_person.R;

/**
 * 自定义全部使用的Preference 模版包含左右2个部分
 */
public class DoubleTextViewPreference extends Preference {

    /**
     * Separate from Preference's own summary; it starts empty, and only this field reaches the
     * text view.
     */
    private String summary = "";

    public DoubleTextViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_text_view);
    }

    public DoubleTextViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.preference_text_view);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(summary);
    }
}
