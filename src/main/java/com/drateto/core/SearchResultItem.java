/*
 * One search hit held as public strings; only name and stockID have getters, and the rest are read
 * directly.
 */
package com.drateto.core;

public class SearchResultItem {
    public String hkType;
    public String market;
    public String name;
    public String pinyin;
    public String st;
    public String stockID;
    public String stockType;
    public String subtype;

    public String getName() {
        return name;
    }

    public String getStockID() {
        return stockID;
    }
}
