/*
 * Holds ARGB color constants for the trade screens, plus helpers that pick a rise, fall or neutral
 * color and tint the digits in text. The Resources handle is taken from ConfigManager2's context
 * when the class is first loaded. The static block then sets both default text color fields from
 * the app's color resources. ConfigManager2 must therefore hold a context before any member here
 * is touched.
 */
package com.wellebex.winner.trade.utils;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.R;

public class ColorHelper {

    public static int colorGrayRgb = 0x777777;
    public static int colorWhiteSmokeRgb = 0xF6F6F8;
    public static int colorBlue = 0xFF4885BE;
    public static int colorYellow = 0xFFEDD927;
    public static int colorSteelBlue = 0xFF5D8BA5;
    public static int colorPinkLight = 0xFFCD9697;
    public static int colorDarkRed = 0xFFC20A0B;
    public static int colorDarkGreen = 0xFF097C25;
    public static int colorBlack = 0xFF000000;
    public static int[] colorRiseFallPair = {0xFFF24957, 0xFF00A934};
    public static int colorRed = 0xFFF00000;
    public static int colorNavy = 0xFF00213F;
    public static int colorTransparentBlack = 0x75000000;
    public static int colorDeepBlue = 0xFF132155;

    private static int textColorDefault = 0xFF1F518A;

    public static int colorWhite = 0xFFFFFFFF;
    public static int colorDarkGray = 0xFF333333;
    public static int colorGrayBackground = 0xFF9B9B9B;
    public static int colorWhiteBright = 0xFFFFFFFF;
    public static int colorCharcoal = 0xFF454545;
    public static int[] colorRiseFallPairCopy = {0xFFF24957, 0xFF00A934};
    public static int colorShadow = 0xBB000000;
    public static int colorGrayBlue = 0xFF91A5C6;

    private static int savedDefaultTextColor = 0xFF1F518A;

    public static int colorDeepBlueAlt = 0xFF132155;

    /** Row text of buy / positive amounts in the trade lists (the rise red). */
    public static int colorGrayMid = 0xFFF24957;
    /** Row text of sell / negative amounts in the trade lists. */
    public static int colorBlueDark = 0xFF4885BE;

    public static final int[] chartColorsPrimary = {0xFFF5A623, 0xFF5397E6, 0xFFCA5CE0, 0xFF61754A, 0xFFEB3349};
    public static final int[] chartColorsSecondary = {0xFFCD4A4C, 0xFF8B3139, 0xFF0E58A1, 0xFF44E2DC};

    public static int colorOpaqueBlack = 0xFF000000;
    public static int colorDarkBackground = 0xFF333333;

    /**
     * Must stay above the static block, because static initializers run in textual order and the
     * block reads this field.
     */
    private static Resources resources = ConfigManager2.getInstance().getContext().getResources();

    static {
        // Both fields get the same resource color during class initialization, which overwrites
        // the literals given at their declarations.
        savedDefaultTextColor = textColorDefault = resources.getColor(R.color.common_colligate_detail_text_color);
    }

    /**
     * 值为0或与对比值相等时为灰色，大于对比值为红色，小于对比值为绿色
     */
    public static int colorByComparison(float value, float controlValue) {
        // A zero value gives the neutral gray whatever controlValue is. For example, (0, 5) is
        // gray, (1.5, 1.0) is the rise red and (0.8, 1.0) is the green.
        int color = 0xFF9B9B9C;
        if (value != 0.0f) {
            // Float.compare orders NaN above every number, so a NaN value yields the rise red.
            int compare = Float.compare(value, controlValue);
            if (compare > 0) {
                color = 0xFFF24957;
            } else if (compare != 0) {
                color = 0xFF07A75A;
            }
        }
        return color;
    }

    public static int getColor(int id) {
        return resources.getColor(id);
    }

    public static SpannableStringBuilder highlightDigits(String input) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(input);
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) >= '0' && input.charAt(i) <= '9') {
                // Adds one span per digit; for example, "ab12" colors indexes 2 and 3.
                // EXCLUSIVE_INCLUSIVE lets text inserted later, right after a digit, take that
                // digit's color.
                ssb.setSpan(new ForegroundColorSpan(0xFFF24957), i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }
}
