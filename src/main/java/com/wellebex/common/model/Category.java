/*
 * Groups a named, coded category with the list of MarketGroup entries it contains. The list setter
 * stores the reference it is given.
 */
package com.wellebex.common.model;

import java.util.List;

/**
 * 行情分类组合
 */
public class Category {
    private String name;
    private String code;
    private List<MarketGroup> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MarketGroup> getItems() {
        return items;
    }

    public void setItems(List<MarketGroup> items) {
        this.items = items;
    }
}
