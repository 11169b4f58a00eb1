/*
 * Supplies the shared parameters for F10 calls, each carrying the token, the symbol and a src
 * value; an empty explicit src falls back to the shared SRC, and apiVersion defaults to v2.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;

public class F10Request extends Request {
    public static final String G_SOURCE = "g";
    public static final String D_SOURCE = "d";
    public static String SRC;
    protected String apiVersion = "v2";

    protected String[][] getBaseParams(String symbol) {
        return new String[][] {{"Token", AppInfo.token}, {"Symbol", symbol}, {"src", SRC}};
    }

    protected String[][] getParamsWithSource(String symbol, String src) {
        if(TextUtils.isEmpty(src)) {
            return getBaseParams(symbol);
        }

        return new String[][] {{"Token", AppInfo.token}, {"Symbol", symbol}, {"src", src}};
    }

    public F10Request() {
    }

    /**
     * SRC is static, so each construction with a type and market switches the source for every
     * instance: d for the listed market codes or a type ending in hk, otherwise g.
     */
    public F10Request(String type, String market) {
        if (market.equals("1100") || market.equals("1131") || market.equals("1132") || market.equals("1120") || market.equals("1110") || market.equals("1140") || market.equals("1300") || (type != null && type.endsWith("hk"))) {
            SRC = D_SOURCE;
        }
        else {
            SRC = G_SOURCE;
        }
    }

}
