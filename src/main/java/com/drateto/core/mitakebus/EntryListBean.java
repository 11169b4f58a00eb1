package com.drateto.core.mitakebus;

import com.drateto.core.bean.log.ErrorInfo;

/** A result posted on the bus: its type (5 = registration / server list), success and data. */
public class EntryListBean {
    public int type;
    public boolean success;
    public Object data;
    public ErrorInfo errorInfo;

    public EntryListBean(int type, boolean success) {
        this(type, success, null);
    }

    public EntryListBean(int type, boolean success, Object data) {
        this.type = type;
        this.success = success;
        this.data = data;
    }
}
