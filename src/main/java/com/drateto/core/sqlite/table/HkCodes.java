package com.drateto.core.sqlite.table;

/** A Hong Kong code and its kind (table hk_codes). */
public class HkCodes {
    private String code;
    private String type;

    public HkCodes(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
