package com.syteria.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size and unit conversions. Several names are kept for the same conversion because the
 * charts were written against each of them.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenResolution(Context context) { return getScreenWidth(context); }

    public static int getDisplayWidth(Context context) { return getScreenWidth(context); }

    public static int getUsableWidth(Context context) { return getScreenWidth(context); }

    public static int getWindowWidth(Context context) { return getScreenWidth(context); }

    public static int getWidthPixels(Context context) { return getScreenWidth(context); }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) { return px2dp(context, px); }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) { return sp2px(context, sp); }

    /** Text size in pixels for a size given in sp. */
    public static float getTextSize(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
