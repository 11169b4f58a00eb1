package com.drateto.core.sqlite;

import java.util.List;

public class SearchResultDao {
    private List<String> indexFields;

    public void setIndexFields(List<String> indexFields) {
        this.indexFields = indexFields;
    }
}
