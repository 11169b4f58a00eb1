/*
 * One typed entry with price, time, descript and abstractX text, all strings read through getters.
 */
package com.syteria.bean;

public class Stack {
    private String type;
    private String price;
    private String time;
    private String descript;
    private String abstractX;
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getTime() { return time; }
    public String getDescript() { return descript; }
    public String getAbstractX() { return abstractX; }
}
