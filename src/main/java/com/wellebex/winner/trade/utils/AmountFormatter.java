/*
 * Turns a numeric string into display text with exactly three decimals. Values above 10,000,000
 * are divided by 100,000,000 and tagged with the UNIT_YI suffix. format returns the joined text,
 * while formatAmount returns the number and unit separately. Text that cannot be parsed is kept as
 * the value, with an empty unit.
 */
package com.wellebex.winner.trade.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class AmountFormatter {

    public static String format(String source) {
        FormattedAmount amount = formatAmount(source);
        return amount.toDisplayString();
    }

    public static FormattedAmount formatAmount(String source) {
        FormattedAmount formattedAmount = new FormattedAmount();
        try {
            // Uses the default-locale number format, so grouping separators and the decimal mark
            // follow the device locale.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMinimumFractionDigits(3);
            formatter.setMaximumFractionDigits(3);

            BigDecimal bigDecimal = new BigDecimal(source);
            BigDecimal TEN_MILLION = new BigDecimal(10000000);
            BigDecimal HUNDRED_MILLION = new BigDecimal(100000000);

            String value;
            // The test is strictly greater, so exactly 10,000,000 stays unscaled. For example,
            // 250000000 becomes 2.500 with the yi unit, while 12345.6 becomes 12,345.600 in an
            // English locale.
            if (bigDecimal.compareTo(TEN_MILLION) == 1) {
                // Dividing by a power of ten always gives an exact decimal, so divide without a
                // scale cannot throw here.
                value = formatter.format(bigDecimal.divide(HUNDRED_MILLION));
                formattedAmount.setUnit(FormattedAmount.UNIT_YI);
            } else {
                value = formatter.format(bigDecimal);
            }
            formattedAmount.setValue(value);
        } catch (Exception e) {
            formattedAmount.setValue(source);
        }

        return formattedAmount;
    }

    public static class FormattedAmount {

        public static String UNIT_YI = "亿";
        public static String UNIT_WAN = "万";

        private String unit;
        private String numberText;

        public FormattedAmount() {
            unit = "";
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return numberText;
        }

        public void setValue(String text) {
            this.numberText = text;
        }

        public String toDisplayString() {
            return numberText + unit;
        }
    }
}
