package com.drateto.core.mitakebus;

import com.drateto.core.bean.log.ErrorInfo;

public class EntryListBean {
    public ErrorInfo errorInfo;
}
