/*
 * Immutable holder of one name string, set once at construction.
 */
package com.syteria.bean;

/** Event carrying one name. */
public class StockNameBean {
    private final String name;

    public StockNameBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
