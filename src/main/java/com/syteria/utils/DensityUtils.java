package com.syteria.utils;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }
}
