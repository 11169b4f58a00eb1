/*
 * Holds a single name, read only through its getter.
 */
package com.syteria.bean;

public class ShareBean {
    private String name;
    public String getName() { return name; }
}
