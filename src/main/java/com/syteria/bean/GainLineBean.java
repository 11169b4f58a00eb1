/*
 * Serializable holder of four strings, gain, mon, mine_price and right_price, each with a plain
 * getter and setter; DealDataBean keeps a list of these.
 */
package com.syteria.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one and any field change breaks reading
 * older serialized data.
 */
public class GainLineBean implements Serializable{

    private String gain;
    private String mon;
    private String mine_price;
    private String right_price;

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getMine_price() {
        return mine_price;
    }

    public void setMine_price(String mine_price) {
        this.mine_price = mine_price;
    }

    public String getRight_price() {
        return right_price;
    }

    public void setRight_price(String right_price) {
        this.right_price = right_price;
    }
}
