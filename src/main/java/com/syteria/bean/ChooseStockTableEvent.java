/*
 * Immutable carrier of a count passed as a string, set once at construction and never changed.
 */
package com.syteria.bean;

/** Event carrying one count. */
public class ChooseStockTableEvent {
    private final String count;

    public ChooseStockTableEvent(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
