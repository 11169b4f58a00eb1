/*
 * Plain holder of two strings, attached to QuoteRowModel as its detail; what each half means is
 * left to the code that fills and reads it.
 */
package com.wellebex.quote.market.tabpages.model;

public class PairTextModel {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
