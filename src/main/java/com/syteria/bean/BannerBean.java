/*
 * Holds a single name, read only through its getter since no setter exists.
 */
package com.syteria.bean;

public class BannerBean {
    private String name;
    public String getName() { return name; }
}
