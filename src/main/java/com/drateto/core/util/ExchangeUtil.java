package com.drateto.core.util;

/**
 * Tells global-index / forex codes ("gi", "fe", "gb") and futures codes from the others; takes a
 * code ("xxx.gi") or a market alone ("gi").
 */
public class ExchangeUtil {

    private static String market(String codeOrMarket) {
        if (codeOrMarket == null) return "";
        return codeOrMarket.substring(codeOrMarket.lastIndexOf('.') + 1).toLowerCase();
    }

    public static boolean exchangeCode(String codeOrMarket) {
        String m = market(codeOrMarket);
        return m.equals("gi") || m.equals("fe") || m.equals("gb");
    }

    public static boolean futuresCode(String codeOrMarket) {
        switch (market(codeOrMarket)) {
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
}
