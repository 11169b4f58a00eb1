package com.drateto.core.mitakebus;

public class RecordList {
    private static final RecordList INSTANCE = new RecordList();

    public static RecordList getInstance() {
        return INSTANCE;
    }

}
