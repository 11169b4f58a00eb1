/*
 * Plain holder of three independent strings with getters and setters; nothing ties the values
 * together, so their meaning and any null handling are up to the code that fills and reads the
 * model.
 */
package com.wellebex.quote.market.tabpages.model;

public class TripleTextModel {
    private String first;
    private String second;
    private String third;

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

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
