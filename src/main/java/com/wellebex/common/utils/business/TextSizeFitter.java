/*
 * Shrinks a TextView's text size one pixel at a time from the given dp value until the text fits
 * the padded width, then applies size and text.
 */
package com.wellebex.common.utils.business;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;

public class TextSizeFitter {
    private static TextPaint paint = new TextPaint();
    public static void fitTextSize(TextView view, int maxWidth, String textStr, int defDensity){
        // Keeps a further 10 px margin; with no room left the view stays unchanged.
        int contentWidth = maxWidth - view.getPaddingLeft() - view.getPaddingRight() - 10;

        if(contentWidth <= 0){
            return;
        }
        float density = CommonUtils.dpToPx(defDensity);
        paint.setTextSize(density);
        float width = paint.measureText(textStr);
        while(width > contentWidth){
            density -= 1;
            paint.setTextSize(density);
            width = paint.measureText(textStr);
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, density);
        view.setText(textStr);
    }
}
