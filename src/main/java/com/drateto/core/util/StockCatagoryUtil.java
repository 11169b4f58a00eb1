/*
 * Classifies codes of the form code.market by splitting at the last dot and testing the suffix and
 * the symbol before it. The market is lower-cased. A code with no dot has an empty market, so
 * every market test fails for it.
 */
package com.drateto.core.util;

import com.drateto.core.QuoteItem;

/**
 * Kinds of codes by their form "<code>.<market>": options are eight-digit codes on sh/sz,
 * Shanghai indices start with "000", plates end in ".bk", futures in a futures exchange suffix.
 */
public class StockCatagoryUtil {
    /**
     * Subtype that isShSzWithoutIndex treats as an index.
     */
    private static final String INDEX_SUBTYPE = "1400";

    private static String market(String code) {
        return code == null || !code.contains(".") ? "" : code.substring(code.lastIndexOf('.') + 1).toLowerCase();
    }

    private static String symbol(String code) {
        // Without a dot, the whole text is the symbol.
        return code == null ? "" : (code.contains(".") ? code.substring(0, code.lastIndexOf('.')) : code);
    }

    public static boolean isShSz(String code) {
        String m = market(code);
        return m.equals("sh") || m.equals("sz");
    }

    public static boolean isShSzWithoutIndex(QuoteItem item) {
        // Excludes the index subtype and Shanghai indices: 600000.sh passes and 000001.sh does
        // not. A null item throws.
        return isShSz(item.id) && !INDEX_SUBTYPE.equals(item.subtype) && !isShIndex(item.id);
    }

    public static boolean isShIndex(String code) {
        // For example, 000001.sh is true, while 000001.sz and 0000010.sh are false.
        return market(code).equals("sh") && symbol(code).length() == 6 && symbol(code).startsWith("000");
    }

    public static boolean isHandleShOption(String code) {
        // Needs exactly eight digits, such as 10001234.sh; six-digit stock codes fail.
        return market(code).equals("sh") && symbol(code).matches("\\d{8}");
    }

    public static boolean isHandleSzOption(String code) {
        return market(code).equals("sz") && symbol(code).matches("\\d{8}");
    }

    public static boolean isOptionStock(String id, String subtype) {
        return isHandleShOption(id) || isHandleSzOption(id);
    }

    /**
     * Needs a dot, so a bare market such as cff gives false here.
     */
    public static boolean futuresCode(String code) {
        switch (market(code)) {
            case "cff":
            case "dce":
            case "czce":
            case "shfe":
            case "ine":
                return true;
            default:
                return false;
        }
    }

    public static boolean isPlateCode(String code) {
        return market(code).equals("bk");
    }

    /** Global indices and foreign exchange carry their own decimals. */
    public static boolean isDaZhiHui(QuoteItem item) {
        // Exact, case-sensitive match on the item's market field; a null item gives false.
        return item != null && ("gi".equals(item.market) || "fe".equals(item.market));
    }
}
