/*
 * Fluent builder: set the code, field ids and permission in any order, then call build(). build()
 * gives four header name/value pairs in a fixed order and reads AppInfo.token at that moment.
 */
package com.drateto.core.util;

import com.drateto.core.AppInfo;
import com.drateto.core.model.CodeArrayUtils;

/** Headers of a quote request: Token, Symbol, Param (the field ids) and permis. */
public class QuoteParamBuilder {
    private String code;
    private int[] fields;
    private String permission;

    public static QuoteParamBuilder create() {
        return new QuoteParamBuilder();
    }

    public QuoteParamBuilder code(String code) {
        this.code = code;
        return this;
    }

    public QuoteParamBuilder fields(int[] fields) {
        this.fields = fields;
        return this;
    }

    public QuoteParamBuilder permission(String permission) {
        this.permission = permission;
        return this;
    }

    public String[][] build() {
        // A null permission is sent as empty text; a null code stays null in the Symbol pair.
        return new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", CodeArrayUtils.joinCodes(fields)},
                {"permis", permission == null ? "" : permission}};
    }
}
