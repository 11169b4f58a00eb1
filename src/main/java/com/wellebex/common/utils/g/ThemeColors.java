package com.wellebex.common.utils.g;

import android.support.v4.content.ContextCompat;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.business.StockMarkerLabels;

/**
 * Colours of the quote charts and lists: resource colours, the rise/fall colour of a price, and
 * the fixed line colours of the drawn charts.
 */
public class ThemeColors {
    private static final int RISE = 0xFFE53935;
    private static final int FALL = 0xFF2E9E4F;

    /** Indicator lines (MACD, KDJ, RSI ... first, second, third, fourth line). */
    public static final int[] paletteCool = {0xFF3A8FE0, 0xFFF5A623, 0xFFB55FD0, 0xFF2DB7A8};
    /** Moving-average lines, one per visible period in order. */
    public static final int[] paletteWarm = {0xFFF5A623, 0xFF3A8FE0, 0xFFB55FD0, 0xFF2DB7A8, 0xFFE5534B,
            0xFF8BC34A, 0xFF795548, 0xFF607D8B};
    /** Band lines (middle, upper, lower). */
    public static final int[] paletteStockMa = {0xFFF5A623, 0xFF3A8FE0, 0xFFB55FD0};
    /** Volume bars: [0] rising, [1] falling. */
    public static final int[] gradientColors = {RISE, FALL};
    /** Candles and histogram bars: [0] rising / positive, [1] falling / negative. */
    public static final int[] gradientColorsDefault = {RISE, FALL};

    public static final int colorInfoBlue = 0xFF3A8FE0;
    public static final int colorOrange = 0xFFF5A623;
    public static final int colorLightGray = 0xFFDDDDDD;
    public static final int colorHint = 0xFF999999;
    public static final int colorDarkTeal = 0xFF1F6F78;
    public static final int colorCharcoal = 0xFF454545;
    public static final int colorSlate = 0xFF6B7785;
    public static final int colorSky = 0xFF7EC8F0;
    public static final int colorShadow = 0x33000000;
    public static final int colorSage = 0xFF8FAF8A;
    public static final int colorPrimaryText = 0xFF333333;
    public static final int colorHighlight = 0xFFFFC107;
    public static final int colorDisabled = 0xFFCACACA;
    public static final int colorDefaultText = 0xFF666666;
    public static final int colorBlueGray = 0xFF8A9BB0;

    /** The colour of a colour resource. */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ConfigManager2.getInstance().getContext(), colorRes);
    }

    /** The colour of a price against its base (previous close): rise, fall, or flat. */
    public static int getTrendColor(double value, double base) {
        return StockMarkerLabels.getChangeColorRes((float) value, (float) base);
    }
}
