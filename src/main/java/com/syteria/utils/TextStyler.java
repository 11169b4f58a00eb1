/*
 * Lazily created singleton that wraps text in a SpannableString with style textColor0 on the first
 * character and textColor1 on the third, leaving the second and the rest unstyled.
 */
package com.syteria.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.syteria.R;
import com.syteria.factory.ApiFactory;

public class TextStyler {
    private static TextStyler instance;

    public static TextStyler getInstance() {
        if (instance == null) {
            synchronized (TextStyler.class) {
                if (instance == null) {
                    instance = new TextStyler();
                }
            }
        }
        return instance;
    }

    public SpannableString styleText(String text) {
        SpannableString styledText = new SpannableString(text);
        TextAppearanceSpan textAppearanceSpan0 = new TextAppearanceSpan(ApiFactory.getContext(), R.style.textColor0);
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(ApiFactory.getContext(), R.style.textColor1);
        // text needs at least three characters, or setSpan throws IndexOutOfBoundsException.
        styledText.setSpan(textAppearanceSpan0, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(textAppearanceSpan1, 2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
}
