/*
 * One price with its volume, both strings, accessed only through getters and setters.
 */
package com.drateto.core.bean;

public class MorePriceItem {
    private String price;

    public String getPrice() {
        return price;
    }
    private String volume;

    public String getVolume() {
        return volume;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
