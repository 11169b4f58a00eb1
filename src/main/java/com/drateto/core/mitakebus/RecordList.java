package com.drateto.core.mitakebus;

/** The bus under the name the server-ip modes post their results with. */
public class RecordList {
    private static final RecordList INSTANCE = new RecordList();

    public static RecordList getInstance() {
        return INSTANCE;
    }

    public void post(Object event, Class<?> target) {
        DratetoBus.getInstance().post(event, target);
    }
}
