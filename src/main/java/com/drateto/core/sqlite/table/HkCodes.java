package com.drateto.core.sqlite.table;

public class HkCodes {
    private String type;

    public String getType() {
        return type;
    }
}
