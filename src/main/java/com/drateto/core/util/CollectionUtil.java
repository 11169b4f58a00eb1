package com.drateto.core.util;

public class CollectionUtil {
    private boolean empty;

    public boolean isEmpty() {
        return empty;
    }
}
