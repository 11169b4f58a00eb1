package com.drateto.core.mitakebus;

public class DratetoBus {
    private static final DratetoBus INSTANCE = new DratetoBus();

    public static DratetoBus getInstance() {
        return INSTANCE;
    }

}
